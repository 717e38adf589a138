/*
 * Wraps GLBaseSurfaceView for a wallpaper engine and keeps a ResolutionStrategy for the view's
 * lifetime. Both constructors pass the engine, and optionally XML attributes, straight to the
 * superclass.
 */
package com.obtaro.livewallpaper.surface;

import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;

import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

public class DefaultGLSurfaceView extends GLBaseSurfaceView {
	final ResolutionStrategy resolutionStrategy;

	public DefaultGLSurfaceView (WallpaperService.Engine engine, ResolutionStrategy resolutionStrategy) {
		super(engine);
		this.resolutionStrategy = resolutionStrategy;
	}

	public DefaultGLSurfaceView (WallpaperService.Engine engine, AttributeSet attrs, ResolutionStrategy resolutionStrategy) {
		super(engine, attrs);
		this.resolutionStrategy = resolutionStrategy;
	}	
}
