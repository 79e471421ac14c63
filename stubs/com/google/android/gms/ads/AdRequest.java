// Stand-in for the ad library's ad request (com.google.android.gms.ads.AdRequest), written for
// this project: the ad library is not served here. A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
