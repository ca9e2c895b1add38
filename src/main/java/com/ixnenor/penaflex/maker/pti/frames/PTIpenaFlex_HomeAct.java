/*
 * Shows the home screen and, if write access to external storage has not been granted yet, asks
 * for it when the screen is created. Two buttons each start a screen: one opens the frame grid,
 * the other the gallery of saved pictures.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: opens the frame grid or the saved pictures.
 */
public class PTIpenaFlex_HomeAct extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ptipenaflex_home);

		// Saving and the gallery use external storage, so the permission is asked for until granted.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request is made on every create until granted, and this class does not react to
			// the user's answer, so the buttons work either way.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}

		findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This activity is not finished here, so Back from the grid or the gallery returns
				// to it.
				startActivity(new Intent(PTIpenaFlex_HomeAct.this,
						PTIpenaFlex_PhotoFrameAct.class));
			}
		});
		findViewById(R.id.photos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(PTIpenaFlex_HomeAct.this,
						PTIpenaFlex_PhotoActView.class));
			}
		});
	}
}
