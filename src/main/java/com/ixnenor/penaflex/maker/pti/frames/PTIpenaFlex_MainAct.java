/*
 * Lets the user build a picture from layers in one container: a frame picked by position in the
 * grid, a photo chosen through the system picker, and any number of stickers. Save renders the
 * container to a bitmap, hands it to the gallery adapter to write as a file, and opens the save
 * screen with that file's path. The photo comes back asynchronously, so picking and saving can
 * happen in any order. If the photo is never picked, the saved picture simply has no photo layer.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Editor: the frame chosen in the grid over the user's photo, with stickers on top. Save writes the
 * picture and opens the save screen.
 */
public class PTIpenaFlex_MainAct extends AppCompatActivity {
	/**
	 * Request code that onActivityResult matches, so other results are ignored.
	 */
	static final int PICK_PHOTO = 1;
	FrameLayout frameContainer;
	ImageView userImage, frameImage;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ptipenaflex_main);
		frameContainer = (FrameLayout) findViewById(R.id.frameContainer);
		userImage = (ImageView) findViewById(R.id.userImage);
		frameImage = (ImageView) findViewById(R.id.frameImage);

		// Without the isFrames extra the frame view keeps whatever the layout gives it.
		if (getIntent().getBooleanExtra("isFrames", false)) {
			// The grid's item id at pos is the drawable id of the frame it showed there.
			int pos = getIntent().getIntExtra("pos", 0);
			frameImage.setImageResource((int) new PTIpenaFlex_FrameAdapter(this).getItemId(pos));
		}

		findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		findViewById(R.id.addSticker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click appends a new sticker after the existing children, so it is drawn
				// above the frame and above earlier stickers.
				frameContainer.addView(new PTIpenaFlex_StickerView(PTIpenaFlex_MainAct.this));
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, leaves the current photo untouched.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			// Any failure while opening or decoding is only printed, and the photo view keeps its
			// previous image.
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				userImage.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides every sticker's border and buttons, draws the picture and saves it as PhotoFrames/*.jpeg.
	 */
	void save() {
		// Only sticker children are touched, so the frame and the photo views are drawn unchanged.
		for (int i = 0; i < frameContainer.getChildCount(); i++) {
			View child = frameContainer.getChildAt(i);
			if (child instanceof PTIpenaFlex_StParent) {
				((PTIpenaFlex_StParent) child).setControlItemsHidden(true);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(frameContainer.getWidth(),
				frameContainer.getHeight(), Bitmap.Config.ARGB_8888);
		// draw paints children in order, so the saved bitmap matches what is on screen minus the
		// sticker controls.
		frameContainer.draw(new Canvas(bitmap));

		// The adapter is built with no file list, only to use its saver; a null path means nothing
		// was saved, and the save screen is not opened.
		String path = new PTIpenaFlex_GAdapter(this, null).createImageFromBitmap(bitmap);
		if (path != null) {
			Intent intent = new Intent(this, PTIpenaFlex_SaveAct.class);
			intent.putExtra("ss", path);
			startActivity(intent);
		}
	}
}
