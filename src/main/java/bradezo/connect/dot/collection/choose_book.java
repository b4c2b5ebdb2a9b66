/*
 * Shows a grid of category covers with an ad banner; tapping one makes it the game's current
 * category and closes this screen. The tapped position becomes DotMain.ActivePage,
 * DotMain.ActiveInd returns to 0, and DotMain's static puzzleView is asked for the new picture, so
 * DotMain must already have built its view.
 */
package bradezo.connect.dot.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bradezo.library.AdProvider;

public class choose_book extends Activity {
	static ViewGroup.LayoutParams adparams;
	public static int adparams_height;
	public AdView admob_adview;
	int pixels_len;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Banner height follows the same 50, 60 or 90 dp choice as DotMain.SetContentViewAD.
		adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		if(AdProvider.canFit(728, getResources()))
			adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		else if(AdProvider.canFit(480, getResources()))
			adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

		setContentView(R.layout.choose_book_admob);
		admob_adview = new AdView(this);
		admob_adview.setAdSize(AdSize.SMART_BANNER);
		admob_adview.setAdUnitId(Start.AdMobBannerId);
		LinearLayout adLayout = findViewById(R.id.ad);
		adLayout.addView(admob_adview);
		adparams = adLayout.getLayoutParams();
		adparams.height = adparams_height;
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		admob_adview.loadAd(adRequest);
		
		GridView gridview = findViewById(R.id.gridview);
		
		gridview.setAdapter(new ImageAdapter(this));
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The position indexes DotMain.Imgid, whose rows follow the same order as imageIDs
				// below.
				DotMain.ActivePage = position;
				// Change page
				DotMain.ActiveInd = 0;
				// Called directly, without the out-of-memory retry that DotMain.SetPicture adds.
				DotMain.puzzleView.ChangePicture();
				finish();
			}
		});
	}

	public void onDestroy() {
		if (admob_adview != null)
			admob_adview.destroy();
		super.onDestroy();
	}

	/**
	 * Supplies one cover per category; getItem and getItemId both return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Order must stay in step with the rows of DotMain.Imgid: 14 covers for 14 rows.
		 */
		private Integer[] imageIDs = { R.drawable.valentine,  R.drawable.animal, R.drawable.bike, 
				R.drawable.bird,
				R.drawable.butterfly, R.drawable.car, R.drawable.flower,
				R.drawable.fly,R.drawable.fruit, R.drawable.insect, R.drawable.music,
				R.drawable.sea,  R.drawable.sport,R.drawable.toy};

		public ImageAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return imageIDs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * New cells are square, a quarter of the screen width, e.g. 1080 / 4 = 270 pixels, with 2
		 * pixels of padding; recycled cells keep their size and only get a new image. A
		 * NullPointerException makes the method return null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView=null;
			try{
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 4,
						context.getResources().getDisplayMetrics().widthPixels / 4));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(2, 2, 2, 2);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(imageIDs[position]);
			}catch(java.lang.NullPointerException e){
				imageView = null;
			}
			return imageView;
		}
	}

	

}
