// Stand-in for the AppBrain ad service, which no registry here serves: it has no ads, so an
// interstitial never shows.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AppBrain {
	private static final Ads ADS = new Ads();

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public boolean showInterstitial(Activity activity) {
			// Always false here; the real AppBrain shows a ready interstitial and then returns
			// true.
			return false;
		}
	}
}
