/*
 * Tests the saved-pictures gallery, the full-screen viewer and their share, wallpaper and delete
 * buttons. It fills PhotoFrames on Robolectric's per-test external storage with small JPEGs
 * through savePicture, then drives the activities and their dialogs. The helpers here are static
 * so SaveActTest and EditorTest reuse them. A shadow records the wallpaper, and a @Before step
 * clears FileProvider's cached roots so every test's content URIs point at its own storage.
 * Dialogs are answered with answer, which also drains the main looper so toasts and activity
 * starts have happened before the next assertion.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.WallpaperRecorder.class)
public class GalleryTest {

	/**
	 * Records the wallpaper set. Robolectric 4.18.1's own WallpaperManager shadow names a class that
	 * SDK 35 lacks, so WallpaperManager cannot load with it; this one takes its place.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperRecorder {
		/**
		 * Static because Robolectric creates the shadow itself; the tests read the bitmap from
		 * here, and reset clears it.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
			wallpaper = fullImage;
			// setBitmap must return an int; the tests only check the recorded bitmap, not this
			// value.
			return 1;
		}

		@Resetter
		public static void reset() {
			wallpaper = null;
		}
	}

	/**
	 * FileProvider keeps each authority's roots in a static cache, while every test has its own
	 * external storage; forgetting them lets each test share from its own.
	 */
	@Before
	public void forgetProviderRoots() throws Exception {
		// Looked up by name through reflection; if the library has no field of this name,
		// getDeclaredField throws and every test's setup fails.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// Needed so that get can read the field even if it is not public.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Writes a solid-colour JPEG into PhotoFrames/, as the editor's save does. */
	static String savePicture(String name, int colour) throws Exception {
		// The same PhotoFrames folder the editor's save writes to and the gallery lists.
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrames");
		folder.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG is lossy, so the tests compare against the decoded file, never against the original
		// colour.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Asserts that a chooser was started whose shared stream is this app's content URI of path. */
	static void assertSharedThroughProvider(Activity activity, String path) {
		// Removes the next started intent from Robolectric's queue, so each call checks a
		// different start.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser wraps the real share intent in EXTRA_INTENT, and the shared URI is that
		// intent's EXTRA_STREAM.
		Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("com.ixnenor.penaflex.maker.pti.frames.provider", stream.getAuthority());
		// Only the file-name suffix is checked, since the rest of the content path depends on how
		// the provider maps its roots.
		assertTrue(stream.getPath().endsWith(new File(path).getName()));
	}

	static Bitmap bitmapOf(View imageView) {
		// Throws if the view is not an ImageView or holds a drawable other than a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	private static void answer(int button) {
		// Always answers the most recently shown dialog, so each click on the button must open a
		// fresh one before it is answered.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The click's effects, such as toasts and activity starts, may be posted, so the looper is
		// drained before callers assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delete asks: NO keeps the file; YES deletes it, shows the gallery again and says so. */
	private static void assertDeleteAsks(Activity activity, View deleteButton, String path) {
		deleteButton.performClick();
		// NO first: the file must still exist, and the dialog is then opened again for YES.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(path).exists());
		deleteButton.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(path).exists());
		// Deleting returns to a newly started gallery, which would list the folder again.
		assertEquals(PTIpenaFlex_PhotoActView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
	}

	/** Wallpaper asks, and YES sets the picture as the system wallpaper. */
	private static void assertWallpaperSet(View setButton, String path) {
		setButton.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Compares against the decoded file, since the JPEG's colours are not exact.
		assertTrue(WallpaperRecorder.wallpaper.sameAs(BitmapFactory.decodeFile(path)));
	}

	@Test
	public void galleryShowsSavedPicturesAndOpensTheTappedOne() throws Exception {
		savePicture("1.jpeg", 0xFFFF0000);
		savePicture("2.jpeg", 0xFF0000FF);
		PTIpenaFlex_PhotoActView gallery = Robolectric.buildActivity(PTIpenaFlex_PhotoActView.class).setup().get();
		GridView gridview = (GridView) gallery.findViewById(R.id.gridview);
		// Two files saved, so two cells; listFiles gives no fixed order, so each cell is matched
		// to gallery.filepath at the same index rather than to a colour.
		assertEquals(2, gridview.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View cell = gridview.getAdapter().getView(i, null, gridview);
			assertTrue(bitmapOf(cell.findViewById(R.id.image)).sameAs(BitmapFactory.decodeFile(gallery.filepath[i])));
		}

		// Position 1 with id 1; the click listener does not read the view, so null is accepted.
		gridview.performItemClick(null, 1, 1);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PTIpenaFlex_ImageView.class.getName(), open.getComponent().getClassName());
		// The captured intent is replayed into a real viewer, to check that the filepath and
		// position extras select the second file.
		PTIpenaFlex_ImageView viewer = Robolectric.buildActivity(PTIpenaFlex_ImageView.class, open).setup().get();
		assertTrue(bitmapOf(viewer.findViewById(R.id.full_image_view)).sameAs(BitmapFactory.decodeFile(gallery.filepath[1])));
	}

	@Test
	public void cellButtonsDeleteSetWallpaperAndShare() throws Exception {
		String path = savePicture("1.jpeg", 0xFF00FF00);
		PTIpenaFlex_PhotoActView gallery = Robolectric.buildActivity(PTIpenaFlex_PhotoActView.class).setup().get();
		GridView gridview = (GridView) gallery.findViewById(R.id.gridview);
		View cell = gridview.getAdapter().getView(0, null, gridview);

		cell.findViewById(R.id.sharebutton).performClick();
		assertSharedThroughProvider(gallery, path);
		assertWallpaperSet(cell.findViewById(R.id.setbutton), path);
		assertDeleteAsks(gallery, cell.findViewById(R.id.deletebutton), path);

		// Back on this gallery, the cell of the deleted picture says its wallpaper failed.
		cell.findViewById(R.id.setbutton).performClick();
		// The cell still holds the deleted file's path, so YES now produces the failure toast
		// instead of a wallpaper.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wallpaper set failured!!!!! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewerButtonsDeleteSetWallpaperAndShare() throws Exception {
		String first = savePicture("1.jpeg", 0xFFFF0000);
		String second = savePicture("2.jpeg", 0xFF0000FF);
		// The extras the gallery would send: both paths, opened at index 1.
		Intent open = new Intent().putExtra("filepath", new String[] { first, second }).putExtra("position", 1);
		PTIpenaFlex_ImageView viewer = Robolectric.buildActivity(PTIpenaFlex_ImageView.class, open).setup().get();

		viewer.findViewById(R.id.sharebutton).performClick();
		assertSharedThroughProvider(viewer, second);
		assertWallpaperSet(viewer.findViewById(R.id.setbutton), second);
		// Setting the wallpaper from the viewer starts the gallery; this pops that start, so that
		// assertDeleteAsks sees the one started by deleting.
		assertEquals(PTIpenaFlex_PhotoActView.class.getName(),
				shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertDeleteAsks(viewer, viewer.findViewById(R.id.deletebutton), second);
		// Deleting the second picture leaves the first file untouched.
		assertTrue(new File(first).exists());
	}

	@Test
	public void missingOrEmptyFolderGivesAnEmptyGrid() {
		// Fresh storage has no PhotoFrames folder, so the gallery's file list stays null and the
		// adapter reports 0.
		PTIpenaFlex_PhotoActView gallery = Robolectric.buildActivity(PTIpenaFlex_PhotoActView.class).setup().get();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getCount());

		// An existing but empty folder gives a zero-length list, which must also count as 0.
		new File(Environment.getExternalStorageDirectory(), "PhotoFrames").mkdirs();
		gallery = Robolectric.buildActivity(PTIpenaFlex_PhotoActView.class).setup().get();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}
