/*
 * Shows a grid of frame choices under a custom centred action-bar title with a banner ad, and
 * opens PTIpenaFlex_MainAct for the frame the user taps. onCreate first records connectivity in
 * the static isInternetPresent, then builds the title, loads the banner and wires the grid to
 * PTIpenaFlex_FrameAdapter and an inner click listener. The listener stores the tapped position in
 * the activity's own fields and passes it on in a Bundle under "pos", together with "isFrames" set
 * to true.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PTIpenaFlex_PhotoFrameAct extends AppCompatActivity {
	Bundle selectionBundle;
	int selectedPos = 0;
	String downloadPath;
	public static Boolean isInternetPresent;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ptipenaflex_gridmain);
		// Because the field is static, it can be read without an instance and holds the result
		// from the latest onCreate, not a live connection state.
		isInternetPresent = isConnectingToInternet();

		// The value is a relative path containing the package name, for example
		// "/Android/data/<package>/Download"; no storage root is added here.
		downloadPath = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";

		final ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarFrame)));
		final TextView textview = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textview.setLayoutParams(layoutparams);
		textview.setText("Choose Frames");
		textview.setTextColor(getResources().getColor(R.color.tv_color_frame));
		textview.setTextSize(25F);
		textview.setGravity(Gravity.CENTER);
		// DISPLAY_SHOW_CUSTOM makes the action bar show the centred TextView in place of its
		// default title.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(textview);

		try {
			RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutparams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView mAdView = (AdView) findViewById(R.id.adViewbaner);
		mAdView.loadAd(adRequest);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new PTIpenaFlex_FrameAdapter(this));
		gridview.setOnItemClickListener(new FrameItemClickListener(this));
	}

	/**
	 * Walks every NetworkInfo from getAllNetworkInfo and returns true at the first one whose state
	 * is CONNECTED. It returns false when the manager is null, the array is null or empty, or no
	 * entry is connected.
	 */
	public boolean isConnectingToInternet() {
		boolean flag = false;
		ConnectivityManager connectivitymanager = (ConnectivityManager) getApplicationContext()
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivitymanager != null) {
			NetworkInfo anetworkinfo[] = connectivitymanager
					.getAllNetworkInfo();
			if (anetworkinfo != null) {
				// The index only advances in the not-connected branch, and a connected entry
				// breaks out with the flag set.
				for (int i = 0; i < anetworkinfo.length;) {
					if (anetworkinfo[i].getState() != NetworkInfo.State.CONNECTED) {
						i++;
						continue;
					}
					flag = true;
					break;
				}

			}
		}
		return flag;
	}

	/**
	 * The listener keeps a reference to the activity but writes selectedPos and selectionBundle
	 * through the inner-class link to the outer instance.
	 */
	class FrameItemClickListener implements AdapterView.OnItemClickListener {

		final PTIpenaFlex_PhotoFrameAct activity;

		FrameItemClickListener(PTIpenaFlex_PhotoFrameAct framesactivity) {
			activity = framesactivity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int i,
				long l) {
			selectedPos = i;

			// Only positions 0 to 9 open the editor; for example, tapping position 3 sends pos 3.
			// A tap at 10 or above still updates selectedPos but starts nothing.
			if (i < 10) {
				Intent intent = new Intent(getApplicationContext(),
						PTIpenaFlex_MainAct.class);

				// Each tap builds a new Bundle, so no extras carry over from an earlier tap.
				selectionBundle = new Bundle();
				selectionBundle.putInt("pos", i);
				selectionBundle.putBoolean("isFrames", true);

				intent.putExtras(selectionBundle);

				startActivity(intent);
			}

		}
	}
}
