/*
 * Ties one wallpaper engine to libGDX. initialize builds the graphics on a GL surface view bound
 * to the engine, then the input, an asset-backed file system and the audio, and installs them in
 * libGDX's static Gdx fields. Those fields are shared by every engine in the process, so onResume
 * installs them again before resuming the graphics. Other threads hand work to the GL thread
 * through postRunnable, and AndroidGraphicsLW drains that queue each frame. Pause, resume and
 * destroy are passed on to the graphics, which run the listener's callbacks on the GL thread.
 */
package com.obtaro.livewallpaper.utils;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.service.wallpaper.WallpaperService;
import android.service.wallpaper.WallpaperService.Engine;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obtaro.livewallpaper.surface.DefaultGLSurfaceView;

/**
 * The libGDX application of one wallpaper engine: its graphics draw on the engine's surface, its
 * input takes the engine's touches, and its audio and files read the service's assets.
 */
public class AndroidApplicationLW implements Application {
	static {
		// Loads libGDX's native libraries when the class loads, before any instance can build
		// meshes or buffers that need them.
		GdxNativesLoader.load();
	}

	private final WallpaperService service;
	private final Engine engine;
	private AndroidGraphicsLW graphics;
	private AndroidInputLW input;
	private AndroidAudio androidAudio;
	private Audio audio;
	private AndroidFiles files;
	/**
	 * Package-visible so that AndroidGraphicsLW can call create, resize, render, pause, resume and
	 * dispose on it from the GL thread.
	 */
	ApplicationListener listener;
	/**
	 * Written by posting threads and read by the GL thread. Every access locks on this array, and
	 * each frame AndroidGraphicsLW copies it out and empties it.
	 */
	final Array<Runnable> runnables = new Array<Runnable>();
	/**
	 * Starts at info, so debug messages are dropped until setLogLevel raises the level to
	 * LOG_DEBUG.
	 */
	private int logLevel = LOG_INFO;

	public AndroidApplicationLW(WallpaperService service, Engine engine) {
		this.service = service;
		this.engine = engine;
	}

	public WallpaperService getService() {
		return service;
	}

	/**
	 * Builds the graphics, input, audio and files and makes them libGDX's. The backend draws with
	 * GLES 1.x only, whatever useGL20 asks.
	 */
	public void initialize(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The graphics constructor registers itself as the view's renderer, so the GL thread's
		// callbacks go to AndroidGraphicsLW.
		graphics = new AndroidGraphicsLW(this, new DefaultGLSurfaceView(engine, new FillResolutionStrategy()));
		input = new AndroidInputLW(this, service, config);
		// Internal files are read from the service's assets, and local files from its private
		// files directory.
		files = new AndroidFiles(service.getAssets(), service.getFilesDir().getAbsolutePath());
		androidAudio = new AndroidAudio(service, config);
		audio = new Audio() {
			// libGDX's Android audio opens files only through its own file handles
			private FileHandle own(FileHandle file) {
				return file instanceof AndroidFileHandleLW ? files.getFileHandle(file.path(), file.type()) : file;
			}

			@Override
			public Sound newSound(FileHandle file) {
				return androidAudio.newSound(own(file));
			}

			@Override
			public Music newMusic(FileHandle file) {
				return androidAudio.newMusic(own(file));
			}

			@Override
			public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
				return androidAudio.newAudioDevice(samplingRate, isMono);
			}

			@Override
			public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
				return androidAudio.newAudioRecorder(samplingRate, isMono);
			}
		};
		// The globals are installed last, after every part exists.
		makeCurrent();
	}

	/** Another engine may have made its own application libGDX's since. */
	private void makeCurrent() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.audio = audio;
		Gdx.files = files;
	}

	public void onPause() {
		graphics.pause();
	}

	public void onResume() {
		// Reinstalls the globals before the resume is queued, so the listener's resume and the
		// frames after it reach this engine's objects and not those of an engine created later.
		makeCurrent();
		graphics.resume();
	}

	/** Called once the engine's view has ended its GL thread. */
	public void onDestroy() {
		// The graphics call the listener's dispose only if create has run. The audio is released
		// after that.
		graphics.dispose();
		androidAudio.dispose();
	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		throw new GdxRuntimeException("the wallpaper backend has no network");
	}

	@Override
	public Clipboard getClipboard() {
		throw new GdxRuntimeException("the wallpaper backend has no clipboard");
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
		// Adding a lifecycle listener fails at once, while removing one does nothing.
		throw new GdxRuntimeException("the wallpaper backend calls no lifecycle listeners");
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
	}

	@Override
	public Preferences getPreferences(String name) {
		// Each call wraps the shared preferences of that name in a new object. Two calls with the
		// same name read and write the same stored values.
		return new AndroidPreferences(service.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		// The heap in use: memory the runtime has reserved, less the part still free, in bytes.
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public void exit() {
		// a wallpaper ends when the system destroys its engine
	}

	@Override
	public void log(String tag, String message) {
		// With libGDX's levels (none 0, error 1, info 2, debug 3), the default info level prints
		// log and error messages and drops debug ones.
		if (logLevel >= LOG_INFO) Log.i(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}
}
