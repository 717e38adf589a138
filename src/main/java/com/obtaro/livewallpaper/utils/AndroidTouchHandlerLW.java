/*
 * Callbacks for a tap or a drop at pixel x, y, with the input that produced it.
 */
package com.obtaro.livewallpaper.utils;

public interface AndroidTouchHandlerLW {
	public void onTap (int x, int y, AndroidInputLW input) ;
	public void onDrop ( int x, int y, AndroidInputLW input) ;
	
}
