// Host stand-in: the part of Android's system in running the wallpaper, here in Robolectric. It
// binds the wallpaper service, attaches an engine on a 320x470 surface, shows, hides and touches
// it, and destroys it, as the system does. Its start() is the README's start command.
package com.miritix.lwp.note4;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import host.HostRunner;

@RunWith(HostRunner.class)
public class WallpaperHost {
	static final int WIDTH = 320, HEIGHT = 470;

	/** The system's handle on the engine, and the engine itself. */
	IWallpaperEngine system;
	TestLibdgxWallpaperService.ExampleLibdgxWallpaperEngine engine;

	/** Binds the service and attaches a new engine, which is created and sized, then shows it. */
	static WallpaperHost attach(TestLibdgxWallpaperService service, boolean preview) throws RemoteException {
		final WallpaperHost host = new WallpaperHost();
		IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(
				IWallpaperConnection.class.getClassLoader(), new Class<?>[] {IWallpaperConnection.class},
				(proxy, method, args) -> {
					if (method.getName().equals("attachEngine")) host.system = (IWallpaperEngine) args[0];
					return null;
				});
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), 2013, preview, WIDTH, HEIGHT, new Rect(), 0, 1, null);
		// The attach is only posted to the main looper; idling runs it, so mEngine is set before
		// it is read.
		idle();
		host.engine = ReflectionHelpers.getField(host.system, "mEngine");
		host.show(true);
		return host;
	}

	LibGdxApp app() {
		return (LibGdxApp) engine.wallpaperListener;
	}

	/**
	 * Robolectric's display never reports a committed screen state, so the engine's own check
	 * would keep it hidden: the host tells it, as the system does once the screen is on.
	 */
	void show(boolean visible) {
		engine.onVisibilityChanged(visible);
	}

	void touch(int action, int x, int y) throws RemoteException {
		// Down and event times are 0 here, where the system stamps input with uptime.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		system.dispatchPointer(event);
		// The pointer is also handled through the main looper, which Robolectric runs only when
		// idled.
		idle();
	}

	void destroy() throws RemoteException {
		system.destroy();
		idle();
	}

	/** How many sounds the wallpaper has played. */
	int soundsPlayed() {
		SoundPool pool = ReflectionHelpers.getField(app().sound, "soundPool");
		return ReflectionHelpers.<List<?>>getField(Shadow.extract(pool), "playedSounds").size();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The start: the launcher screen as a user opens it, then the wallpaper as the system runs it. */
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Launcher_setting launcher = Robolectric.setupActivity(Launcher_setting.class);
		System.out.println("Launcher screen, " + launcher.getString(R.string.app_name) + ":");
		ViewGroup rows = (ViewGroup) launcher.setWallpaper.getParent();
		for (int i = 0; i < rows.getChildCount(); i++)
			System.out.println("  [" + ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText() + "]");
		launcher.setWallpaper.performClick();
		System.out.println("Set wallpaper: toast \"" + ShadowToast.getTextOfLatestToast() + "\", then "
				+ shadowOf(launcher).getNextStartedActivity().getAction());

		WallpaperHost host = attach(Robolectric.setupService(TestLibdgxWallpaperService.class), false);
		LibGdxApp app = host.app();
		System.out.println("Wallpaper engine on a " + WIDTH + "x" + HEIGHT + " surface: ripple grid "
				+ app.waterRipples.columns + "x" + app.waterRipples.rows + " cells, screen grid "
				+ WaterRipples.width + "x" + WaterRipples.height + ", displacement " + WaterRipples.DISPLACEMENT);
		float cameraX = app.cameraX;
		Thread.sleep(500);
		System.out.println("Drawing: camera x " + cameraX + " -> " + app.cameraX + " in half a second");

		host.show(false);
		Thread.sleep(100);
		host.touch(MotionEvent.ACTION_DOWN, WIDTH / 2, HEIGHT / 2);
		WaterRipples ripples = app.waterRipples;
		int deepest = 0;
		for (int i = 0; i < ripples.current.length; i++)
			if (ripples.current[i] < ripples.current[deepest]) deepest = i;
		System.out.println("Touch down at (" + WIDTH / 2 + ", " + HEIGHT / 2 + "): cell ("
				+ deepest % (ripples.columns + 1) + ", " + deepest / (ripples.columns + 1) + ") at "
				+ ripples.current[deepest] + ", particles at (" + LibGdxApp.touchParticleEffect.getEmitters().get(0).getX()
				+ ", " + LibGdxApp.touchParticleEffect.getEmitters().get(0).getY() + ")");
		host.touch(MotionEvent.ACTION_MOVE, WIDTH / 2 + 20, HEIGHT / 2);
		host.touch(MotionEvent.ACTION_UP, WIDTH / 2 + 20, HEIGHT / 2);
		System.out.println("Touch moved and lifted: sounds played " + host.soundsPlayed());
		cameraX = app.cameraX;
		host.show(true);
		Thread.sleep(200);
		System.out.println("Shown again: camera x " + cameraX + " -> " + app.cameraX);
		host.destroy();
		System.out.println("Engine destroyed.");
	}
}
