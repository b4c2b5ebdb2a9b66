/*
 * Fills a new DisplayMetrics from the window manager's default display and returns it to the
 * caller.
 */
package bradezo.library;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Reads the size of the device's default display.
 */
public class GetScreenResolution {
	public static DisplayMetrics GetDispMetrics(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics writes into dm in place.
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
