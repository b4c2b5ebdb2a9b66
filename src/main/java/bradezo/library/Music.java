/*
 * A single process-wide static flag that any caller can read or set.
 */
package bradezo.library;

/**
 * Holds whether sound is on for the app.
 */
public class Music {
	public static boolean isSoundOn = true;

	public static void turnSoundOnOff(boolean soundOn) {
		isSoundOn = soundOn;
	}
}
