/*
 * Checks nothing; it shows the game. It starts DotMain, draws the whole decor view with native
 * graphics into an ARGB bitmap of the same size, and writes that bitmap as a PNG under target.
 */
package bradezo.connect.dot.collection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host, Robolectric, and saves DotMain's screen as target/game.png.
 * Run with: mvn -B test -Dtest=LaunchGame
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchGame extends GameTestBase {
	@Test
	public void launch() throws Exception {
		View screen = startGame().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path resolves against the working directory; if target is missing,
		// FileOutputStream throws.
		File file = new File("target/game.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so Android ignores the quality argument.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("DotMain's screen is saved in " + file.getAbsolutePath());
	}
}
