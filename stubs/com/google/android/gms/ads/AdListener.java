// Stand-in for the ad library's listener (com.google.android.gms.ads.AdListener), written for this
// project: the ad library is not served here. The callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
