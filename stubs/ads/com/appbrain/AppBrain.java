// Stand-in for the AppBrain ad SDK: it shows no ad, it only logs what was asked.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
	private static final String TAG = "AppBrain";
	private static final AppBrain ADS = new AppBrain();

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static AppBrain getAds() {
		return ADS;
	}

	/**
	 * Always false here; AppBrain returns true when it shows an interstitial.
	 */
	public boolean showInterstitial(Context context) {
		Log.i(TAG, "showInterstitial");
		return false;
	}
}
