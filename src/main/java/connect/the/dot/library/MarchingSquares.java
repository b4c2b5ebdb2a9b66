/*
 * Scans the picture row by row for the first pixel with a nonzero alpha. From that pixel it walks
 * from corner to corner around the shape, choosing each one-pixel step from which of the four
 * pixels around the current corner are set. The steps are collected into a Path that starts at the
 * first corner. Their count is left in the static SurfaceLen, which each identifyPerimeter call
 * resets first, so it is shared by every instance.
 */
package connect.the.dot.library;

import java.util.ArrayList;
import java.util.List;

/**
 * Traces the outline of the shape in an ARGB picture. A pixel belongs to the shape when its
 * alpha is not 0.
 */
public class MarchingSquares {
	/**
	 * The number of steps of the outline that identifyPerimeter traced last.
	 */
	public static int SurfaceLen;

	private final int width;
	private final int height;
	/**
	 * The pixels are row-major ARGB, with pixel (x, y) at y * width + x, and the array is kept by
	 * reference.
	 */
	private final int[] pixels;

	public MarchingSquares(int width, int height, int[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	private boolean isSet(int x, int y) {
		// The unsigned shift isolates the alpha byte. Coordinates outside the picture count as
		// empty, so corners on the border can be tested without going out of bounds.
		return x >= 0 && y >= 0 && x < width && y < height && (pixels[y * width + x] >>> 24) != 0;
	}

	/**
	 * Finds the first shape pixel, scanning rows from the top, and walks the outline of its shape
	 * clockwise from that pixel's top-left corner back to it. Returns null when no pixel is set.
	 */
	public Path identifyPerimeter() {
		SurfaceLen = 0;
		// The index is split into x = i % width and y = i / width; with width 6, i = 7 is (1, 1).
		for (int i = 0; i < width * height; i++) {
			if (isSet(i % width, i / width)) {
				// No pixel above this one or to its left in its row is set, so its top-left corner
				// lies on the outline and gives state 8, an E step.
				return trace(i % width, i / width);
			}
		}
		return null;
	}

	/**
	 * (x, y) is a pixel corner, the top-left corner of pixel (x, y). The do-while always takes one
	 * step before it checks, because the loop stops when it gets back to the start corner.
	 */
	private Path trace(int startX, int startY) {
		List<Direction> directions = new ArrayList<Direction>();
		int x = startX;
		int y = startY;
		Direction previous = null;
		do {
			// The 2x2 pixels around corner (x, y): 1 top left, 2 top right, 4 bottom left,
			// 8 bottom right. The step keeps the shape on its right-hand side.
			int state = (isSet(x - 1, y - 1) ? 1 : 0) | (isSet(x, y - 1) ? 2 : 0)
					| (isSet(x - 1, y) ? 4 : 0) | (isSet(x, y) ? 8 : 0);
			Direction step;
			switch (state) {
			case 2: case 10: case 14:
				step = Direction.N;
				break;
			case 8: case 12: case 13:
				step = Direction.E;
				break;
			case 4: case 5: case 7:
				step = Direction.S;
				break;
			case 6:
				// Two pixels touching at a corner only: stay on the one just followed.
				step = previous == Direction.W ? Direction.N : Direction.S;
				break;
			case 9:
				// In the StartTest picture, corner (4,3) has the block's pixel at top left and a
				// lone pixel at bottom right. Arriving with S, it steps W and stays on the block.
				step = previous == Direction.N ? Direction.E : Direction.W;
				break;
			// Covers states 1, 3 and 11, plus any other unlisted state.
			default:
				step = Direction.W;
				break;
			}
			switch (step) {
			case N: y--; break;
			case E: x++; break;
			case S: y++; break;
			default: x--; break;
			}
			directions.add(step);
			previous = step;
		} while (x != startX || y != startY);
		// Set only after a full loop, so it stays 0 when no pixel is set.
		SurfaceLen = directions.size();
		return new Path(startX, startY, directions);
	}
}
