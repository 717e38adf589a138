/*
 * A libGDX application that draws a rippling-water background with particle effects for a live
 * wallpaper. The constructor loads settings into WaterRipples' static flags. create loads the
 * background texture, the bubble sound, the grid size in cells and two particle effects. resize
 * then builds the camera through resetCamera and a WaterRipples grid sized to the screen. render
 * advances cameraX each frame, draws the ripples, then each enabled particle effect. The touch
 * callbacks disturb the grid and move the tap effect, and a tap that is released where it went
 * down switches between the 2D and 3D camera. waterRipples stays null until a resize of at least
 * 200 px on each side, and render and the touch handlers skip the ripples while it is null.
 */
package com.miritix.lwp.note4;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.obtaro.livewallpaper.utils.AndroidApplicationLW;
import com.obtaro.livewallpaper.utils.AndroidFileHandleLW;
import com.obtaro.livewallpaper.utils.InputProcessorLW;

public class LibGdxApp implements ApplicationListener, InputProcessorLW,
		LibdgxWallpaperListener {

	Texture backgroundTexture_Aqua;

	SpriteBatch spriteBatch;

	public static ParticleEffect touchParticleEffect_bg;

	Array<ParticleEmitter> pArray_bg;

	int pSize_bg;

	SpriteBatch spriteBatch_bg;

	/**
	 * cameraX is measured in grid cells, not pixels.
	 */
	float elapsedSeconds = 0, cameraX;

	WaterRipples waterRipples;
	/**
	 * The middle of the ripple grid, set by resetCamera. The perspective branch of render aims the
	 * camera at this point.
	 */
	Vector3 gridCentre = new Vector3();
	Vector3 tempVector1 = new Vector3();
	Vector3 tempVector2 = new Vector3();
	Camera camera;
	/**
	 * Chooses an orthographic (true) or a perspective camera in resetCamera. touchUp flips it.
	 */
	boolean force2D = true;
	/**
	 * Cells added to cameraX each frame. The sign flips at each edge of the grid.
	 */
	float cameraXShift = 1.4f;

	SharedPreferences sharedPreferences;

	/**
	 * render draws the background effect only when this is true, and the tap effect only when
	 * TOUCH_ANIM_ENABLE is true.
	 */
	boolean BG_ANIM_ENABLE = false;

	public static ParticleEffect touchParticleEffect;
	Array<ParticleEmitter> pArray;
	int pSize;

	boolean TOUCH_ANIM_ENABLE = true;

	AndroidApplicationLW parentService;

	/**
	 * Writes sound_enable and ripple_radius, then fills the WaterRipples settings from the keys
	 * KEY, KEY1 and KEY2. Each of those falls back to true, -20 or true when the key is absent.
	 */
	public LibGdxApp(AndroidApplicationLW androidApplication) {
		parentService = androidApplication;

		sharedPreferences = parentService.getService().getSharedPreferences(
				"LWallpaer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("sound_enable", true);
		editor.putFloat("ripple_radius", -20.0f);
		editor.commit();

		/**
		 * Default setting values will be initialised here
		 */

		WaterRipples.isSoundEnable = sharedPreferences.getBoolean("KEY", true);
		WaterRipples.DISPLACEMENT = sharedPreferences.getFloat("KEY1", -20f);
		WaterRipples.isTouchEnable = sharedPreferences.getBoolean("KEY2", true);

	}

	@Override
	public void create() {

		// Water RIPPLE-------------

		Gdx.input.setInputProcessor(this);
		// Allows textures whose sides are not powers of two to load.
		Texture.setEnforcePotImages(false);
		
		backgroundTexture_Aqua = new Texture(Gdx.files.internal("data/note4_p2.png"));
		// The sound is read from the wallpaper service's assets through AndroidFileHandleLW, not
		// through Gdx.files.
		sound = Gdx.audio.newSound(new AndroidFileHandleLW(parentService
				.getService().getAssets(), "data/water_bubble.mp3",
				Files.FileType.Internal));
		backgroundTexture_Aqua.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		backgroundTexture_Aqua.setWrap(Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		DisplayMetrics dMetrics = new DisplayMetrics();
		WindowManager windM = (WindowManager) parentService.getService()
				.getSystemService(Context.WINDOW_SERVICE);
		windM.getDefaultDisplay().getMetrics(dMetrics);

		// render compares cameraX against WaterRipples.width.
		WaterRipples.width = (short) (dMetrics.widthPixels / WaterRipples.CellSuggestedDimension);
		WaterRipples.height = (short) (dMetrics.heightPixels / WaterRipples.CellSuggestedDimension);

		// Particle Effect
		try {
			spriteBatch = new SpriteBatch();
			Gdx.input.setInputProcessor(this);
			touchParticleEffect = new ParticleEffect();
			touchParticleEffect.load(
					Gdx.files.internal("effects/ParticlePlayer"),
					Gdx.files.internal("effects"));

			touchParticleEffect.setPosition(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);

			// Copies the loaded emitters, then keeps only the first in the effect, so pSize is 1
			// on success. A file with no emitters makes get(0) throw. The catch below only logs
			// it, and the effect is left with no emitters.
			pArray = new Array<ParticleEmitter>(
					touchParticleEffect.getEmitters());
			touchParticleEffect.getEmitters().clear();
			touchParticleEffect.getEmitters().add(
					pArray.get(0));
			pSize = touchParticleEffect.getEmitters().size;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Particle Effect From bg
		try {
			spriteBatch_bg = new SpriteBatch();
			Gdx.input.setInputProcessor(this);
			touchParticleEffect_bg = new ParticleEffect();
			touchParticleEffect_bg
					.load(Gdx.files.internal("effects/ParticlePlayer_bg"),
							Gdx.files.internal("effects"));

			// The background effect starts at the left edge, halfway up the screen.
			touchParticleEffect_bg.setPosition(0, Gdx.graphics.getHeight() / 2);

			pArray_bg = new Array<ParticleEmitter>(
					touchParticleEffect_bg.getEmitters());
			touchParticleEffect_bg.getEmitters().clear();
			touchParticleEffect_bg.getEmitters().add(
					pArray_bg.get(0));
			pSize_bg = touchParticleEffect_bg.getEmitters().size;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void render() {
		// The screen is cleared to white before anything is drawn.
		Gdx.gl.glClearColor(1, 1, 1, 1);

		// -------------Ripples Water
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (waterRipples != null) {
			// cameraX bounces between 0 and the grid width, and only at a bounce is the camera
			// moved or updated.
			cameraX += cameraXShift;
			// Example: with a width of 54 and cameraX at 53.9, adding 1.4 gives 55.3. The shift
			// becomes -1.4 and cameraX is clamped to 54. With an orthographic camera, only update
			// runs here.
			if (cameraX > WaterRipples.width || cameraX < 0) {
				cameraXShift = -cameraXShift;
				cameraX = cameraX < 0 ? 0 : WaterRipples.width;
				if (camera instanceof PerspectiveCamera) {
					// Finds the distance at which the grid's half-height fills half the vertical
					// field of view: dist = gridCentre.y / sin(half-fov). The factor 0.01745329
					// converts degrees to radians. In portrait the half-angle is narrowed with
					// atan(aspect * tan). Example: 67° and a gridCentre.y of 48 give 48 /
					// sin(33.5°) ≈ 87. At aspect 0.5625 the angle becomes about 20.4°, so dist ≈
					// 137.6.
					float aspectRatio = 1.0f * Gdx.graphics.getWidth()
							/ Gdx.graphics.getHeight(), fovY = 0.5f
							* (((PerspectiveCamera) camera).fieldOfView * 0.01745329f), dist = gridCentre.y;
					if (aspectRatio < 1.0f) {
						dist = gridCentre.y;
						fovY = (float) Math.atan(aspectRatio * Math.tan(fovY));
					}
					dist = dist / (float) Math.sin(fovY); // dist is now
															// calculated
					Vector3 eyeToCenter = camera.direction.cpy().nor()
							.mul(dist);
					Vector3 eye = gridCentre.cpy().sub(eyeToCenter);
					camera.position.set(eye);
				}
				camera.update();
			}
		}

		// Only the GL 1.x fixed pipeline needs the camera matrices loaded into GL. The GL 2.0 path
		// does not apply them here.
		if (this.camera != null && !Gdx.graphics.isGL20Available()) {
			camera.apply(Gdx.gl10);
		}

		GLCommon gl = Gdx.graphics.isGL20Available() ? Gdx.gl20 : Gdx.gl10;

		if (waterRipples != null) {
			// The background is bound to texture unit 0 before the grid renders, so the grid draws
			// that texture under its distortion.
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			backgroundTexture_Aqua.bind(0);
			waterRipples.render(camera, false);
		}

		// Particle Effect -----------------------

		if (TOUCH_ANIM_ENABLE) {
			// An exception here, including one from a batch or effect left null by a failed
			// create, is only logged, and the frame goes on.
			try {
				spriteBatch.begin();
				touchParticleEffect.draw(spriteBatch,
						Gdx.graphics.getDeltaTime());
				spriteBatch.end();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Particle Effect from Bg ---------------------

		if (BG_ANIM_ENABLE) {
			try {
				spriteBatch_bg.begin();
				touchParticleEffect_bg.draw(spriteBatch_bg,
						Gdx.graphics.getDeltaTime());
				spriteBatch_bg.end();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Always drops the old camera first. For a surface smaller than 200 px on either side it
	 * returns null and leaves camera null. Otherwise it sizes the camera in cells and centres it
	 * on the grid, then returns the grid's width, height and depth. Depth sits one fifth of the
	 * way from near to far in front of the camera. Example: near 1 and far 100 give z = -(1 +
	 * 99/5) = -20.8.
	 */
	private Vector3 resetCamera(int width, int height) {
		camera = null;
		if (width >= 200 && height >= 200) {
			short _width ;
			short _height;

			_width = (short) (width / WaterRipples.CellSuggestedDimension);
			_height = (short) (height / WaterRipples.CellSuggestedDimension);
			if (force2D) {
				// The viewport is given in cells, so one world unit equals one grid cell.
				camera = new OrthographicCamera(_width, _height);
				((OrthographicCamera) camera).zoom = 1;

			} else
				camera = new PerspectiveCamera(67, _width, _height);
			cameraX = _width / 2.0f;
			camera.position.set(cameraX, _height / 2.0f, 0);

			float _z = camera.position.z - (camera.near + (camera.far - camera.near) / 5);
			gridCentre.set(_width / 2.0f, _height / 2.0f, _z);
			camera.update();

			return new Vector3(_width, _height, _z);
		}
		return null;
	}

	@Override
	public void resize(int width, int height) {
		// The old grid is cleared first, so a surface that is too small leaves no grid at all.
		// Every resize builds a fresh grid and discards any ripples in progress.
		waterRipples = null;
		Vector3 gridDims = resetCamera(width, height);

		if (gridDims != null)
			waterRipples = new WaterRipples(gridDims.z, 0.0f, 0.0f,
					(short) gridDims.x, (short) gridDims.y,
					backgroundTexture_Aqua);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
	}

	/**
	 * Records where the touch went down, so touchUp can tell a tap from a drag. Returning false
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		if (waterRipples != null) {
			waterRipples.touchScreen(camera, x, y);

		}
		xTouchDown = x;
		yTouchDown = y;
		return false;
	}

	int xTouchDown = 0;

	int yTouchDown = 0;

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (waterRipples != null) {
			waterRipples.touchScreen(camera, x, y);

		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// A release where the touch went down switches between 2D and 3D.
		if (pointer == 0) {
			if (xTouchDown == x && yTouchDown == y) {
				force2D = !force2D;
				// Rebuilds the camera in the new mode. The existing grid is moved to the new depth
				// with updateZ instead of being rebuilt, so its ripples carry on.
				Vector3 gridDims = resetCamera(Gdx.graphics.getWidth(),
						Gdx.graphics.getHeight());
				if (gridDims != null)
					waterRipples.updateZ(gridDims.z);

			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {

		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public void dispose() {
		// Each resource is checked for null, because create may have failed before loading it.
		if (backgroundTexture_Aqua != null)
			backgroundTexture_Aqua.dispose();

		// The batches are null if create failed before building them.
		if (spriteBatch != null)
			spriteBatch.dispose();
		if (spriteBatch_bg != null)
			spriteBatch_bg.dispose();
		if (sound != null)
			sound.dispose();
	}

	// our sound object
	Sound sound;

	/**
	 * Restarts the whole tap effect at the touch point. The y value is flipped because touch y
	 * counts down from the top while the batch draws upward. Example: on a 1920 px screen, y 300
	 * becomes 1620. When touch is disabled, allowCompletion lets running particles finish without
	 * new ones.
	 */
	@Override
	public void touchTap(int x, int y) {

		// particle effect

		if (touchParticleEffect != null && TOUCH_ANIM_ENABLE) {

			try {
				touchParticleEffect.start();
				touchParticleEffect.setPosition(x, -y
						+ Gdx.graphics.getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// water ripple

		if (waterRipples != null && WaterRipples.isTouchEnable) {
			waterRipples.touchScreen(camera, x, y);
		}

		if (!WaterRipples.isTouchEnable) {
			try {
				touchParticleEffect.allowCompletion();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Restarts only the first emitter, the one create kept in the effect. The bubble sound plays
	 * at 60% volume only while LibdgxWallpaperService.isFingerDown and both sound and touch are
	 * enabled.
	 */
	@Override
	public void touchDrop(int x, int y) {

		// particle effect

		if (touchParticleEffect != null && TOUCH_ANIM_ENABLE) {
			try {
				pArray.get(0).start();
				touchParticleEffect.setPosition(x, -y
						+ Gdx.graphics.getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// water ripple

		if (waterRipples != null && WaterRipples.isTouchEnable) {
			if (LibdgxWallpaperService.isFingerDown && WaterRipples.isSoundEnable&& WaterRipples.isTouchEnable) {
				sound.play(0.60f);
			}
			waterRipples.touchScreen(camera, x, y);
		}

		if (!WaterRipples.isTouchEnable) {
			try {
				touchParticleEffect.allowCompletion();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Scrolling the home screen does not move the scene.
	 */
	@Override
	public void offsetChange(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {

	}

	@Override
	public void setIsPreview(boolean isPreview) {

	}

}
