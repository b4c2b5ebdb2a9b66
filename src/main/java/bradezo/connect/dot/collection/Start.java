/*
 * Starts the app. It sets up the AppBrain ad library, opens the shared preferences and editor held
 * in statics that DotMain reuses, and records the screen height. It then collects drawable ids by
 * numbered name into four lists and launches DotMain. When it returns to the foreground after
 * DotMain has quit, it shows an interstitial and finishes.
 */
package bradezo.connect.dot.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.appbrain.AppBrain;

import java.util.ArrayList;
import java.util.List;

import bradezo.library.GetScreenResolution;
import bradezo.library.Music;

public class Start extends Activity {
	Configuration PortraitConfig;
	/**
	 * Screen height in pixels, 20 less on one device model.
	 */
	public static int heightPixels;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Like DotMain, passes the configuration captured at creation instead of newConfig.
		super.onConfigurationChanged(PortraitConfig);
	}
	public static String AdMobBannerId = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Application context set in onCreate and returned by getAppContext; null before that.
	 */
	private static Context context;
	static boolean	isTablet;
	static SharedPreferences settings;
	public static final String PREFS_NAME = "CarDotPrefs";
	static SharedPreferences.Editor editor;
	/**
	 * Drawable ids found by loadResource, in numbered order; DotMain sizes its number bitmap
	 * arrays from Numbers_blue.
	 */
	public static List<Integer> Pictures;
	public static List<Integer> Numbers_blue;
	public static List<Integer> Numbers_red;
	public static List<Integer> Numbers_green;

	public static Context getAppContext() {
		return Start.context;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppBrain.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.gc();
		Start.context = getApplicationContext();
		PortraitConfig = getResources().getConfiguration();

		System.gc();

		settings = getSharedPreferences(Start.PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();
		// Sound starts from the "SoundIsOn" preference, default on.
		Music.turnSoundOnOff(settings.getBoolean("SoundIsOn", true));
		isTablet = getResources().getBoolean(R.bool.isTablet);
		heightPixels = GetScreenResolution.GetDispMetrics(getWindowManager()).heightPixels;
		// When Build.MODEL equals this one model string, 20 pixels are taken off the height.
		if("Kindle Fire".equals(Build.MODEL))
		{
			heightPixels = GetScreenResolution.GetDispMetrics(getWindowManager()).heightPixels-20;
		}
		{
			// A failure on the first pass rebuilds all four lists from empty and scans once more;
			// an exception on the retry leaves onCreate.
			try{
				Pictures = new ArrayList<Integer>();
				Numbers_blue = new ArrayList<Integer>();
				Numbers_red = new ArrayList<Integer>();
				Numbers_green = new ArrayList<Integer>();

				loadResource("p", Pictures);
				loadResource("n", Numbers_blue);
				loadResource("nred", Numbers_red);
				loadResource("ngreen", Numbers_green);
			}
			catch(Exception e){
			System.gc();
			Pictures= new ArrayList<Integer>();
			Numbers_blue = new ArrayList<Integer>();
			Numbers_red = new ArrayList<Integer>();
			Numbers_green = new ArrayList<Integer>();
			loadResource("p", Pictures);
			loadResource("n", Numbers_blue);
			loadResource("nred", Numbers_red);
			loadResource("ngreen", Numbers_green);
			}
		}
		Intent i = new Intent(Start.this, DotMain.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Launch a new activity based on the Intent
		startActivity(i);

	}
	/**
	 * Appends the ids of name1, name2 and so on until a name has no drawable, so the first missing
	 * number ends the list. With n1 to n3 present and n4 absent, three ids are added. Lookups use
	 * the fixed package name given.
	 */
	private void loadResource(String name, List<Integer> list) {
		int i = 1;
		int iItem;
		while ((iItem = getResources().getIdentifier(name + i, "drawable",
				"bradezo.connect.dot.collection")) != 0) {
			list.add(iItem);
			i++;
		}
	}
	@Override
    public void onResume() {
		 super.onResume();
	

		// Set by DotMain.quit; once the game screen is left, this screen shows an interstitial and
		// closes instead of staying visible.
		if(DotMain.isMainFinished ){
			AppBrain.getAds().showInterstitial(this); 
			  finish();
		}
		}
	 


}
