package com.miritix.lwp.note4;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/**
 * The water over the background: a grid of cells whose heights carry waves from cell to cell,
 * drawn as a textured mesh in which the slope of the waves bends the texture coordinates, so that
 * the ripples show through an orthographic camera too.
 */
public class WaterRipples {

	// The settings: Setting writes and saves them, LibGdxApp reads them back from "LWallpaer".
	public static boolean isSoundEnable = true;
	public static boolean isTouchEnable = true;
	/** How far a touch pushes the water; negative, and its size is the ripple radius shown. */
	public static float DISPLACEMENT = -20f;

	/** The grid that the screen would hold, in cells. */
	public static short width, height;
	/** Cell size in pixels: 1080 pixels with a cell size of 10 give a grid 108 cells wide. */
	public static final int CellSuggestedDimension = 10;

	/** The share of a wave's height that each step keeps. */
	static final float DAMPING = 0.96f;
	/** How many cells the texture is shifted by per unit of slope. */
	static final float REFRACTION = 0.1f;

	final short columns, rows;
	final float x, y;
	float z;
	// Heights at the grid's vertices, (columns + 1) by (rows + 1), row after row; the edges stay 0.
	float[] current, previous;
	private final float[] vertices;
	private final Mesh mesh;
	private final Vector3 touchPoint = new Vector3();
	private final Plane plane = new Plane(new Vector3(0, 0, 1), 0);

	/**
	 * A grid of width by height cells of one unit at depth z with its origin at (x, y). The
	 * caller binds the texture before each render.
	 */
	public WaterRipples(float z, float x, float y, short width, short height, Texture texture) {
		this.columns = width;
		this.rows = height;
		this.x = x;
		this.y = y;
		int points = (width + 1) * (height + 1);
		current = new float[points];
		previous = new float[points];
		vertices = new float[points * 5];
		// Indices are shorts, so the grid must keep (width + 1) * (height + 1) vertices within a
		// short's range; 32 by 47 cells give 33 * 48 = 1584.
		short[] indices = new short[width * height * 6];
		int n = 0;
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				// Two triangles per cell, corner, corner + 1, above and above, corner + 1, above +
				// 1; with width 32, cell (0, 0) uses vertices 0, 1, 33 and 33, 1, 34.
				short corner = (short) (row * (width + 1) + column);
				short above = (short) (corner + width + 1);
				indices[n++] = corner;
				indices[n++] = (short) (corner + 1);
				indices[n++] = above;
				indices[n++] = above;
				indices[n++] = (short) (corner + 1);
				indices[n++] = (short) (above + 1);
			}
		}
		mesh = new Mesh(false, points, indices.length, new VertexAttribute(Usage.Position, 3,
				"a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		mesh.setIndices(indices);
		// This also fills the vertices, so the mesh has them before the first render.
		updateZ(z);
	}

	/** Moves the grid to depth z. */
	public void updateZ(float z) {
		this.z = z;
		// With normal (0, 0, 1) and d = -z, the plane holds exactly the points at depth z.
		plane.set(0, 0, 1, -z);
		updateVertices();
	}

	/**
	 * Pushes the cell under the screen point (y growing down) by DISPLACEMENT; a point off the
	 * grid changes nothing.
	 */
	public void touchScreen(Camera camera, int screenX, int screenY) {
		if (!Intersector.intersectRayPlane(camera.getPickRay(screenX, screenY), plane, touchPoint))
			return;
		// Cells are one unit, so rounding picks the nearest vertex.
		int column = Math.round(touchPoint.x - x);
		int row = Math.round(touchPoint.y - y);
		// Vertices run from 0 to columns and 0 to rows inclusive, so both ends count as on the
		// grid.
		if (column < 0 || column > columns || row < 0 || row > rows)
			return;
		current[row * (columns + 1) + column] += DISPLACEMENT;
	}

	/**
	 * Advances the waves one step and draws the grid; with wireframe its edges only. The caller has
	 * applied the camera.
	 */
	public void render(Camera camera, boolean wireframe) {
		step();
		updateVertices();
		mesh.render(wireframe ? GL10.GL_LINE_STRIP : GL10.GL_TRIANGLES);
	}

	/** Each inner cell takes the mean of its neighbours less its own last height, damped. */
	void step() {
		int stride = columns + 1;
		for (int row = 1; row < rows; row++) {
			for (int column = 1; column < columns; column++) {
				int i = row * stride + column;
				// Writing into previous in place is sound because previous[i] is read only at i; a
				// -20 push among zeros gives each of its four neighbours (-20 / 2 - 0) * 0.96 =
				// -9.6.
				previous[i] = ((current[i - 1] + current[i + 1] + current[i - stride] + current[i + stride])
						/ 2 - previous[i]) * DAMPING;
			}
		}
		// The new heights become current and this step's heights become the previous ones for the
		// next step.
		float[] swap = current;
		current = previous;
		previous = swap;
	}

	private void updateVertices() {
		int stride = columns + 1;
		int n = 0;
		for (int row = 0; row <= rows; row++) {
			for (int column = 0; column <= columns; column++) {
				int i = row * stride + column;
				// Edge vertices lack a neighbour on one side, so their slope is 0 and their
				// texture stays put.
				float slopeX = column > 0 && column < columns ? current[i + 1] - current[i - 1] : 0;
				float slopeY = row > 0 && row < rows ? current[i + stride] - current[i - stride] : 0;
				vertices[n++] = x + column;
				vertices[n++] = y + row;
				vertices[n++] = z;
				// Column 16 of 32 with a slope of -20 maps to (16 - 2) / 32 = 0.4375 instead of
				// 0.5.
				vertices[n++] = (column + slopeX * REFRACTION) / columns;
				// the texture's first row is the image's top
				vertices[n++] = 1 - (row + slopeY * REFRACTION) / rows;
			}
		}
		mesh.setVertices(vertices);
	}
}
