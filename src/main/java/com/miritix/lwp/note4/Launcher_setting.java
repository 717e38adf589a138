/*
 * A menu screen for the live wallpaper. onCreate starts the ad libraries and shows a splash, then
 * inflates the layout. It binds six row views through initializeLauncherSettingScreenComp and
 * gives each row a click listener. Those listeners open the system live wallpaper chooser, the
 * Setting activity, store search or details pages, or an interstitial ad. Store and chooser
 * launches catch the launch exception and only log it, so a device without the target app stays on
 * this screen.
 */
package com.miritix.lwp.note4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Launcher_setting extends Activity implements OnClickListener {

	/**
	 * Holds the activity as a Context, because inside the anonymous listeners below `this` means
	 * the listener, not the activity.
	 */
	Context cont = this;

	public RelativeLayout moreFreeApps;
	public RelativeLayout setWallpaper;
	public RelativeLayout appsByLiveware;
	public RelativeLayout wallpaperSetting;
	public RelativeLayout rateUS5starLayout;
	public RelativeLayout moreHDLiveWallpapers;
	AdView adview;
	InterstitialAd interstitialAd;
	
	/* AdMob ad unit id */
	private static final String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both ad libraries are started before setContentView, so the splash is requested before
		// the menu layout appears.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.launcher_setting);

		// Must run after setContentView and before the listeners below are attached. Before the
		// layout is set, findViewById finds nothing, and setOnClickListener would then throw on a
		// null field.
		initializeLauncherSettingScreenComp();

		AppBrain.init(this);

		moreFreeApps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppBrain.getAds().showInterstitial(cont);

			}
		});

		setWallpaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast quotes the wallpaper's name from string resources, so the user knows
				// which entry to pick in the chooser that opens next.
				Toast.makeText(
						cont,
						"Choose '"
								+ getResources().getString(R.string.wallpaper)
								+ "' from the list to start the Live Wallpaper.",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// The chooser is started by its action string alone, and any failure to start it
				// is caught and logged.
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				try {
					startActivity(intent);
				} catch (Exception ae) {
					ae.printStackTrace();
				}
			}
		});

		wallpaperSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(cont, Setting.class));
			}
		});

		appsByLiveware.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market: scheme is handled by an installed store app. Without one,
				// ActivityNotFoundException is caught and nothing opens.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Studio"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		moreHDLiveWallpapers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same store search as the row above.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Studio"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		rateUS5starLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like the other store links, a device without a store app only logs the exception.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miritix.lwp.note4")));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	// show an ad and close the screen on any key press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, including Back, shows an interstitial and closes the screen before the default
		// key handling runs; the result of that default handling is returned.
		AppBrain.getAds().showInterstitial(this);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each cast assumes the layout declares that id as a RelativeLayout. An id missing from the
	 * layout leaves its field null.
	 */
	public void initializeLauncherSettingScreenComp() {
		moreFreeApps = (RelativeLayout) findViewById(R.id.moreFreeApps_launcher);
		setWallpaper = (RelativeLayout) findViewById(R.id.setWallpaper);
		appsByLiveware = (RelativeLayout) findViewById(R.id.appsbyliveware);
		wallpaperSetting = (RelativeLayout) findViewById(R.id.wallpapersettings);
		rateUS5starLayout = (RelativeLayout) findViewById(R.id.rateUS);
		moreHDLiveWallpapers = (RelativeLayout) findViewById(R.id.morehdlivewallpaper);
	}

	@Override
	public void onClick(View v) {

	}

}
