// Stand-in for StartApp's ad SDK: with no ad network there is no ad to show.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void showAd(Context context) {
	}
}
