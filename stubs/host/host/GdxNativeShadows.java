// Host stand-ins for libGDX 0.9.9's native code, which has no build for every machine here: the
// natives that its GLES 1.x paths reach, done in Java (matrix maths, buffers, PNG decoding).
package host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class GdxNativeShadows {

	/** 4 by 4 matrices stored column after column. */
	@Implements(value = Matrix4.class, isInAndroidSdk = false)
	public static class ShadowMatrix4 {

		/** mata = mata * matb */
		@Implementation
		public static void mul(float[] mata, float[] matb) {
			float[] product = new float[16];
			for (int column = 0; column < 4; column++)
				for (int row = 0; row < 4; row++)
					for (int k = 0; k < 4; k++)
						product[column * 4 + row] += mata[k * 4 + row] * matb[column * 4 + k];
			System.arraycopy(product, 0, mata, 0, 16);
		}

		/** Inverts in place by Gauss-Jordan elimination; false, and unchanged, if singular. */
		@Implementation
		public static boolean inv(float[] values) {
			double[][] m = new double[4][8];
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++)
					m[row][column] = values[column * 4 + row];
				m[row][4 + row] = 1;
			}
			for (int column = 0; column < 4; column++) {
				int pivot = column;
				for (int row = column + 1; row < 4; row++)
					if (Math.abs(m[row][column]) > Math.abs(m[pivot][column])) pivot = row;
				if (m[pivot][column] == 0) return false;
				double[] swap = m[pivot];
				m[pivot] = m[column];
				m[column] = swap;
				double scale = m[column][column];
				for (int k = 0; k < 8; k++)
					m[column][k] /= scale;
				for (int row = 0; row < 4; row++) {
					double factor = m[row][column];
					if (row != column && factor != 0)
						for (int k = 0; k < 8; k++)
							m[row][k] -= factor * m[column][k];
				}
			}
			for (int row = 0; row < 4; row++)
				for (int column = 0; column < 4; column++)
					values[column * 4 + row] = (float) m[row][4 + column];
			return true;
		}

		/** Projects numVecs vectors of 3 floats, stride floats apart, with the perspective divide. */
		@Implementation
		public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
			for (int i = offset, n = 0; n < numVecs; n++, i += stride) {
				float x = vecs[i], y = vecs[i + 1], z = vecs[i + 2];
				float w = 1 / (x * mat[3] + y * mat[7] + z * mat[11] + mat[15]);
				vecs[i] = (x * mat[0] + y * mat[4] + z * mat[8] + mat[12]) * w;
				vecs[i + 1] = (x * mat[1] + y * mat[5] + z * mat[9] + mat[13]) * w;
				vecs[i + 2] = (x * mat[2] + y * mat[6] + z * mat[10] + mat[14]) * w;
			}
		}
	}

	@Implements(value = BufferUtils.class, isInAndroidSdk = false)
	public static class ShadowBufferUtils {

		@Implementation
		protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
			return ByteBuffer.allocateDirect(numBytes);
		}

		/**
		 * Empty: the buffer is a direct buffer that the garbage collector frees, where libGDX
		 * frees native memory here at once.
		 */
		@Implementation
		protected static void freeMemory(ByteBuffer buffer) {
		}

		/** Copies numFloats floats from src[offset] to the start of dst, whatever its position. */
		@Implementation
		protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
			((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder()).clear().asFloatBuffer()
					.put(src, offset, numFloats);
		}
	}

	/** Decodes to RGBA8888: the wallpaper loads its images in their own format, so none is converted. */
	@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
	public static class ShadowGdx2DPixmap {

		@Implementation
		protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat)
				throws IOException {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
			if (image == null) return null;
			int width = image.getWidth(), height = image.getHeight();
			ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int argb = image.getRGB(x, y);
					pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
				}
			}
			pixels.flip();
			nativeData[0] = 1;
			nativeData[1] = width;
			nativeData[2] = height;
			nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
			return pixels;
		}

		@Implementation
		protected static void free(long basePtr) {
		}

		@Implementation
		public static void setBlend(int blend) {
		}

		@Implementation
		public static void setScale(int scale) {
		}
	}

	/** Nothing to load: the natives are the shadows above. */
	@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
	public static class ShadowGdxNativesLoader {

		@Implementation
		public static void load() {
		}
	}
}
