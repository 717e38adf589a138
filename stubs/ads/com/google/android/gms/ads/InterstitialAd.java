// Stand-in for the Google Mobile Ads SDK: an interstitial that never loads, so it is never shown;
// each call is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private static final String TAG = "AdMob";
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "InterstitialAd.setAdUnitId " + adUnitId);
	}

	public void setAdListener(AdListener adListener) {
		Log.i(TAG, "InterstitialAd.setAdListener");
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "InterstitialAd.loadAd");
	}

	/**
	 * Always false; the SDK's returns true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i(TAG, "InterstitialAd.show");
	}
}
