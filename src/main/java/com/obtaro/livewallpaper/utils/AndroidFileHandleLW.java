/*
 * Gives libGDX file handles whose internal files are read through the service's AssetManager, so
 * code given these handles loads the wallpaper's assets. Every other file type is read by
 * FileHandle's own code.
 */
package com.obtaro.livewallpaper.utils;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A file handle whose internal files are the wallpaper's assets.
 */
public class AndroidFileHandleLW extends FileHandle {
	private final AssetManager assets;

	public AndroidFileHandleLW(AssetManager assets, String fileName, FileType type) {
		super(fileName, type);
		this.assets = assets;
	}

	@Override
	public InputStream read() {
		if (type != FileType.Internal) return super.read();
		try {
			// The asset path is the handle's path as given. An asset that can't be opened becomes
			// a GdxRuntimeException that names the path.
			return assets.open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading asset: " + path(), e);
		}
	}
}
