// Stand-in for Google Mobile Ads' AdListener: the callback an interstitial would call when closed.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
