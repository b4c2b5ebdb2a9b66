/*
 * Checks DotMain's settings buttons. Sound toggles the static flag and the button's drawable, and
 * level sets the dot count, retraces the picture and keeps it across starts. The language dialog
 * opens at most once at a time and its choice holds across starts. Back finishes DotMain and then
 * Start.
 */
package bradezo.connect.dot.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends GameTestBase {

	static int backgroundOf(DotMain game, int button) {
		// The shadow gives the resource id the background was created from, so it can be compared
		// with R.drawable ids.
		return shadowOf(game.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void soundButtonTogglesSoundAndItsImage() throws Exception {
		DotMain game = startGame();
		assertEquals(R.drawable.sound_on, backgroundOf(game, R.id.sound));
		game.findViewById(R.id.sound).performClick();
		assertFalse(DotMain.SoundIsOn);
		assertEquals(R.drawable.sound_off, backgroundOf(game, R.id.sound));
		// With sound off, a touch still advances, but no player is created.
		touchDot(0);
		assertEquals(0, DotMain.puzzleView.CurPoint);
		assertNull(DotMain.puzzleView.sound);
		game.findViewById(R.id.sound).performClick();
		assertTrue(DotMain.SoundIsOn);
		assertEquals(R.drawable.sound_on, backgroundOf(game, R.id.sound));
	}

	@Test
	public void levelSetsTheDotsRetracesAndHoldsAtTheNextStart() throws Exception {
		DotMain game = startGame();
		touchDot(0);
		game.findViewById(R.id.level).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, dialog.getListView().getCount());
		// Item 0 of the three levels gives 10 dots.
		shadowOf(dialog).clickOnItem(0);
		assertEquals(10, DotView.NUMBER_OF_DOTS);
		assertEquals(-1, DotMain.puzzleView.CurPoint);
		// Index 9 exists, so ten dots were placed on the fresh trace.
		dot(9);

		// The second start must read Level 0 back from Start.settings; 2 is only the default for a
		// missing key.
		startGame();
		assertEquals(10, DotView.NUMBER_OF_DOTS);
		assertEquals(0, Start.settings.getInt("Level", 2));
	}

	@Test
	public void languageDialogOpensOnceSetsTheNumbersLanguageAndHoldsAtTheNextStart() {
		DotMain game = startGame();
		game.findViewById(R.id.language).performClick();
		// A second click while the dialog is showing must not open another one.
		game.findViewById(R.id.language).performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(22, dialog.getListView().getCount());
		dialog.cancel();
		// Idling lets the cancel finish, so the next click can open a dialog again.
		shadowOf(Looper.getMainLooper()).idle();
		game.findViewById(R.id.language).performClick();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertSame(DotView.Soundid_arr[1], DotView.Numbers_sound);

		// Language 0 is set in memory only, so if row 1 is in use after the restart, it came from
		// the saved setting.
		DotView.SetActiveLanguage(0);
		startGame();
		assertSame(DotView.Soundid_arr[1], DotView.Numbers_sound);
	}

	@Test
	public void backQuitsAndStartThenCloses() {
		DotMain game = startGame();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		assertTrue(DotMain.isMainFinished);
		// When Start resumes after DotMain finished with isMainFinished set, Start must finish
		// too.
		start.pause().resume();
		assertTrue(start.get().isFinishing());
	}
}
