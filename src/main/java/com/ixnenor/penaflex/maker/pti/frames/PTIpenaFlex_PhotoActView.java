package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;

/**
 * Grid of the pictures saved in PhotoFrames on external storage. A tap opens one full screen.
 */
public class PTIpenaFlex_PhotoActView extends AppCompatActivity {
	/**
	 * Null when the folder is missing. The same array goes to the viewer, so the viewer's
	 * positions are the grid's positions.
	 */
	String[] filepath;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ptipenaflex_photoactview);

		// The folder PTIpenaFlex_GAdapter.createImageFromBitmap saves into. Without it listFiles
		// gives null and filepath stays null, which the adapter counts as no pictures.
		File[] files = new File(Environment.getExternalStorageDirectory()
				+ "/PhotoFrames/").listFiles();
		// listFiles gives no fixed order, so grid positions follow whatever order the file system
		// returns.
		if (files != null) {
			filepath = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				filepath[i] = files[i].getAbsolutePath();
			}
		}

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new PTIpenaFlex_GAdapter(this, filepath));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
				Intent intent = new Intent(PTIpenaFlex_PhotoActView.this,
						PTIpenaFlex_ImageView.class);
				// The whole array and the tapped index are passed, so the viewer finds the picture
				// by position.
				intent.putExtra("filepath", filepath);
				intent.putExtra("position", i);
				startActivity(intent);
			}
		});
	}
}
