// Stand-in for the Google Mobile Ads SDK: the callbacks of an ad; the stand-ins never call them.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the SDK's class has more callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
