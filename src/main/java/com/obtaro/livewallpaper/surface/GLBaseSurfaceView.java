package com.obtaro.livewallpaper.surface;

import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;

import com.badlogic.gdx.backends.android.surfaceview.GLBaseSurfaceViewLW;

/**
 * The GL thread of a wallpaper engine: it draws on the engine's surface holder, since a wallpaper
 * has no view of its own.
 */
public class GLBaseSurfaceView extends GLBaseSurfaceViewLW {

	/**
	 * The engine given here owns the surface holder this view draws on.
	 */
	public GLBaseSurfaceView(WallpaperService.Engine engine) {
		super(engine);
	}

	public GLBaseSurfaceView(WallpaperService.Engine engine, AttributeSet attrs) {
		super(engine, attrs);
	}
}
