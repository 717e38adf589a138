/*
 * Runs the wallpaper through WallpaperHost under HostRunner with real GL threads. Tests therefore
 * wait with sleeps and read state that the GL thread writes. Each engine is attached through
 * attach, which records it, so destroyEngines can end any GL thread still running after the test.
 * The tests cover loading of saved settings, creation and rendering, touch handling, pause and
 * resume across engines, and the wave simulation.
 */
package com.miritix.lwp.note4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.BufferUtils;

import host.HostRunner;

/** The wallpaper as the system runs it: bound, attached on a 320x470 surface and shown. */
@RunWith(HostRunner.class)
public class WallpaperTest {
	/**
	 * A point near the centre of the 320x470 surface. With 10-pixel cells it falls in column
	 * 160/10 = 16. Counted from the bottom, 470 - 240 = 230, which is row 23.
	 */
	static final int X = 160, Y = 240;
	private final TestLibdgxWallpaperService service = Robolectric.setupService(TestLibdgxWallpaperService.class);
	private final List<WallpaperHost> hosts = new ArrayList<WallpaperHost>();

	private WallpaperHost attach(boolean preview) throws Exception {
		WallpaperHost host = WallpaperHost.attach(service, preview);
		hosts.add(host);
		return host;
	}

	@After
	public void destroyEngines() throws Exception {
		// Destroys only engines whose GL thread still runs, since a test may already have
		// destroyed one.
		for (WallpaperHost host : hosts)
			if (host.engine.view != null && glThread(host).isAlive()) host.destroy();
	}

	private static Thread glThread(WallpaperHost host) {
		// Reads the view's private GL thread field by reflection.
		return ReflectionHelpers.getField(host.engine.view, "mGLThread");
	}

	private static boolean drawing(LibGdxApp app) throws InterruptedException {
		// The first sleep lets the surface settle. A change in cameraX over the next 150 ms means
		// frames are still being rendered.
		Thread.sleep(100);
		float cameraX = app.cameraX;
		Thread.sleep(150);
		return cameraX != app.cameraX;
	}

	/** Hidden, so that the GL thread steps no wave while the grid is read. */
	private static WaterRipples hiddenRipples(WallpaperHost host) throws InterruptedException {
		// Waits 100 ms for the queued pause to run on the GL thread.
		host.show(false);
		Thread.sleep(100);
		return host.app().waterRipples;
	}

	private static float cell(WaterRipples ripples, int column, int row) {
		// Uses the same row-after-row layout as WaterRipples, with columns + 1 heights per row.
		return ripples.current[row * (ripples.columns + 1) + column];
	}

	@Test
	public void savedSettingsReachWaterRipplesWhenAnEngineIsCreated() throws Exception {
		// commit writes at once, so the engine created next reads these values.
		RuntimeEnvironment.getApplication().getSharedPreferences("LWallpaer", Context.MODE_PRIVATE).edit()
				.putBoolean("KEY", false).putFloat("KEY1", -35f).putBoolean("KEY2", false).commit();
		WallpaperHost host = attach(false);
		assertFalse(WaterRipples.isSoundEnable);
		assertEquals(-35f, WaterRipples.DISPLACEMENT, 0);
		assertFalse(WaterRipples.isTouchEnable);
		assertNotNull(host.engine.view);
	}

	@Test
	public void theGlThreadCreatesResizesAndRendersTheWallpaper() throws Exception {
		LibGdxApp app = attach(false).app();
		assertEquals(64, app.backgroundTexture_Aqua.getWidth());
		assertNotNull(app.sound);
		assertEquals(1, LibGdxApp.touchParticleEffect.getEmitters().size);
		assertEquals(1, LibGdxApp.touchParticleEffect_bg.getEmitters().size);
		// 320 / 10 = 32 columns and 470 / 10 = 47 rows, from the 10-pixel cell size.
		assertEquals(32, app.waterRipples.columns);
		assertEquals(47, app.waterRipples.rows);
		assertTrue(drawing(app));
	}

	@Test
	public void aTouchGivesParticlesARippleAndOneSound() throws Exception {
		WallpaperHost host = attach(false);
		WaterRipples ripples = hiddenRipples(host);
		host.touch(MotionEvent.ACTION_DOWN, X, Y);
		ParticleEmitter particles = LibGdxApp.touchParticleEffect.getEmitters().get(0);
		assertEquals(X, particles.getX(), 0);
		// The particles' y is counted from the bottom: 470 - 240 = 230.
		assertEquals(470 - Y, particles.getY(), 0);
		assertEquals(WaterRipples.DISPLACEMENT, cell(ripples, 16, 23), 0);
		host.touch(MotionEvent.ACTION_MOVE, X + 40, Y);
		// Moving 40 pixels right reaches column 20, which gets one displacement.
		assertEquals(WaterRipples.DISPLACEMENT, cell(ripples, 20, 23), 0);
		host.touch(MotionEvent.ACTION_UP, X + 40, Y);
		// Lifting at the same point adds a second displacement there, but the whole gesture plays
		// one sound.
		assertEquals(2 * WaterRipples.DISPLACEMENT, cell(ripples, 20, 23), 0);
		assertEquals(1, host.soundsPlayed());
	}

	@Test
	public void soundOffGivesNoSoundAndTouchOffNoRippleWhileTheParticlesComplete() throws Exception {
		WallpaperHost host = attach(false);
		WaterRipples ripples = hiddenRipples(host);
		WaterRipples.isSoundEnable = false;
		host.touch(MotionEvent.ACTION_DOWN, X, Y);
		assertEquals(WaterRipples.DISPLACEMENT, cell(ripples, 16, 23), 0);
		assertEquals(0, host.soundsPlayed());

		WaterRipples.isSoundEnable = true;
		WaterRipples.isTouchEnable = false;
		host.touch(MotionEvent.ACTION_DOWN, X + 40, Y);
		// With touch off, the cell under the second touch stays flat and no sound plays.
		assertEquals(0, cell(ripples, 20, 23), 0);
		assertEquals(0, host.soundsPlayed());
		ParticleEmitter particles = LibGdxApp.touchParticleEffect.getEmitters().get(0);
		// A timer equal to the emitter's duration means the emitter has run its full course.
		assertEquals(particles.duration, particles.durationTimer, 0);
	}

	@Test
	public void hidingPausesShowingResumesANewerEngineStopsTheOlderAndDestroyEndsBoth() throws Exception {
		WallpaperHost home = attach(false);
		home.show(false);
		assertFalse(drawing(home.app()));
		home.show(true);
		assertTrue(drawing(home.app()));

		WallpaperHost preview = attach(true);
		assertTrue(drawing(preview.app()));
		// Attaching the newer preview engine stops the home engine's frames.
		assertFalse(drawing(home.app()));

		int buffers = BufferUtils.getAllocatedBytesUnsafe();
		home.destroy();
		glThread(home).join(1000);
		assertFalse(glThread(home).isAlive());
		// Destroying the engine releases its direct buffers, so fewer bytes remain allocated.
		assertTrue(BufferUtils.getAllocatedBytesUnsafe() < buffers);
	}

	@Test
	public void aPointOffTheGridChangesNothing() throws Exception {
		WallpaperHost host = attach(false);
		WaterRipples ripples = hiddenRipples(host);
		// x = -100 lies left of the surface and y = 600 below it, so both picks land off the grid.
		ripples.touchScreen(host.app().camera, -100, Y);
		ripples.touchScreen(host.app().camera, X, 600);
		for (float height : ripples.current)
			assertEquals(0, height, 0);
	}

	@Test
	public void aWaveSpreadsToTheNeighboursAndDiesAway() throws Exception {
		WallpaperHost host = attach(false);
		WaterRipples ripples = hiddenRipples(host);
		host.touch(MotionEvent.ACTION_DOWN, X, Y);
		ripples.step();
		// Only the touched cell holds a height, DISPLACEMENT, and every previous height is 0. Each
		// of its four neighbours therefore gets DISPLACEMENT / 2 * 0.96; at -20 that is -9.6.
		float ring = WaterRipples.DISPLACEMENT / 2 * WaterRipples.DAMPING;
		assertEquals(ring, cell(ripples, 15, 23), 1e-4);
		assertEquals(ring, cell(ripples, 17, 23), 1e-4);
		assertEquals(ring, cell(ripples, 16, 22), 1e-4);
		assertEquals(ring, cell(ripples, 16, 24), 1e-4);
		for (int i = 0; i < 1000; i++)
			ripples.step();
		for (float height : ripples.current)
			assertEquals(0, height, 0.01);
	}
}
