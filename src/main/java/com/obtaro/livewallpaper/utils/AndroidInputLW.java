package com.obtaro.livewallpaper.utils;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidInput;

/**
 * The wallpaper's input. A wallpaper has no view to listen to: its engine reports each touch
 * through onTap and onDrop, and they are handed to the processor at once, on the engine's thread,
 * so that the processor sees the engine's state as it was at that touch.
 */
public class AndroidInputLW extends AndroidInput {

	public AndroidInputLW(Application app, Context context, AndroidApplicationConfiguration config) {
		// There is no view to listen to, so touches reach this class only through onTap and
		// onDrop.
		super(app, context, null, config);
	}

	@Override
	public void onTap(int x, int y) {
		InputProcessor processor = getInputProcessor();
		// A processor that is not an InputProcessorLW gets no taps or drops.
		if (processor instanceof InputProcessorLW) ((InputProcessorLW) processor).touchTap(x, y);
	}

	@Override
	public void onDrop(int x, int y) {
		InputProcessor processor = getInputProcessor();
		if (processor instanceof InputProcessorLW) ((InputProcessorLW) processor).touchDrop(x, y);
	}
}
