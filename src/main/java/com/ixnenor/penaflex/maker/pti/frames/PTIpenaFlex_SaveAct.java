/*
 * Displays a saved image whose file path arrives in the intent extra "ss", and offers two actions:
 * return home, or share the image through a system chooser. onCreate first starts loading a Google
 * Mobile Ads interstitial, so one may be ready by the time home is tapped; otherwise StartAppAd
 * shows its own ad instead. Sharing exposes the file through a FileProvider URI, and any failure
 * in that path ends in a short toast. Pressing back only finishes the activity and shows no ad.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixnenor.penaflex.maker.pti.frames.photo_filters.AdsIDPhoto;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class PTIpenaFlex_SaveAct extends AppCompatActivity {

	ImageView imageView, addNewView, shareView;
	String imagePath;
	InterstitialAd mInterstitialAd;
	boolean adShown = false;

	/**
	 * Builds the interstitial with the unit id AdsIDPhoto.inters and requests a new ad each time
	 * one is closed, so a later show can find one loaded.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd
				.setAdUnitId(AdsIDPhoto.inters);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

	}

	/**
	 * Needs mInterstitialAd to be built already; it is called from InterstitialAdmob and from the
	 * close callback.
	 */
	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ptipenaflex_sframelayout);

		// This must run before the click listeners are attached, so mInterstitialAd is non-null
		// when the home listener reads it.
		InterstitialAdmob();
		// The launching intent must carry extras; getExtras returns null without them, and this
		// line would then throw.
		imagePath = getIntent().getExtras().getString("ss");
		imageView = (ImageView) findViewById(R.id.image);
		addNewView = (ImageView) findViewById(R.id.addNew);
		shareView = (ImageView) findViewById(R.id.sharImg);

		try {
			File imgFile = new File(imagePath);

			// The image is decoded and shown only if the file exists. A null path makes new File
			// throw NullPointerException, which the catch below absorbs, leaving the ImageView
			// empty.
			if (imgFile.exists()) {
				imageView
						.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			}
		} catch (Exception e22) {
			e22.printStackTrace();
		}

		addNewView.setOnClickListener(new HomeClickListener(this));
		shareView.setOnClickListener(new ShareClickListener(this));

	}

	class HomeClickListener implements View.OnClickListener {

		final PTIpenaFlex_SaveAct activity;

		HomeClickListener(PTIpenaFlex_SaveAct homeactivity) {
			activity = homeactivity;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getApplicationContext(),
					PTIpenaFlex_HomeAct.class);
			// Home starts in a fresh task with nothing behind it, so back cannot return to the
			// editing screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Home is launched after this activity is finished, and the ad is shown after that: a
			// loaded interstitial is preferred, otherwise StartAppAd's ad is requested.
			activity.finish();
			startActivity(intent);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				StartAppAd.showAd(PTIpenaFlex_SaveAct.this);
			}

		}
	}

	class ShareClickListener implements View.OnClickListener {

		final PTIpenaFlex_SaveAct activity;

		ShareClickListener(PTIpenaFlex_SaveAct shareactivity) {
			activity = shareactivity;
		}

		@Override
		public void onClick(View view) {
			try {
				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				String shareBody = "Please Download PTI Flex maker App from Google Play: "
						+ "https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName();
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"PTI Flex maker");
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						shareBody);
				// The authority is the package name plus ".provider" and must match a declared
				// FileProvider whose paths cover imagePath. Otherwise getUriForFile throws
				// IllegalArgumentException, which the catch turns into a toast.
				Uri myUri = FileProvider.getUriForFile(PTIpenaFlex_SaveAct.this,getApplication().getPackageName() + ".provider", new File(imagePath));
				sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);

				startActivity(Intent.createChooser(sharingIntent,
						"Share Image via"));
			} catch (Exception exception) {
				// The toast is wrapped in its own try block, so a failure while showing it is
				// ignored.
				try {
					Toast.makeText(getApplicationContext(),
									"Exception occured", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception exception1) {
				}
			}
		}
	}

	/**
	 * Back finishes this screen without showing any ad.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
