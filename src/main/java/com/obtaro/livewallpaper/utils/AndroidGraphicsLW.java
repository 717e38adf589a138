/*
 * Serves as both libGDX's graphics and the renderer of the engine's GL view. The GL thread calls
 * onSurfaceCreated for each new context, onSurfaceChanged for each size, and onDrawFrame for each
 * frame. Each frame, onDrawFrame measures the frame time, runs the runnables posted since the last
 * frame, then renders. pause and resume are called from the engine's side and queued onto the GL
 * thread. There the created and paused flags keep the listener's calls in a valid order.
 */
package com.obtaro.livewallpaper.utils;

import javax.microedition.khronos.egl.EGLConfig;

import android.opengl.GLSurfaceView.Renderer;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidGL10;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.obtaro.livewallpaper.surface.GLBaseSurfaceView;

/**
 * The graphics of one wallpaper engine and the renderer of its GL thread. On that thread the
 * listener is created once, resized on each surface size, rendered every frame after the posted
 * runnables, and paused and resumed. GLES 1.x only; Gdx.gl11 stays unset, so meshes use plain
 * vertex arrays.
 */
public class AndroidGraphicsLW implements Graphics, Renderer {
	private final AndroidApplicationLW app;
	private final GLBaseSurfaceView view;
	private final DisplayMetrics metrics;
	/**
	 * Reused each frame, so draining the queue allocates nothing. It is filled under the lock and
	 * run outside it, so a runnable posted while others run waits for the next frame.
	 */
	private final Array<Runnable> executedRunnables = new Array<Runnable>();
	private GL10 gl10;
	private int width, height;
	// touched on the GL thread only
	private boolean created, paused;
	/**
	 * Set when the object is built, so the first frame's delta also covers the time until the
	 * surface was ready.
	 */
	private long lastFrameTime = System.nanoTime();
	private float deltaTime;

	AndroidGraphicsLW(AndroidApplicationLW app, GLBaseSurfaceView view) {
		this.app = app;
		this.view = view;
		metrics = app.getService().getResources().getDisplayMetrics();
		// From here on, the view's GL thread calls this object's renderer methods.
		view.setRenderer(this);
	}

	public GLBaseSurfaceView getView() {
		return view;
	}

	@Override
	public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, EGLConfig config) {
		gl10 = new AndroidGL10(gl);
		Gdx.gl = gl10;
		Gdx.gl10 = gl10;
		// a new context holds none of the old one's buffers and textures
		Mesh.invalidateAllMeshes(app);
		// Keyed by this application, so only the meshes and textures it manages are rebuilt on the
		// new context.
		Texture.invalidateAllTextures(app);
	}

	@Override
	public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		// create runs once for the life of this object, even if the surface is recreated. resize
		// follows every time, so the listener always sees create before its first resize.
		if (!created) {
			app.listener.create();
			created = true;
		}
		app.listener.resize(width, height);
	}

	@Override
	public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
		long time = System.nanoTime();
		// Nanoseconds to seconds: a frame of 16,666,667 ns gives a delta of about 0.0167.
		deltaTime = (time - lastFrameTime) / 1000000000.0f;
		lastFrameTime = time;

		synchronized (app.runnables) {
			// Copied and cleared under the same lock that postRunnable takes, so no posted
			// runnable is lost or run twice.
			executedRunnables.addAll(app.runnables);
			app.runnables.clear();
		}
		for (int i = 0; i < executedRunnables.size; i++)
			executedRunnables.get(i).run();
		executedRunnables.clear();
		app.listener.render();
	}

	void pause() {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Skipped before create and while already paused, so listener.pause never runs
				// before create or twice in a row.
				if (created && !paused) {
					paused = true;
					app.listener.pause();
				}
			}
		});
	}

	void resume() {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Resumes the listener only after a pause has taken effect. A resume with no pause
				// before it does nothing.
				if (paused) {
					paused = false;
					app.listener.resume();
				}
			}
		});
	}

	/** Called once the GL thread has ended. */
	void dispose() {
		// A listener that never got a surface size was never created, so it gets no dispose.
		if (created) app.listener.dispose();
	}

	@Override
	public boolean isGL11Available() {
		return false;
	}

	@Override
	public boolean isGL20Available() {
		return false;
	}

	@Override
	public GLCommon getGLCommon() {
		return gl10;
	}

	@Override
	public GL10 getGL10() {
		return gl10;
	}

	@Override
	public GL11 getGL11() {
		// Null, which matches isGL11Available returning false.
		return null;
	}

	@Override
	public GL20 getGL20() {
		return null;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public float getRawDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getFramesPerSecond() {
		// A delta of 0.02 s gives 50 frames per second. Before the first frame the delta is 0,
		// which gives 0.
		return deltaTime > 0 ? Math.round(1 / deltaTime) : 0;
	}

	@Override
	public GraphicsType getType() {
		return GraphicsType.AndroidGL;
	}

	@Override
	public float getPpiX() {
		return metrics.xdpi;
	}

	@Override
	public float getPpiY() {
		return metrics.ydpi;
	}

	@Override
	public float getPpcX() {
		// Pixels per inch divided by 2.54 centimetres per inch: 254 dpi gives 100 pixels per
		// centimetre.
		return metrics.xdpi / 2.54f;
	}

	@Override
	public float getPpcY() {
		return metrics.ydpi / 2.54f;
	}

	@Override
	public float getDensity() {
		return metrics.density;
	}

	@Override
	public boolean supportsDisplayModeChange() {
		return false;
	}

	@Override
	public DisplayMode[] getDisplayModes() {
		return new DisplayMode[] {getDesktopDisplayMode()};
	}

	@Override
	public DisplayMode getDesktopDisplayMode() {
		// The refresh rate and bits per pixel are given as 0. The empty anonymous subclass is
		// needed because DisplayMode's constructor is protected.
		return new DisplayMode(metrics.widthPixels, metrics.heightPixels, 0, 0) {
		};
	}

	@Override
	public boolean setDisplayMode(DisplayMode displayMode) {
		return false;
	}

	@Override
	public boolean setDisplayMode(int width, int height, boolean fullscreen) {
		return false;
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public void setVSync(boolean vsync) {
	}

	@Override
	public BufferFormat getBufferFormat() {
		return null;
	}

	@Override
	public boolean supportsExtension(String extension) {
		// Needs the GL context, so it can run only after onSurfaceCreated. It is a plain substring
		// search of the extension list.
		String extensions = gl10.glGetString(GL10.GL_EXTENSIONS);
		return extensions != null && extensions.contains(extension);
	}

	@Override
	public void setContinuousRendering(boolean isContinuous) {
		// When dirty, the view draws only after requestRendering.
		view.setRenderMode(isContinuous ? GLBaseSurfaceView.RENDERMODE_CONTINUOUSLY
				: GLBaseSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public boolean isContinuousRendering() {
		return view.getRenderMode() == GLBaseSurfaceView.RENDERMODE_CONTINUOUSLY;
	}

	@Override
	public void requestRendering() {
		view.requestRender();
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}
}
