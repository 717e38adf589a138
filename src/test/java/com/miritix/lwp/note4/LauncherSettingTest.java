/*
 * Runs Launcher_setting under Robolectric and clicks each of its rows. After each click, started()
 * reads the next started intent, and each read takes that intent from the queue, so clicks and
 * reads must stay paired in order. With activity checks on, no activity resolves, and the store
 * rows must still leave the screen open. A key press must log an interstitial request and finish
 * the screen.
 */
package com.miritix.lwp.note4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets a freshly set up
	 * activity.
	 */
	private final Launcher_setting launcher = Robolectric.setupActivity(Launcher_setting.class);

	private String started() {
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// Puts the action and the data in one string. An intent with no data gives "null", as in
		// the chooser check.
		return intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void eachRowStartsWhatItNames() {
		launcher.setWallpaper.performClick();
		assertEquals("Choose '" + launcher.getString(R.string.wallpaper)
				+ "' from the list to start the Live Wallpaper.", ShadowToast.getTextOfLatestToast());
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER null", started());
		launcher.wallpaperSetting.performClick();
		// The settings row starts its screen by component, so its class name is checked and not an
		// action.
		assertEquals(Setting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		launcher.appsByLiveware.performClick();
		assertEquals("android.intent.action.VIEW market://search?q=pub:Example Studio", started());
		launcher.moreHDLiveWallpapers.performClick();
		assertEquals("android.intent.action.VIEW market://search?q=pub:Example Studio", started());
		launcher.rateUS5starLayout.performClick();
		assertEquals("android.intent.action.VIEW market://details?id=com.miritix.lwp.note4", started());
		launcher.moreFreeApps.performClick();
		// Reads the second entry logged under that tag, so one entry comes before the interstitial
		// request.
		assertEquals("showInterstitial", ShadowLog.getLogsForTag("AppBrain").get(1).msg);
	}

	@Test
	public void withoutAStoreTheStoreRowsLeaveTheScreenOpen() {
		// Once this is on, starting an activity that nothing resolves throws. Any exception would
		// fail the test, so the rows must cope with a missing store themselves.
		shadowOf(launcher.getApplication()).checkActivities(true);
		launcher.appsByLiveware.performClick();
		launcher.moreHDLiveWallpapers.performClick();
		launcher.rateUS5starLayout.performClick();
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void anyKeyShowsAnInterstitialAndClosesTheScreen() {
		// Volume up serves as an ordinary key press here.
		launcher.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("showInterstitial", ShadowLog.getLogsForTag("AppBrain").get(1).msg);
		assertTrue(launcher.isFinishing());
	}
}
