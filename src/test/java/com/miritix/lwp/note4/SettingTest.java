/*
 * Runs Setting under Robolectric. It checks the first-run defaults, then checks that each change
 * updates WaterRipples' static fields and the "LWallpaer" preferences at once. It also checks that
 * a reopened screen reads those preferences back. The last test checks that ads are requested,
 * that the store rows start their links and don't close the screen when no store resolves, and
 * that back closes the screen while menu doesn't.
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

import android.content.SharedPreferences;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static Setting open() {
		return Robolectric.setupActivity(Setting.class);
	}

	private static void assertSaved(Setting setting, boolean sound, boolean touch, float displacement) {
		// Mode 0 is private mode, the same file the wallpaper service reads.
		SharedPreferences saved = setting.getSharedPreferences("LWallpaer", 0);
		// Each default is the opposite of the expected value, so a missing key fails the check
		// instead of passing on the default.
		assertEquals(sound, saved.getBoolean("KEY", !sound));
		assertEquals(touch, saved.getBoolean("KEY2", !touch));
		// The radius is stored as a negative displacement: a progress of 35 is saved as -35.
		assertEquals(displacement, saved.getFloat("KEY1", 0), 0);
	}

	@Test
	public void aFirstRunHasSoundOnTouchOnAndRadius20() {
		Setting setting = open();
		assertTrue(setting.chk_sound.isChecked());
		assertTrue(setting.chk_sound.isEnabled());
		assertTrue(setting.chk_touch.isChecked());
		assertEquals(20, setting.ripple_val.getProgress());
		// A progress of 20 matches a displacement of -20, its negative.
		assertEquals(-20f, WaterRipples.DISPLACEMENT, 0);
	}

	@Test
	public void everyChangeIsSavedAndReadBackOnReopening() {
		Setting setting = open();
		setting.soundfunction.performClick();
		assertFalse(setting.chk_sound.isChecked());
		assertFalse(WaterRipples.isSoundEnable);
		assertSaved(setting, false, true, -20f);

		setting.touchfunction.performClick();
		assertFalse(setting.chk_touch.isChecked());
		assertFalse(WaterRipples.isTouchEnable);
		assertSaved(setting, false, false, -20f);

		setting.ripple_val.setProgress(35);
		// setProgress alone saves nothing. The stop-tracking listener saves and shows the toast,
		// so the test calls it the way releasing a drag would.
		shadowOf(setting.ripple_val).getOnSeekBarChangeListener().onStopTrackingTouch(setting.ripple_val);
		assertEquals("Ripple Radius: 35", ShadowToast.getTextOfLatestToast());
		assertEquals(-35f, WaterRipples.DISPLACEMENT, 0);
		assertSaved(setting, false, false, -35f);

		Setting reopened = open();
		assertFalse(reopened.chk_sound.isChecked());
		// A reopened screen with sound unchecked also disables that box, while on a first run it
		// is enabled.
		assertFalse(reopened.chk_sound.isEnabled());
		assertFalse(reopened.chk_touch.isChecked());
		assertEquals(35, reopened.ripple_val.getProgress());
	}

	@Test
	public void theAdsAndLinksAreAskedForAndBackCloses() {
		Setting setting = open();
		assertEquals("AdView.loadAd", ShadowLog.getLogsForTag("AdMob").get(0).msg);
		setting.more_freeapps.performClick();
		setting.more_freeapps1.performClick();
		// Three entries under this tag after the two free-app rows are clicked.
		assertEquals(3, ShadowLog.getLogsForTag("AppBrain").size());
		setting.appsbyLivewareStudios.performClick();
		assertEquals("market://search?q=pub:Sample Devs", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.moreHDLiveWallpaper.performClick();
		assertEquals("market://search?q=pub:Sample Devs", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.recommendedApps.performClick();
		assertEquals("market://details?id=com.miritix.lwp.anipetaqua",
				shadowOf(setting).getNextStartedActivity().getDataString());

		// From here on no activity resolves, and the store rows must not end the screen.
		shadowOf(setting.getApplication()).checkActivities(true);
		setting.appsbyLivewareStudios.performClick();
		setting.recommendedApps.performClick();
		assertFalse(setting.isFinishing());

		// Menu doesn't close the screen.
		setting.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(setting.isFinishing());
		// The ad log entries are counted before back, so back must add exactly one ad call before
		// the screen finishes.
		int adCalls = ShadowLog.getLogsForTag("AdMob").size() + ShadowLog.getLogsForTag("AppBrain").size();
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(adCalls + 1, ShadowLog.getLogsForTag("AdMob").size() + ShadowLog.getLogsForTag("AppBrain").size());
		assertTrue(setting.isFinishing());
	}
}
