/*
 * Checks the first start: 20 dots, nothing touched, the hint on, and every dot close to the traced
 * outline. Then it checks the tracer directly on a small hand-built picture, and banner heights at
 * three screen widths.
 */
package bradezo.connect.dot.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import connect.the.dot.library.Direction;
import connect.the.dot.library.MarchingSquares;
import connect.the.dot.library.Path;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsFirstPictureTracedIntoTwentyDots() throws Exception {
		DotMain game = startGame();

		assertFalse(game.isFinishing());
		assertEquals(20, Start.Numbers_blue.size());
		assertEquals(20, DotView.NUMBER_OF_DOTS);
		assertEquals(-1, DotMain.puzzleView.CurPoint);
		assertTrue("dot 1 is shown as a hint", DotMain.ShowHint);
		Path outline = DotMain.puzzleView.path;
		Set<Point> onOutline = new HashSet<Point>();
		// Replays the outline from its origin, adding each step, to collect every corner it passes
		// through.
		int x = outline.getOriginX(), y = outline.getOriginY();
		for (Direction step : outline.getDirections()) {
			x += step == Direction.E ? 1 : step == Direction.W ? -1 : 0;
			y += step == Direction.S ? 1 : step == Direction.N ? -1 : 0;
			onOutline.add(new Point(x, y));
		}
		for (int i = 0; i < 20; i++) {
			Point dot = dot(i);
			boolean near = false;
			for (Point p : onOutline)
				near |= Math.abs(p.x - dot.x) <= DotMain.NumberWidth && Math.abs(p.y - dot.y) <= DotMain.NumberWidth;
			assertTrue("dot " + (i + 1) + " lies on the outline", near);
		}
	}

	@Test
	public void tracerClosesTheOutlineOfTheTopShapeAndCountsItsSteps() {
		// A 3x2 block at (1,1), and below it a pixel that touches it only at a corner.
		int w = 6, h = 5;
		// With index y * 6 + x, pixels 7 to 9 and 13 to 15 form the block over (1..3, 1..2), and
		// 22 is (4,3), which meets the block's pixel (3,2) only at a corner.
		int[] pixels = new int[w * h];
		for (int i : new int[] { 7, 8, 9, 13, 14, 15, 22 })
			pixels[i] = 0xFF000000;
		pixels[0] = 0x00FFFFFF; // colour without alpha is no shape

		Path path = new MarchingSquares(w, h, pixels).identifyPerimeter();

		assertEquals(1, path.getOriginX());
		assertEquals(1, path.getOriginY());
		// 3 E, 2 S, 3 W, 2 N. At corner (4,3) the previous step was S, so the tracer steps W and
		// leaves the lone pixel out.
		assertEquals(10, MarchingSquares.SurfaceLen);
		assertEquals(Arrays.asList(Direction.E, Direction.E, Direction.E, Direction.S, Direction.S,
				Direction.W, Direction.W, Direction.W, Direction.N, Direction.N), path.getDirections());
		// A picture with every alpha 0 has no shape, so the result is null.
		assertNull(new MarchingSquares(w, h, new int[w * h]).identifyPerimeter());
	}

	@Test
	public void bannerIs50dpOnNarrowScreens60On480dpAnd90On728dp() {
		startGame();
		// The default test screen is too narrow for the wider banners, so the height is 50.
		assertEquals(50, DotMain.adparams_height);
		// The new qualifiers apply to activities built afterwards, so choose_book is built fresh
		// for each width.
		RuntimeEnvironment.setQualifiers("w500dp-h800dp");
		assertEquals(60, Robolectric.buildActivity(choose_book.class).setup().get().adparams_height);
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		assertEquals(90, Robolectric.buildActivity(choose_book.class).setup().get().adparams_height);
	}
}
