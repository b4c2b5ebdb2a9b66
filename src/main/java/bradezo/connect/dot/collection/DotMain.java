/*
 * Runs the dot-connecting game screen. onCreate reads the saved language and level, starts a
 * repeating timer, scales the blue, red and green number images into DotView's static arrays, then
 * builds the layout with an ad banner and six square buttons and calls puzzleView.ChangePicture.
 * The picture is chosen by two static fields: ActivePage, a row of Imgid, and ActiveInd, a
 * position in that row. The previous and next buttons step ActiveInd, and choose_book resets both
 * fields. Start must fill its resource lists first. Leaving with Back sets isMainFinished, which
 * Start checks when it resumes.
 */
package bradezo.connect.dot.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

import bradezo.library.AdProvider;
import bradezo.library.GetScreenResolution;

public class DotMain extends Activity {
	/**
	 * Static so choose_book can call ChangePicture on it; it is taken from the layout in
	 * switchToPuzzleView and stays null until that has run.
	 */
	static DotView puzzleView;
	private Button prevButton;
	private Button chooseImageButton;

	static ViewGroup.LayoutParams adparams;
	/**
	 * Banner height in pixels, chosen in SetContentViewAD from 50, 60 or 90 dp.
	 */
	public static int adparams_height;
	public AdView admob_adview;
	public static Button nextButton;
	
	public static Button languageButton;
	public static Button soundButton;
	public static Button levelButton;
	
	static DisplayMetrics dm;
	/**
	 * Side of each scaled number bitmap, the screen height divided by RATIO_BUTTON_TO_SCREEN; both
	 * sides use the height, so the images are square, e.g. 1920 / 18 = 106 pixels after integer
	 * division.
	 */
	public static int NumberHeight;
	public static int NumberWidth;
	public static final int RATIO_BUTTON_TO_SCREEN = 18;
	public static Paint paint;
	
	/**
	 * Divisor of the screen width for each control button; all six buttons are sized with it.
	 */
	private final int NUMBER_OF_BUTTON = 6;
	
	/**
	 * Picture resources grouped by category. The row order must match imageIDs in choose_book,
	 * because the grid position tapped there becomes ActivePage here. Rows differ in length (the
	 * fly row has 5, the fruit row 11), so bounds always come from Imgid[ActivePage].length.
	 */
	public static  int[][] Imgid = {
		{	R.drawable.valentine1,
			R.drawable.valentine2,
			R.drawable.valentine3,
			R.drawable.valentine4,
			R.drawable.valentine5,
			R.drawable.valentine6,},
		{	R.drawable.animal1,
			R.drawable.animal2,
			R.drawable.animal3,
			R.drawable.animal4,
			R.drawable.animal5,
			R.drawable.animal6,
			R.drawable.animal7,
			R.drawable.animal8,
			R.drawable.animal9,
			R.drawable.animal10,},
		{	R.drawable.bike1,
			R.drawable.bike2,
			R.drawable.bike3,
			R.drawable.bike4,
			R.drawable.bike5,
			R.drawable.bike6,},
		{	R.drawable.bird1,
			R.drawable.bird2,
			R.drawable.bird3,
			R.drawable.bird4,
			R.drawable.bird5,
			R.drawable.bird6,
			R.drawable.bird7,
			R.drawable.bird8,
			R.drawable.bird9,
			R.drawable.bird10,
		},
		{	R.drawable.butterfly1,
			R.drawable.butterfly2,
			R.drawable.butterfly3,
			R.drawable.butterfly4,
			R.drawable.butterfly5,
			R.drawable.butterfly6,
			R.drawable.butterfly7,
			R.drawable.butterfly8,
			R.drawable.butterfly9,
			R.drawable.butterfly10,
		},
		{	R.drawable.car1,
			R.drawable.car2,
			R.drawable.car3,
			R.drawable.car4,
			R.drawable.car5,
			R.drawable.car6,
			R.drawable.car8,},
		{	R.drawable.flower1,
			R.drawable.flower2,
			R.drawable.flower3,
			R.drawable.flower4,
			R.drawable.flower5,
			R.drawable.flower6,
			R.drawable.flower7,
			R.drawable.flower8,
			R.drawable.flower9,
			R.drawable.flower10,},
		{	R.drawable.fly1,
			R.drawable.fly2,
			R.drawable.fly3,
			R.drawable.fly4,
			R.drawable.fly5,},
		{	R.drawable.fruit1,
			R.drawable.fruit2,
			R.drawable.fruit3,
			R.drawable.fruit4,
			R.drawable.fruit5,
			R.drawable.fruit6,
			R.drawable.fruit7,
			R.drawable.fruit8,
			R.drawable.fruit9,
			R.drawable.fruit10,
			R.drawable.fruit11,},
		{	R.drawable.insect1,
			R.drawable.insect2,
			R.drawable.insect3,
			R.drawable.insect4,
			R.drawable.insect6,
			R.drawable.insect7,
			R.drawable.insect8,
			R.drawable.insect9,
			R.drawable.insect10,
		},
		{	R.drawable.music1,
			R.drawable.music2,
			R.drawable.music3,
			R.drawable.music4,
			R.drawable.music5,
			R.drawable.music6,
			R.drawable.music7,
			R.drawable.music8,
			R.drawable.music9,
			R.drawable.music10,
		},
		{	R.drawable.sea1,
			R.drawable.sea2,
			R.drawable.sea3,
			R.drawable.sea4,
			R.drawable.sea5,
			R.drawable.sea6,
			R.drawable.sea7,
			R.drawable.sea8,
			R.drawable.sea9,
			R.drawable.sea10,
		},
		{	R.drawable.sport1,
			R.drawable.sport2,
			R.drawable.sport3,
			R.drawable.sport4,
			R.drawable.sport5,
			R.drawable.sport10,
		},
		{	R.drawable.toy1,
			R.drawable.toy2,
			R.drawable.toy3,
			R.drawable.toy4,
			R.drawable.toy5,
			R.drawable.toy6,
			R.drawable.toy7,
			R.drawable.toy8,
			R.drawable.toy9,
			R.drawable.toy10,
		},
	};
	/**
	 * Index into Imgid[ActivePage]; the previous and next buttons keep it between 0 and that row's
	 * length minus one, and it is reset to 0 in onCreate and when choose_book picks a category.
	 */
	static public int ActiveInd = 0;
	static public int ActivePage = 0;
	static public boolean SoundIsOn = true;
	/**
	 * Consumed by Timer_Tick: a tick that finds it true only clears it, which postpones the hint
	 * by a tick.
	 */
	public static boolean NextNumberTouched = true;
	/**
	 * Set back to true by Timer_Tick once a whole tick passes with NextNumberTouched clear,
	 * followed by a redraw.
	 */
	public static boolean ShowHint = true;
	/**
	 * Set by quit; Start.onResume reads it to decide whether to show an interstitial and finish.
	 */
	public static boolean isMainFinished=false;
	private Timer myTimer;
	
	/**
	 * Configuration captured in onCreate and handed to the superclass on every configuration
	 * change.
	 */
	Configuration PortraitConfig;

	/**
	 * Inflates the game layout and adds a banner to its ad container, so it must run before any
	 * findViewById on that layout. Height starts at 50 dp, becomes 90 dp when AdProvider.canFit
	 * reports 728 fits, else 60 dp when 480 fits; at a density of 2.0, 90 dp gives 180 pixels. The
	 * container gets that height before the ad request is sent.
	 */
	public void SetContentViewAD()
	{
		adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		if(AdProvider.canFit(728, getResources()))
			adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		else if(AdProvider.canFit(480, getResources()))
			adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		setContentView(R.layout.game_dot_admob);
		admob_adview = new AdView(this);
		admob_adview.setAdSize(AdSize.SMART_BANNER);
		admob_adview.setAdUnitId(Start.AdMobBannerId);
		LinearLayout adLayout = findViewById(R.id.ad);
		adLayout.addView(admob_adview);
		adparams = adLayout.getLayoutParams();
		adparams.height = adparams_height;
		// The request is tagged for child-directed treatment.
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		admob_adview.loadAd(adRequest);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Passes PortraitConfig, captured at creation, rather than newConfig, so the superclass
		// receives the startup configuration each time.
		super.onConfigurationChanged(PortraitConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Volume keys adjust the media stream while this screen is shown.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			PortraitConfig = getResources().getConfiguration();

			System.gc();
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Reopens the preference file Start uses and replaces Start's shared editor, which
			// ChooseLang and chooseLevel commit through.
			Start.settings = getSharedPreferences(Start.PREFS_NAME, MODE_PRIVATE);
			Start.editor = Start.settings.edit();
			
			Language = Start.settings.getInt("Language", 0);
			DotView.SetActiveLanguage(Language);
			
			// Set game level
			switch (Start.settings.getInt("Level", 2)) {
			// Saved level 0 maps to 10 dots, 1 to 15 and 2 (the default when nothing is saved) to
			// 20; any other stored value leaves NUMBER_OF_DOTS unchanged.
			case 0:
				DotView.NUMBER_OF_DOTS = 10;
				break;
			case 1:
				DotView.NUMBER_OF_DOTS = 15;
				break;
			case 2:
				DotView.NUMBER_OF_DOTS = 20;
				break;
			}
			ActiveInd = 0;	
			myTimer = new Timer();
			
			// Fires at once and then every 2000 ms on the timer's own thread; TimerMethod hands
			// each tick to the UI thread. onDestroy cancels it.
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerMethod();
				}
			}, 0, 2000);
			// Blue stroke, 7 pixels wide.
			paint = new Paint();
		    paint.setColor(Color.BLUE);
		    paint.setStrokeWidth(7.0f);
			// All three arrays are sized from the blue list, so Numbers_red and Numbers_green must
			// hold at least as many ids; entry i of each array comes from position i of its list.
			DotView.num_blue = new Bitmap[Start.Numbers_blue.size()];
			DotView.num_red = new Bitmap[Start.Numbers_blue.size()];
			DotView.num_green = new Bitmap[Start.Numbers_blue.size()];

			// dm is also read by switchToPuzzleView for button sizes, so it must be set before
			// that call.
			dm = GetScreenResolution.GetDispMetrics(getWindowManager());
			NumberHeight = dm.heightPixels / RATIO_BUTTON_TO_SCREEN;
			NumberWidth = dm.heightPixels / RATIO_BUTTON_TO_SCREEN;

			// Each resource is decoded at full size, then scaled with filtering to the square
			// number size.
			for (int i = 0; i < Start.Numbers_blue.size(); i++) {
				
				DotView.num_blue[i] = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(),
								Start.Numbers_blue.get(i)), NumberHeight, 
								NumberWidth, true);
				DotView.num_red[i] = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(),
								Start.Numbers_red.get(i)), NumberHeight, 
								NumberWidth, true);
				DotView.num_green[i] = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(),
								Start.Numbers_green.get(i)), NumberHeight, 
								NumberWidth, true);
				
			}

			// Order matters: switchToPuzzleView assigns puzzleView, which changePuzzleView then
			// uses.
			switchToPuzzleView();
			try {
				changePuzzleView();
			} catch (OutOfMemoryError e) {
				finish();
			}
		}
		catch (NullPointerException e) {
			// A null anywhere above, such as Start's lists or settings not yet filled, closes the
			// screen instead of crashing; running out of memory while decoding does the same.
			finish();
		} catch (OutOfMemoryError e) {
			finish();
		}

	}

	/**
	 * Asks puzzleView for a new picture; on OutOfMemoryError it requests a collection and tries
	 * once more, and a second failure is swallowed so callers never see the error.
	 */
	private static void changePuzzleView() {
		try {
			puzzleView.ChangePicture();
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				puzzleView.ChangePicture();
			} catch (OutOfMemoryError e1) {
			}
		}
		
	}

	/**
	 * Public static entry point used by the button and level handlers to reload the current
	 * picture.
	 */
	public static void SetPicture() {
		changePuzzleView();
	}

	/**
	 * True while the language dialog is open, so repeated taps do not stack dialogs; cleared when
	 * an item is picked or the dialog is cancelled.
	 */
	boolean isChooseLang = false;
	
	/**
	 * Sets up the puzzle view and the control buttons
	 */
	private void switchToPuzzleView() {
		 SetContentViewAD();
		puzzleView = findViewById(R.id.puzzle);

		prevButton = findViewById(R.id.prev);
		nextButton = findViewById(R.id.next);
		chooseImageButton = findViewById(R.id.images);
		soundButton = findViewById(R.id.sound);
		if(SoundIsOn)
			soundButton.setBackgroundResource(R.drawable.sound_on);
		else
			soundButton.setBackgroundResource(R.drawable.sound_off);
		levelButton = findViewById(R.id.level);
		languageButton = findViewById(R.id.language);

		// Every button becomes a square one sixth of the screen width; a 1080 pixel wide screen
		// gives 180 by 180.
		ViewGroup.LayoutParams params = prevButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;
		params = nextButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;
		params = chooseImageButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;
		params = soundButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;
	     params = levelButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;
		params = languageButton.getLayoutParams();
		params.width = dm.widthPixels / NUMBER_OF_BUTTON;
		params.height = dm.widthPixels / NUMBER_OF_BUTTON;

		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Stops at the first picture: at index 0 a tap does nothing.
				if (ActiveInd - 1 >= 0) {
					ActiveInd--;
					SetPicture();
					puzzleView.invalidate();
				}
			}
		});
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only the in-memory flag and the icon change here.
				if(SoundIsOn)
				{	
					SoundIsOn = false;
					soundButton.setBackgroundResource(R.drawable.sound_off);
				}
				else
				{
					SoundIsOn = true;
					soundButton.setBackgroundResource(R.drawable.sound_on);
				}
			}
		});
		levelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				chooseLevel();
			}
			
		});
		languageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			ChooseLang();
			}
			
		});
		chooseImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// startActivity returns at once, so the invalidate below runs before a category is
				// picked; choose_book loads the chosen picture itself.
				Intent i = new Intent(DotMain.this,
						choose_book.class);
				// Launch a new activity based on the Intent
				startActivity(i);
				puzzleView.invalidate();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The bound comes from the current category's row; the fly row has 5 pictures, so
				// the index stops at 4.
				if (ActiveInd + 1 < Imgid[ActivePage].length) {
					ActiveInd++;
					SetPicture();
					puzzleView.invalidate();
				}
			}
		});
	}
	
	/**
	 * Language index read from preferences in onCreate, default 0.
	 */
	int Language;
	/**
	 * Shows the list from R.array.language; the picked position goes to DotView.SetActiveLanguage
	 * and is committed under "Language", so onCreate restores it next time.
	 */
	void ChooseLang()
	{
		if(!isChooseLang)
		{
			isChooseLang = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setItems(R.array.language, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		        	   DotView.SetActiveLanguage(which);
		        	   
		        	   Start.editor.putInt("Language", which);
		        	   Start.editor.commit();
		        	   isChooseLang = false;
		           }
				
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		           public void onCancel(DialogInterface dialog) {
		        	   isChooseLang = false;
		           }
				
			});
			builder.show();
		}
	}
	
	/**
	 * Allow the user to choose how many dots the picture has
	 */

	private void chooseLevel() {
		
			// The picked index is stored under "Level" with the same 0/1/2 mapping onCreate reads
			// back; the picture is then reloaded and redrawn, so the reload sees the new
			// NUMBER_OF_DOTS.
			new AlertDialog.Builder(this).setTitle(
					R.string.difficulty_title).setItems(R.array.difficulty,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								DotView.NUMBER_OF_DOTS = 10;
								break;
							case 1:
								DotView.NUMBER_OF_DOTS = 15;
								break;
							case 2:
								DotView.NUMBER_OF_DOTS = 20;
								break;
							}
							Start.editor.putInt("Level", which);
							Start.editor.commit();
							SetPicture();
							puzzleView.invalidate();
						}
					}).show();
		
	}
	private void TimerMethod()
	{
		//This method is called directly by the timer
		//and runs in the same thread as the timer.

		//We call the method that will work with the UI
		//through the runOnUiThread method.
		this.runOnUiThread(Timer_Tick);
	}


	/**
	 * Each tick either clears NextNumberTouched or, when it was already clear and the hint is
	 * hidden, turns the hint on and redraws. After NextNumberTouched is last set, the hint returns
	 * on the second tick that follows, between 2 and 4 seconds later.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			//This method runs in the same thread as the UI.    
			if(NextNumberTouched)
				NextNumberTouched = false;
			else if(!ShowHint)
				{
					ShowHint = true;
					puzzleView.invalidate();
				}
			
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the screen through quit, which also sets isMainFinished; the event is
		// still passed to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			quit();
		}
        return super.onKeyDown(keyCode, event);
    }	
	@Override
	public void onDestroy() {
		// The banner is destroyed before the activity itself.
		if (admob_adview != null)
			admob_adview.destroy();

		super.onDestroy();
		// myTimer or puzzleView is null when onCreate stopped early, so a NullPointerException
		// here is ignored; cancelling the timer stops further ticks that would redraw puzzleView.
		try{
		myTimer.cancel();
		puzzleView.FreeRes();
		}
		catch(java.lang.NullPointerException e){}
	}
	/**
	 * Marks the game as left, so Start shows an interstitial and closes when it resumes, then
	 * finishes this activity.
	 */
	public   void quit(){
		isMainFinished =true;
		super.finish();
		
	}
}
