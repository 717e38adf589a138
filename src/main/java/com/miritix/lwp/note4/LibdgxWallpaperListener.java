/*
 * Callbacks for home-screen offset changes and preview state; LibGdxApp implements both as no-ops.
 */
package com.miritix.lwp.note4;

public interface LibdgxWallpaperListener {
	
	public void offsetChange(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset);

	public void setIsPreview(boolean isPreview);

}
