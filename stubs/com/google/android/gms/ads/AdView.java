// Stand-in for the ad library's banner view (com.google.android.gms.ads.AdView), written for this
// project: the ad library is not served here and an ad service is not rebuilt. The view inflates
// from a layout and never has an ad to show: loadAd reports a failed load to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/** The error code of a load that found no ad to show. */
	static final int ERROR_CODE_NO_FILL = 3;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the library's AdView, which throws IllegalStateException unless an ad size and ad
	 * unit ID are set first, this stub checks neither.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}
}
