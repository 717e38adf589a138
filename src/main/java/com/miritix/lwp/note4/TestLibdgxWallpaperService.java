/*
 * Provides this service's wallpaper engine: each engine builds a LibGdxApp over the
 * AndroidApplicationLW it receives, registers that app as the wallpaper listener, and then
 * initializes the application with it.
 */
package com.miritix.lwp.note4;

import android.service.wallpaper.WallpaperService;

import com.obtaro.livewallpaper.utils.AndroidApplicationLW;

public class TestLibdgxWallpaperService extends LibdgxWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new ExampleLibdgxWallpaperEngine(this);
	}

	public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine
	{
		public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService libgdxWallpaperService)
		{
			super(libgdxWallpaperService);
		}

		@Override
		protected void initialize(AndroidApplicationLW applicationLW)
		{
			LibGdxApp app = new LibGdxApp(applicationLW);
			setWallpaperListener(app);
			applicationLW.initialize(app, false);
		}
	}
}
