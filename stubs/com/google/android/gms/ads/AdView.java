// Stand-in for Google Mobile Ads' banner view: a container that stays empty, so it takes no room;
// with no ad network, loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
