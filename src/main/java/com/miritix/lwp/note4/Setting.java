/*
 * Settings screen for the ripple live wallpaper. It loads sound, touch and ripple-radius values
 * from the "LWallpaer" preferences into static fields of WaterRipples and shows them in two
 * checkboxes and a seekbar. Each toggle or slider release changes those fields and saves all three
 * values again. The screen also links rows to store pages and ad interstitials, and on back it
 * randomly picks one of two interstitial paths before finishing. initializeSettingScreenComp must
 * run after setContentView and before the row listeners are attached, because it looks up every
 * view they use.
 */
package com.miritix.lwp.note4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

public class Setting extends Activity implements View.OnClickListener {
	 public RelativeLayout appsbyLivewareStudios;
	 public RelativeLayout moreHDLiveWallpaper;
	 public RelativeLayout more_freeapps;
	 public RelativeLayout more_freeapps1;
	 public RelativeLayout soundfunction;
	 public RelativeLayout touchfunction;
	 public RelativeLayout recommendedApps;
	 CheckBox chk_sound;
	 CheckBox chk_touch;
	 SeekBar ripple_val;
	 /**
	  * Last nonzero seekbar progress; zero is never stored, so releasing the slider at 0 keeps the
	  * previous radius.
	  */
	 private int sliderValue;
	 private int initialRadVal;
	 
	 InterstitialAd interstitialAd;
	 AdView adview;
	 // Change it with your Admob/Google id.(OPTIONAL)
	 private static final String adUnitId= "YOUR_ADMOB_AD_UNIT_ID";
	 /**
	  * Activity reference for the anonymous listeners, where `this` would be the listener itself.
	  */
	 Context cont=this;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState);
		// Must come before setContentView, or Android throws when the title feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		
		// Assigns the RelativeLayout fields used just below; calling it later would make the
		// setOnClickListener calls hit null.
		initializeSettingScreenComp();
		// Banner Ad
		AppBrain.init(this);
		 adview = (AdView) findViewById(R.id.adViewBan);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 // Load the AdView object with the ad request.
		 adview.loadAd(adRequest);
		 
		 // Interstitial is shown as soon as it has loaded
		 interstitialAd =new InterstitialAd(this);
		 interstitialAd.setAdUnitId(adUnitId);
		 // Nothing in onCreate loads this ad, so it appears only after showBackButtonInterstitial
		 // calls loadAd.
		 interstitialAd.setAdListener(new AdListener(){
		 @Override
		 public void onAdLoaded() {
		 super.onAdLoaded();
		 if (interstitialAd.isLoaded()) {
		 interstitialAd.show();
		 }
		 }
		 });
		 // More free apps
		 more_freeapps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppBrain.getAds().showInterstitial(cont);
			}
		 });
		 
		// More free apps1
		 more_freeapps1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppBrain.getAds().showInterstitial(cont);
						}
		 });

		// Publisher's apps on the market
		 appsbyLivewareStudios.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Devs"));
					try{
					    startActivity(intent);
					} catch (ActivityNotFoundException e) {
					    e.printStackTrace();
					}
				}
			 });
		 
		// Publisher's apps on the market
		 moreHDLiveWallpaper.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Devs"));
					try{
					    startActivity(intent);
					} catch (ActivityNotFoundException e) {
					    e.printStackTrace();
					}
				}
			 });
		 
		 
		 
			// Recommended Apps
		 recommendedApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Like the other market links, with no market handler the exception is only logged.
					try{
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miritix.lwp.anipetaqua")));
					} catch (ActivityNotFoundException e) {
					    e.printStackTrace();
					}
					}
		 
		 });
		 
			// Sound Function
		 soundfunction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The whole row acts as the toggle; the checkbox only mirrors the flag that
				// operateSound flips.
				operateSound();
						}
		 
		 });		 
			
			
			// Touch Function
			touchfunction.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handleTouch();
							}
			 });		 
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts an interstitial and then finishes this activity; super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			showBackButtonInterstitial(true);
			finish(); 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showBackButtonInterstitial(boolean show)
	{
		
		if(show){
		 int max = 1000;
		 int min = 1;
		 Random r1 = new Random();
		 // x falls in 1..1000, so 500 even and 500 odd values give an even split, e.g. x=7 goes to
		 // the AppBrain branch.
		 int x = r1.nextInt(max) + min;
		// Randomly pick between the AdMob and the AppBrain interstitial
		if(x%2 ==0){
		 AdRequest adRequest = new AdRequest.Builder().build();
		 // Begin loading your interstitial.
		  interstitialAd.loadAd(adRequest);
		}
		else{
			AppBrain.getAds().showInterstitial(cont);
		}
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Required by View.OnClickListener; every row sets its own listener instead.
	 */
	@Override
	public void onClick(View v) {

	}
	   
	

		public void initializeSettingScreenComp() {
			more_freeapps=(RelativeLayout)findViewById(R.id.moreFreeApps);
			more_freeapps1=(RelativeLayout)findViewById(R.id.moreFreeApps1);
			appsbyLivewareStudios=(RelativeLayout)findViewById(R.id.appslivewarestudios);
			soundfunction=(RelativeLayout)findViewById(R.id.SoundSelectorId);
			touchfunction=(RelativeLayout)findViewById(R.id.touchSelectedID);
			moreHDLiveWallpaper=(RelativeLayout)findViewById(R.id.morehdlivewallpaper);
			recommendedApps=(RelativeLayout)findViewById(R.id.recommendedApps);
			
			chk_sound =(CheckBox)findViewById(R.id.chkSound);
			chk_touch =(CheckBox)findViewById(R.id.toggleTouch);
			
			// Must run before setChecked so the checkboxes show stored values, with true as the
			// default for both.
			retrieveSettings();
			chk_sound.setChecked(WaterRipples.isSoundEnable);
			chk_touch.setChecked(WaterRipples.isTouchEnable);
	
//======================= Ripple Radius Seekbar settings =================================
			 
			ripple_val =(SeekBar)findViewById(R.id.ripple_bar);
			// DISPLACEMENT is stored negated; the seekbar shows the positive radius
			initialRadVal = (int)(-WaterRipples.DISPLACEMENT);
			ripple_val.setProgress(initialRadVal);
			// If the stored radius is 0, sliderValue keeps its field default of 0 until the user
			// moves the slider.
			if (initialRadVal != 0) {
				sliderValue = initialRadVal;
			}
			ripple_val
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						public void onStopTrackingTouch(SeekBar seekBar) {
							Toast.makeText(Setting.this, "Ripple Radius: "+sliderValue,
									Toast.LENGTH_SHORT).show();
							// Negated back, e.g. a slider at 35 stores -35 under KEY1.
							WaterRipples.DISPLACEMENT = -(sliderValue);
							saveConfigSettings(WaterRipples.isSoundEnable,WaterRipples.isTouchEnable, WaterRipples.DISPLACEMENT);
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							if (progress != 0) {
								sliderValue = progress;
							}

						}
					});

			// The sound checkbox is enabled only while touch is on; handleTouch updates it.
			if(WaterRipples.isTouchEnable){
			chk_sound.setEnabled(true);
			}else{
				chk_sound.setEnabled(false);
			}

		}
		
		/**
		 * Flips the flag and the checkbox separately, so they stay equal only because
		 * initializeSettingScreenComp set them equal. The sound checkbox is then enabled to match,
		 * and all three values are saved.
		 */
		public void handleTouch(){

			if(WaterRipples.isTouchEnable){
				WaterRipples.isTouchEnable=false;
			}
			else {
				WaterRipples.isTouchEnable=true;
			}
			if(chk_touch.isChecked())
			{
				chk_touch.setChecked(false);
			}
			else
			{
				chk_touch.setChecked(true);
			}
			chk_sound.setEnabled(WaterRipples.isTouchEnable);
			
			saveConfigSettings(WaterRipples.isSoundEnable,WaterRipples.isTouchEnable, WaterRipples.DISPLACEMENT);

		}

		
		  /**
		   * Same pattern as handleTouch for the sound flag, without changing any enabled state.
		   */
		  public void operateSound()
		  {
			 	
				if(WaterRipples.isSoundEnable){
			WaterRipples.isSoundEnable=false;
					}
				else {
					WaterRipples.isSoundEnable=true;
							}
						if(chk_sound.isChecked())
						{
							chk_sound.setChecked(false);
						}
						else
						{
							chk_sound.setChecked(true);
						}
						
						saveConfigSettings(WaterRipples.isSoundEnable,WaterRipples.isTouchEnable, WaterRipples.DISPLACEMENT);

					
				}
		  
		  
	public void retrieveSettings() {
		// Mode 0 is MODE_PRIVATE; keys are KEY for sound, KEY2 for touch and KEY1 for the negated
		// radius.
		SharedPreferences settings = getSharedPreferences("LWallpaer", 0);
		WaterRipples.isSoundEnable = settings.getBoolean("KEY",true);
		WaterRipples.isTouchEnable = settings.getBoolean("KEY2", true);
		WaterRipples.DISPLACEMENT=settings.getFloat("KEY1", -20);
		
	}
	
	
	public void saveConfigSettings(Boolean soundEnable,Boolean touchEnable, float displacement) {

		SharedPreferences settings = getSharedPreferences("LWallpaer", 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("KEY", soundEnable);
		editor.putBoolean("KEY2", touchEnable);
		editor.putFloat("KEY1", displacement);
		// commit writes synchronously on the UI thread, so the values are on disk before the next
		// read.
		editor.commit();
	}
	
}
