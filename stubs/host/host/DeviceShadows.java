// Host stand-ins for the device: an EGL with one RGB565 configuration and a 16-bit depth buffer
// whose window surfaces swap at about 60 frames a second, a GL whose calls draw nothing, and a
// WallpaperManager without Robolectric's own shadow, which fails on SDK 35.
package host;

import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Nested Robolectric shadows answer the EGL calls with fixed values instead of querying a real
 * display.
 */
public class DeviceShadows {

	@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
	public static class ShadowEGLImpl {
		private static final AtomicLong handles = new AtomicLong();
		private static final EGLConfig CONFIG = new EGLConfig() {
		};

		@Implementation
		protected long _eglGetDisplay(Object display) {
			return 1;
		}

		@Implementation
		public boolean eglInitialize(EGLDisplay display, int[] version) {
			return true;
		}

		@Implementation
		public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] configs, int size, int[] count) {
			// Unlike real EGL, the requested spec is ignored, so exactly one config is reported
			// whatever attributes are asked for.
			count[0] = 1;
			if (configs != null && size > 0) configs[0] = CONFIG;
			return true;
		}

		@Implementation
		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			switch (attribute) {
			case EGL10.EGL_RED_SIZE:
			case EGL10.EGL_BLUE_SIZE:
				value[0] = 5;
				break;
			case EGL10.EGL_GREEN_SIZE:
				value[0] = 6;
				break;
			case EGL10.EGL_DEPTH_SIZE:
				value[0] = 16;
				break;
			default:
				value[0] = 0;
			}
			return true;
		}

		@Implementation
		protected long _eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
			return handles.incrementAndGet();
		}

		@Implementation
		protected long _eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
			return handles.incrementAndGet();
		}

		@Implementation
		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			return true;
		}

		@Implementation
		public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			try {
				// Nothing is presented here; the sleep only paces each frame.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return true;
		}
	}

	@Implements(className = "com.google.android.gles_jni.GLImpl", isInAndroidSdk = false)
	public static class ShadowGLImpl {
	}

	@Implements(android.app.WallpaperManager.class)
	public static class ShadowWallpaperManager {
	}
}
