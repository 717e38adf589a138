package com.obtaro.livewallpaper.utils;

import com.badlogic.gdx.InputProcessor;

public interface InputProcessorLW extends InputProcessor {

	/** Called when a finger or the mouse was dragged.
	 * @param pointer the pointer id.
	 * @return whether the input was processed */
	public boolean touchDragged (int screenX, int screenY, int pointer);
	
	/**
	 * A short tap at the given screen point, separate from touchDown.
	 */
	public void touchTap (int x, int y) ;

	/**
	 * Release of a touch at the given screen point.
	 */
	public void touchDrop ( int x, int y) ;

	@Override
	public boolean touchDown (int x, int y, int pointer, int button);

}
