/*
 * A live wallpaper service whose engines each run an AndroidApplicationLW and draw through its
 * GLBaseSurfaceView. Subclasses create the engines and set up each app in initialize. The engine's
 * visibility changes pause or resume both the app and the view, and its touch events go to the
 * app's input. Engines of one service share previousEngine, and isFingerDown is static, so every
 * engine in the process shares it.
 */
package com.miritix.lwp.note4;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.obtaro.livewallpaper.surface.GLBaseSurfaceView;
import com.obtaro.livewallpaper.utils.AndroidApplicationLW;
import com.obtaro.livewallpaper.utils.AndroidGraphicsLW;
import com.obtaro.livewallpaper.utils.AndroidInputLW;

public abstract class LibdgxWallpaperService extends WallpaperService {

	private final String TAG="GDX-LW-Service";
	private boolean DEBUG=false;
	private LibdgxWallpaperEngine previousEngine;
	/**
	 * True from a down or pointer-down event until the next up or pointer-up event on any engine.
	 */
	public static boolean isFingerDown;
	
	public LibdgxWallpaperService() {
	}
	
	@Override
	public void onCreate() {
		if(DEBUG) Log.d(TAG," > LibdgxWallpaperService - onCreate()");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		if(DEBUG) Log.d(TAG," > LibdgxWallpaperService - onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public abstract Engine onCreateEngine();
	
	public abstract class LibdgxWallpaperEngine extends Engine{

		protected AndroidApplicationLW app;		
		protected GLBaseSurfaceView view;
		protected LibdgxWallpaperListener wallpaperListener;
		
		/**
		 * The subclass's initialize runs before the view is read.
		 */
		public LibdgxWallpaperEngine(LibdgxWallpaperService wallpaperService) {
			if(DEBUG) Log.d(TAG," > MyEngine() "+this.hashCode());
			app = new AndroidApplicationLW(wallpaperService,this);
			
			initialize(app);
			
			// The cast assumes the app's graphics is an AndroidGraphicsLW; any other type throws
			// ClassCastException.
			view = ((AndroidGraphicsLW) app.getGraphics()).getView();
		}
		
		protected abstract void initialize(AndroidApplicationLW app);
		
		/**
		 * Must be called before onCreate, which uses the listener without a null check.
		 */
		public void setWallpaperListener(LibdgxWallpaperListener wallpaperListener){
			this.wallpaperListener = wallpaperListener;
		}
		
		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			if(DEBUG) Log.d(TAG," > onCreate() "+this.hashCode());
			super.onCreate(surfaceHolder);
			
			//Pause the previous engine's surface view
			if(previousEngine != null) previousEngine.view.onPause();			
			previousEngine = this;
			
			wallpaperListener.setIsPreview(isPreview());
		}

		@Override
		public void onDestroy() {
			if(DEBUG) Log.d(TAG," > onDestroy() "+this.hashCode());
			view.onDestroy();
			app.onDestroy();
			// An older engine being destroyed leaves previousEngine pointing at the newer engine.
			if(previousEngine == this) previousEngine = null;
			super.onDestroy();		
		}
		
		//Pause this engine
		public void onPause() {
			if(DEBUG) Log.d(TAG," > onPause() "+this.hashCode());
			app.onPause();
			view.onPause();
		}

		//Resume this engine
		public void onResume() {
			if(DEBUG) Log.d(TAG," > onResume() "+this.hashCode());
			app.onResume();
			view.onResume();
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if(DEBUG) Log.d(TAG," > onSurfaceChanged() "+isPreview()+" "+this.hashCode());
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			if(DEBUG) Log.d(TAG," > onSurfaceCreated() "+this.hashCode());
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			if(DEBUG) Log.d(TAG," > onSurfaceDestroyed() "+this.hashCode());
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if(DEBUG) Log.d(TAG," > onVisibilityChanged("+visible+") "+this.hashCode());
			
			// Resume and pause both handle the app before its view.
			if(visible) onResume();
			else onPause();
			
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Coordinates are truncated to int; a drag reports onTap, while each press or release
			// reports onDrop.
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:					
					isFingerDown=true;
					((AndroidInputLW)app.getInput()).onDrop((int)event.getX(), (int)event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					((AndroidInputLW)app.getInput()).onTap((int)event.getX(), (int)event.getY());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					isFingerDown=false;
					((AndroidInputLW)app.getInput()).onDrop((int)event.getX(), (int)event.getY());
					break;
				case MotionEvent.ACTION_POINTER_DOWN:					
					isFingerDown=true;
					((AndroidInputLW)app.getInput()).onDrop((int)event.getX(), (int)event.getY());
					break;
			}
		}
		
	}
}
