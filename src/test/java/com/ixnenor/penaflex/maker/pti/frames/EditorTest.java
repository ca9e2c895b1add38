/*
 * Drives the editor through Robolectric, covering choosing a frame by position, receiving a picked
 * photo, adding stickers, and saving. It checks that the saved file is a JPEG in PhotoFrames that
 * is as wide as the container. It also touches a sticker's body and its handle to check moving and
 * resizing, and checks its flip and delete buttons. Each test opens the editor through openEditor,
 * with the same extras the frame grid sends.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * Builds the intent the grid would send: pos selects the frame, and isFrames makes the editor
	 * apply it.
	 */
	private PTIpenaFlex_MainAct openEditor(int pos) {
		Intent intent = new Intent().putExtra("pos", pos).putExtra("isFrames", true);
		return Robolectric.buildActivity(PTIpenaFlex_MainAct.class, intent).setup().get();
	}

	@Test
	public void editorShowsFrameOverPickedPhotoWithStickersAndSaves() throws Exception {
		// Position 4 is the fifth frame in the grid, so the frame view must hold drawable frames5.
		PTIpenaFlex_MainAct editor = openEditor(4);
		Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frames5);
		assertTrue(GalleryTest.bitmapOf(editor.findViewById(R.id.frameImage)).sameAs(frame));

		editor.findViewById(R.id.pickPhoto).performClick();
		// The pick intent is taken from the started-for-result queue, so it can be answered below
		// with its matching request.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A 40 by 30 green PNG, lossless, so its width survives decoding and proves that the
		// result reached the photo view.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// Makes openInputStream on this URI return the PNG's bytes, as a content provider would.
		shadowOf(editor.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// receiveResult pairs the result with the earlier request and calls onActivityResult with
		// RESULT_OK and the picked URI.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(40, GalleryTest.bitmapOf(editor.findViewById(R.id.userImage)).getWidth());

		FrameLayout frameContainer = (FrameLayout) editor.findViewById(R.id.frameContainer);
		editor.findViewById(R.id.addSticker).performClick();
		editor.findViewById(R.id.addSticker).performClick();
		// The container already has two children before any sticker, so the two added stickers
		// land at indexes 2 and 3.
		assertTrue(frameContainer.getChildAt(2) instanceof PTIpenaFlex_StickerView);
		assertTrue(frameContainer.getChildAt(3) instanceof PTIpenaFlex_StickerView);

		editor.findViewById(R.id.save).performClick();
		// After save, the last sticker's border is hidden, as it must be for the rendered picture.
		assertEquals(View.INVISIBLE, frameContainer.getChildAt(3).findViewWithTag("iv_border").getVisibility());
		Intent saved = shadowOf(editor).getNextStartedActivity();
		assertEquals(PTIpenaFlex_SaveAct.class.getName(), saved.getComponent().getClassName());
		File file = new File(saved.getStringExtra("ss"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoFrames"), file.getParentFile());
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeFile(file.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(frameContainer.getWidth(), picture.getWidth());
		// Pixel 3,3 lies on the frame layer; the loose colour bounds allow for JPEG loss.
		int corner = picture.getPixel(3, 3);
		assertTrue("frame colour in the corner", Color.blue(corner) > 150 && Color.red(corner) < 80);
	}

	/**
	 * Builds a single-pointer event at x and y and hands it straight to the view, with no parent
	 * offset applied; recycle returns the event to the pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Opens an editor on frame 0, adds one sticker and returns it from index 2, after the
	 * container's two existing children.
	 */
	private PTIpenaFlex_StParent addSticker() {
		PTIpenaFlex_MainAct editor = openEditor(0);
		editor.findViewById(R.id.addSticker).performClick();
		// Runs the work queued on the main thread by adding the view, so the sticker has its size
		// and position before the tests read them.
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout frameContainer = (FrameLayout) editor.findViewById(R.id.frameContainer);
		return (PTIpenaFlex_StParent) frameContainer.getChildAt(2);
	}

	@Test
	public void draggingTheBodyMovesTheSticker() {
		PTIpenaFlex_StParent sticker = addSticker();
		float x = sticker.getX(), y = sticker.getY();
		// Body coordinates are relative to the sticker, so its centre is half its width and
		// height; moving by 30,20 must shift getX and getY by exactly that.
		float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
		touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
		touch(sticker, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
		touch(sticker, MotionEvent.ACTION_UP, cx + 30, cy + 20);
		assertEquals(x + 30, sticker.getX(), 0.01);
		assertEquals(y + 20, sticker.getY(), 0.01);
	}

	@Test
	public void draggingTheHandleOutwardsEnlargesAndRotates() {
		PTIpenaFlex_StParent sticker = addSticker();
		View handle = sticker.findViewWithTag("iv_scale");
		View frameContainer = (View) sticker.getParent();
		// The handle test builds the centre in the container's parent space by adding the
		// container's offset and the sticker's offset to the half-size.
		float cx = frameContainer.getX() + sticker.getX() + sticker.getWidth() / 2f;
		float cy = frameContainer.getY() + sticker.getY() + sticker.getHeight() / 2f;
		int width = sticker.getLayoutParams().width;
		// Straight down from the centre, along the radius: 60px further out, at 90 degrees.
		touch(handle, MotionEvent.ACTION_DOWN, cx, cy + 100);
		touch(handle, MotionEvent.ACTION_MOVE, cx, cy + 160);
		// The pointer ends 60px further from the centre than it started, so width and height each
		// grow by 60, for example from 200 to 260.
		assertEquals(width + 60, sticker.getLayoutParams().width);
		assertEquals(width + 60, sticker.getLayoutParams().height);
		assertEquals(45f, sticker.getRotation(), 0.01);
	}

	@Test
	public void deleteRemovesOnceAndFlipHidesControlsUntilTapped() {
		PTIpenaFlex_StParent sticker = addSticker();
		View border = sticker.findViewWithTag("iv_border");
		// Flip hides the controls, and tapping the sticker body shows them again.
		sticker.findViewWithTag("iv_flip").performClick();
		assertEquals(View.INVISIBLE, border.getVisibility());
		assertEquals(View.INVISIBLE, sticker.findViewWithTag("iv_delete").getVisibility());
		sticker.performClick();
		assertEquals(View.VISIBLE, border.getVisibility());
		assertEquals(View.VISIBLE, sticker.findViewWithTag("iv_scale").getVisibility());

		FrameLayout frameContainer = (FrameLayout) sticker.getParent();
		View delete = sticker.findViewWithTag("iv_delete");
		delete.performClick();
		assertNull(sticker.getParent());
		// A second click on the already removed sticker's delete button must not remove anything
		// else, so the container stays at its two original children.
		delete.performClick();
		assertEquals(2, frameContainer.getChildCount());
	}
}
