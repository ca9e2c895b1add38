// Stand-in for Google Mobile Ads' banner view: an empty view; with no ad network, loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
