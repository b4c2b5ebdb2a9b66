/*
 * Converts the screen width from pixels to dp by dividing by density, then compares it with a
 * banner's width in dp.
 */
package bradezo.library;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Tells which ad banner sizes the screen can hold.
 */
public class AdProvider {
	/**
	 * True when a banner widthDp dp wide fits the screen's width.
	 */
	public static boolean canFit(int widthDp, Resources resources) {
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The division is in float, so 1080 px at density 2.625 gives about 411 dp, and a 468 dp
		// banner does not fit.
		return widthDp <= dm.widthPixels / dm.density;
	}
}
