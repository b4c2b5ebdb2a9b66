/*
 * Plays the first picture by touch. Dots touched in order advance CurPoint, play their number and
 * draw joining lines, and the full picture appears after the last dot. Touches out of order or on
 * empty space change nothing, and the hint comes back after its timer. Next and previous stay
 * inside the category and retrace the picture, and choosing a category in choose_book loads its
 * first picture.
 */
package bradezo.connect.dot.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import connect.the.dot.library.Path;

public class PlayTest extends GameTestBase {

	/**
	 * The legacy canvas shadow records draw calls, so tests can count drawn lines and read a text
	 * description of what was drawn.
	 */
	static ShadowLegacyCanvas drawPuzzle() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
		DotMain.puzzleView.draw(canvas);
		return (ShadowLegacyCanvas) shadowOf(canvas);
	}

	@Test
	public void dotsTouchedInOrderDrawLinesPlayTheirNumbersAndShowThePicture() throws Exception {
		// Every media source reports a 500 ms duration and no preparation delay, so the player can
		// start and report that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		DotMain game = startGame();
		DotView view = DotMain.puzzleView;
		for (int i = 0; i < 20; i++) {
			touchDot(i);
			assertEquals(i, view.CurPoint);
			// The player's source must be the app resource URI built from Soundid_arr[0][i], the
			// sound for dot i.
			assertEquals(DataSource.toDataSource("android.resource://" + game.getPackageName() + "/"
					+ DotView.Soundid_arr[0][i]), shadowOf(view.sound).getDataSource());
			assertTrue(view.sound.isPlaying());
			if (i == 2)
				assertEquals(2, drawPuzzle().getLinePaintHistoryCount());
		}
		// After the twentieth dot the view draws the picture bitmap, which the shadow records as
		// valentine1 scaled.
		assertTrue(drawPuzzle().getDescription().contains("drawable/valentine1 scaled"));
	}

	@Test
	public void touchesOutOfOrderOrOnEmptySpaceChangeNothing() throws Exception {
		startGame();
		touchDot(1);
		// Half the screen width at y 200 is taken as space with no dot.
		liftFingerAt(DotMain.dm.widthPixels / 2, 200);
		// -1 means no dot has been accepted yet.
		assertEquals(-1, DotMain.puzzleView.CurPoint);
		touchDot(0);
		touchDot(0);
		touchDot(2);
		// Touching dot 0 again and skipping to dot 2 both leave progress at dot 0.
		assertEquals(0, DotMain.puzzleView.CurPoint);
	}

	@Test
	public void hintShowsNextDotAfterAFullTimerPeriodAndHidesOnRightTouch() throws Exception {
		startGame();
		touchDot(0);
		assertFalse(DotMain.ShowHint);
		// Polls for up to 8 s of real time, idling the main looper every 50 ms so posted work
		// runs. If the hint has not come back, the test fails.
		long end = System.currentTimeMillis() + 8000;
		while (!DotMain.ShowHint && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(DotMain.ShowHint);
		touchDot(1);
		assertFalse(DotMain.ShowHint);
	}

	@Test
	public void nextAndPreviousTraceTheirPictureAfresh() throws Exception {
		DotMain game = startGame();
		touchDot(0);
		// The first path is kept to show that next traces a new one.
		Path first = DotMain.puzzleView.path;
		game.findViewById(R.id.next).performClick();
		assertEquals(1, DotMain.ActiveInd);
		assertEquals(-1, DotMain.puzzleView.CurPoint);
		assertNotSame(first, DotMain.puzzleView.path);
		game.findViewById(R.id.prev).performClick();
		assertEquals(0, DotMain.ActiveInd);
		// Back on picture 0, the new trace starts on the same row as the first.
		assertEquals(first.getOriginY(), DotMain.puzzleView.path.getOriginY());
	}

	// Here the 100 x 100 picture needs no scaling, and the real Bitmap code hands back the same one.
	@Test
	@Config(qualifiers = "w100dp-h170dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureThatAlreadyHasTheDrawingSizeIsTraced() throws Exception {
		startGame();
		// orig must still be usable after the scaling call returned the same bitmap.
		assertFalse(DotMain.puzzleView.orig.isRecycled());
		// Dot index 19 exists, so all 20 dots were placed.
		assertNotNull(dot(19));
	}

	@Test
	public void nextAndPreviousStopAtBothEndsOfTheCategory() {
		DotMain game = startGame();
		game.findViewById(R.id.prev).performClick();
		assertEquals(0, DotMain.ActiveInd);
		// Ten clicks are at least enough to reach the last picture, and the extra clicks must
		// leave it there.
		for (int i = 0; i < 10; i++)
			game.findViewById(R.id.next).performClick();
		assertEquals(DotMain.Imgid[0].length - 1, DotMain.ActiveInd);
	}

	@Test
	public void pickingACategoryShowsItsFirstPicture() {
		DotMain game = startGame();
		game.findViewById(R.id.next).performClick();
		game.findViewById(R.id.images).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		choose_book book = Robolectric.buildActivity(choose_book.class, intent).setup().get();
		GridView grid = book.findViewById(R.id.gridview);
		// The grid shows 14 categories.
		assertEquals(14, grid.getAdapter().getCount());

		// Clicks position 3. The book closes and DotMain shows page 3 from its first picture, even
		// though next had moved to picture 1.
		grid.performItemClick(grid.getChildAt(3), 3, 3);

		assertTrue(book.isFinishing());
		assertEquals(3, DotMain.ActivePage);
		assertEquals(0, DotMain.ActiveInd);
		Bitmap picture = DotMain.puzzleView.orig;
		// The centre pixel must be the exact ARGB colour expected of page 3's first picture.
		assertEquals(0xFF1E90FF, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
	}
}
