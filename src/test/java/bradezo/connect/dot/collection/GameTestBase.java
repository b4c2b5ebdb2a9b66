/*
 * Base for the Robolectric game tests. Each test begins with DotMain's static settings reset. It
 * starts the game the launcher's way: Start runs, then DotMain is built from the intent Start
 * fired. Every DotMain built is torn down afterwards. Helpers read the dots' screen points through
 * reflection and send lift events to the shared static puzzle view, so a game must be started
 * before they are used.
 */
package bradezo.connect.dot.collection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does: Start, then the DotMain that Start asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<Start> start;
	List<ActivityController<DotMain>> games = new ArrayList<ActivityController<DotMain>>();

	@Before
	public void resetStatics() {
		// These fields are static, so values one test leaves would otherwise carry into the next.
		DotMain.ActivePage = 0;
		DotMain.SoundIsOn = true;
		DotMain.ShowHint = true;
		DotMain.NextNumberTouched = true;
		DotMain.isMainFinished = false;
	}

	@After
	public void stopGames() {
		// Every game a test started, including a second start in the same test, is run through its
		// lifecycle end here.
		for (ActivityController<DotMain> game : games)
			game.pause().stop().destroy();
	}

	DotMain startGame() {
		start = Robolectric.buildActivity(Start.class).setup();
		// Takes the intent Start fired, so DotMain starts exactly as Start asked.
		Intent intent = shadowOf(start.get()).getNextStartedActivity();
		ActivityController<DotMain> game = Robolectric.buildActivity(DotMain.class, intent).setup();
		games.add(game);
		return game.get();
	}

	static Point dot(int index) throws Exception {
		// points is private in DotView, so it is read by reflection from the current
		// DotMain.puzzleView.
		Field points = DotView.class.getDeclaredField("points");
		points.setAccessible(true);
		return ((Point[]) points.get(DotMain.puzzleView))[index];
	}

	static void liftFingerAt(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_UP is sent, with no down before it; the tests count on the view acting on
		// the lift alone.
		DotMain.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main-looper work the touch queued, so its effects show before the test checks
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touchDot(int index) throws Exception {
		Point p = dot(index);
		// The touch lands 5 px right of and below the stored point, so a dot at (100, 200) is
		// touched at (105, 205).
		liftFingerAt(p.x + 5, p.y + 5);
	}
}
