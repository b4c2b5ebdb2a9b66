/*
 * Runs a connect-the-dots game on one Android view. ChangePicture scales the current picture to
 * the free screen area, traces its outline with MarchingSquares, and has CalcPointCoordinate place
 * NUMBER_OF_DOTS evenly spaced dots along that outline; CheckIfCloseAndMove then pushes
 * overlapping numbers apart. onDraw paints touched numbers red and the rest blue, draws lines
 * between touched dots, and shows the whole picture once the last dot is reached. onTouchEvent
 * advances CurPoint only when the finger lifts on the next dot in order, and plays that number's
 * sound from the row chosen by SetActiveLanguage. ChangePicture must run before the view can draw
 * dots or accept touches, and the static number bitmaps must be assigned before drawing.
 */
package bradezo.connect.dot.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import connect.the.dot.library.Direction;
import connect.the.dot.library.MarchingSquares;
import connect.the.dot.library.Path;

import java.util.List;

public class DotView extends View {
	/**
	 * Overlap codes that isOverlaped returns and MoveAside consumes; only one is returned at a
	 * time, and OVER_NONE ends the separation loop in CheckIfCloseAndMove.
	 */
	final int OVER_NONE=0;
	final int OVER_LEFT_TOP=1;
	final int OVER_LEFT_BOTTOM=2;
	final int OVER_RIGHT_TOP=4;
	final int OVER_RIGHT_BOTTOM=8;
	
    /**
     * Row of Soundid_arr picked by SetActiveLanguage and indexed by dot index, so index 0 is the
     * sound for number 1; it stays null until a language is set.
     */
    public static Integer[] Numbers_sound;

    /**
     * One row per language with 20 raw resources each, for numbers 1 to 20 in order, so
     * NUMBER_OF_DOTS must stay at or below 20 while sound is on.
     */
    public static Integer[][] Soundid_arr = {
            {R.raw.n1_en, R.raw.n2_en, R.raw.n3_en, R.raw.n4_en, R.raw.n5_en,
                    R.raw.n6_en, R.raw.n7_en, R.raw.n8_en, R.raw.n9_en, R.raw.n10_en,
                    R.raw.n11_en, R.raw.n12_en, R.raw.n13_en, R.raw.n14_en, R.raw.n15_en,
                    R.raw.n16_en, R.raw.n17_en, R.raw.n18_en, R.raw.n19_en, R.raw.n20_en},
            {R.raw.n1_fr, R.raw.n2_fr, R.raw.n3_fr, R.raw.n4_fr, R.raw.n5_fr,
                    R.raw.n6_fr, R.raw.n7_fr, R.raw.n8_fr, R.raw.n9_fr, R.raw.n10_fr,
                    R.raw.n11_fr, R.raw.n12_fr, R.raw.n13_fr, R.raw.n14_fr, R.raw.n15_fr,
                    R.raw.n16_fr, R.raw.n17_fr, R.raw.n18_fr, R.raw.n19_fr, R.raw.n20_fr},
            {R.raw.n1_it, R.raw.n2_it, R.raw.n3_it, R.raw.n4_it, R.raw.n5_it,
                    R.raw.n6_it, R.raw.n7_it, R.raw.n8_it, R.raw.n9_it, R.raw.n10_it,
                    R.raw.n11_it, R.raw.n12_it, R.raw.n13_it, R.raw.n14_it, R.raw.n15_it,
                    R.raw.n16_it, R.raw.n17_it, R.raw.n18_it, R.raw.n19_it, R.raw.n20_it},
            {R.raw.n1_es, R.raw.n2_es, R.raw.n3_es, R.raw.n4_es, R.raw.n5_es,
                    R.raw.n6_es, R.raw.n7_es, R.raw.n8_es, R.raw.n9_es, R.raw.n10_es,
                    R.raw.n11_es, R.raw.n12_es, R.raw.n13_es, R.raw.n14_es, R.raw.n15_es,
                    R.raw.n16_es, R.raw.n17_es, R.raw.n18_es, R.raw.n19_es, R.raw.n20_es},
            {R.raw.n1_ko, R.raw.n2_ko, R.raw.n3_ko, R.raw.n4_ko, R.raw.n5_ko,
                    R.raw.n6_ko, R.raw.n7_ko, R.raw.n8_ko, R.raw.n9_ko, R.raw.n10_ko,
                    R.raw.n11_ko, R.raw.n12_ko, R.raw.n13_ko, R.raw.n14_ko, R.raw.n15_ko,
                    R.raw.n16_ko, R.raw.n17_ko, R.raw.n18_ko, R.raw.n19_ko, R.raw.n20_ko},
            {R.raw.n1_ja, R.raw.n2_ja, R.raw.n3_ja, R.raw.n4_ja, R.raw.n5_ja,
                    R.raw.n6_ja, R.raw.n7_ja, R.raw.n8_ja, R.raw.n9_ja, R.raw.n10_ja,
                    R.raw.n11_ja, R.raw.n12_ja, R.raw.n13_ja, R.raw.n14_ja, R.raw.n15_ja,
                    R.raw.n16_ja, R.raw.n17_ja, R.raw.n18_ja, R.raw.n19_ja, R.raw.n20_ja},
            {R.raw.n1_ru, R.raw.n2_ru, R.raw.n3_ru, R.raw.n4_ru, R.raw.n5_ru,
                    R.raw.n6_ru, R.raw.n7_ru, R.raw.n8_ru, R.raw.n9_ru, R.raw.n10_ru,
                    R.raw.n11_ru, R.raw.n12_ru, R.raw.n13_ru, R.raw.n14_ru, R.raw.n15_ru,
                    R.raw.n16_ru, R.raw.n17_ru, R.raw.n18_ru, R.raw.n19_ru, R.raw.n20_ru},
            {R.raw.n1_de, R.raw.n2_de, R.raw.n3_de, R.raw.n4_de, R.raw.n5_de,
                    R.raw.n6_de, R.raw.n7_de, R.raw.n8_de, R.raw.n9_de, R.raw.n10_de,
                    R.raw.n11_de, R.raw.n12_de, R.raw.n13_de, R.raw.n14_de, R.raw.n15_de,
                    R.raw.n16_de, R.raw.n17_de, R.raw.n18_de, R.raw.n19_de, R.raw.n20_de},
            {R.raw.n1_nl, R.raw.n2_nl, R.raw.n3_nl, R.raw.n4_nl, R.raw.n5_nl,
                    R.raw.n6_nl, R.raw.n7_nl, R.raw.n8_nl, R.raw.n9_nl, R.raw.n10_nl,
                    R.raw.n11_nl, R.raw.n12_nl, R.raw.n13_nl, R.raw.n14_nl, R.raw.n15_nl,
                    R.raw.n16_nl, R.raw.n17_nl, R.raw.n18_nl, R.raw.n19_nl, R.raw.n20_nl},
            {R.raw.n1_fi, R.raw.n2_fi, R.raw.n3_fi, R.raw.n4_fi, R.raw.n5_fi,
                    R.raw.n6_fi, R.raw.n7_fi, R.raw.n8_fi, R.raw.n9_fi, R.raw.n10_fi,
                    R.raw.n11_fi, R.raw.n12_fi, R.raw.n13_fi, R.raw.n14_fi, R.raw.n15_fi,
                    R.raw.n16_fi, R.raw.n17_fi, R.raw.n18_fi, R.raw.n19_fi, R.raw.n20_fi},
            {R.raw.n1_no, R.raw.n2_no, R.raw.n3_no, R.raw.n4_no, R.raw.n5_no,
                    R.raw.n6_no, R.raw.n7_no, R.raw.n8_no, R.raw.n9_no, R.raw.n10_no,
                    R.raw.n11_no, R.raw.n12_no, R.raw.n13_no, R.raw.n14_no, R.raw.n15_no,
                    R.raw.n16_no, R.raw.n17_no, R.raw.n18_no, R.raw.n19_no, R.raw.n20_no},
            {R.raw.n1_sv, R.raw.n2_sv, R.raw.n3_sv, R.raw.n4_sv, R.raw.n5_sv,
                    R.raw.n6_sv, R.raw.n7_sv, R.raw.n8_sv, R.raw.n9_sv, R.raw.n10_sv,
                    R.raw.n11_sv, R.raw.n12_sv, R.raw.n13_sv, R.raw.n14_sv, R.raw.n15_sv,
                    R.raw.n16_sv, R.raw.n17_sv, R.raw.n18_sv, R.raw.n19_sv, R.raw.n20_sv},
            {R.raw.n1_da, R.raw.n2_da, R.raw.n3_da, R.raw.n4_da, R.raw.n5_da,
                    R.raw.n6_da, R.raw.n7_da, R.raw.n8_da, R.raw.n9_da, R.raw.n10_da,
                    R.raw.n11_da, R.raw.n12_da, R.raw.n13_da, R.raw.n14_da, R.raw.n15_da,
                    R.raw.n16_da, R.raw.n17_da, R.raw.n18_da, R.raw.n19_da, R.raw.n20_da},
            {R.raw.n1_pt, R.raw.n2_pt, R.raw.n3_pt, R.raw.n4_pt, R.raw.n5_pt,
                    R.raw.n6_pt, R.raw.n7_pt, R.raw.n8_pt, R.raw.n9_pt, R.raw.n10_pt,
                    R.raw.n11_pt, R.raw.n12_pt, R.raw.n13_pt, R.raw.n14_pt, R.raw.n15_pt,
                    R.raw.n16_pt, R.raw.n17_pt, R.raw.n18_pt, R.raw.n19_pt, R.raw.n20_pt},
            {R.raw.n1_hi, R.raw.n2_hi, R.raw.n3_hi, R.raw.n4_hi, R.raw.n5_hi,
                    R.raw.n6_hi, R.raw.n7_hi, R.raw.n8_hi, R.raw.n9_hi, R.raw.n10_hi,
                    R.raw.n11_hi, R.raw.n12_hi, R.raw.n13_hi, R.raw.n14_hi, R.raw.n15_hi,
                    R.raw.n16_hi, R.raw.n17_hi, R.raw.n18_hi, R.raw.n19_hi, R.raw.n20_hi},
            {R.raw.n1_zh, R.raw.n2_zh, R.raw.n3_zh, R.raw.n4_zh, R.raw.n5_zh,
                    R.raw.n6_zh, R.raw.n7_zh, R.raw.n8_zh, R.raw.n9_zh, R.raw.n10_zh,
                    R.raw.n11_zh, R.raw.n12_zh, R.raw.n13_zh, R.raw.n14_zh, R.raw.n15_zh,
                    R.raw.n16_zh, R.raw.n17_zh, R.raw.n18_zh, R.raw.n19_zh, R.raw.n20_zh},
            {R.raw.n1_tzs, R.raw.n2_tzs, R.raw.n3_tzs, R.raw.n4_tzs, R.raw.n5_tzs,
                    R.raw.n6_tzs, R.raw.n7_tzs, R.raw.n8_tzs, R.raw.n9_tzs, R.raw.n10_tzs,
                    R.raw.n11_tzs, R.raw.n12_tzs, R.raw.n13_tzs, R.raw.n14_tzs, R.raw.n15_tzs,
                    R.raw.n16_tzs, R.raw.n17_tzs, R.raw.n18_tzs, R.raw.n19_tzs, R.raw.n20_tzs},
            {R.raw.n1_pl, R.raw.n2_pl, R.raw.n3_pl, R.raw.n4_pl, R.raw.n5_pl,
                    R.raw.n6_pl, R.raw.n7_pl, R.raw.n8_pl, R.raw.n9_pl, R.raw.n10_pl,
                    R.raw.n11_pl, R.raw.n12_pl, R.raw.n13_pl, R.raw.n14_pl, R.raw.n15_pl,
                    R.raw.n16_pl, R.raw.n17_pl, R.raw.n18_pl, R.raw.n19_pl, R.raw.n20_pl},
            {R.raw.n1_ar, R.raw.n2_ar, R.raw.n3_ar, R.raw.n4_ar, R.raw.n5_ar,
                    R.raw.n6_ar, R.raw.n7_ar, R.raw.n8_ar, R.raw.n9_ar, R.raw.n10_ar,
                    R.raw.n11_ar, R.raw.n12_ar, R.raw.n13_ar, R.raw.n14_ar, R.raw.n15_ar,
                    R.raw.n16_ar, R.raw.n17_ar, R.raw.n18_ar, R.raw.n19_ar, R.raw.n20_ar},
            {R.raw.n1_tr, R.raw.n2_tr, R.raw.n3_tr, R.raw.n4_tr, R.raw.n5_tr,
                    R.raw.n6_tr, R.raw.n7_tr, R.raw.n8_tr, R.raw.n9_tr, R.raw.n10_tr,
                    R.raw.n11_tr, R.raw.n12_tr, R.raw.n13_tr, R.raw.n14_tr, R.raw.n15_tr,
                    R.raw.n16_tr, R.raw.n17_tr, R.raw.n18_tr, R.raw.n19_tr, R.raw.n20_tr},
            {R.raw.n1_bg, R.raw.n2_bg, R.raw.n3_bg, R.raw.n4_bg, R.raw.n5_bg,
                    R.raw.n6_bg, R.raw.n7_bg, R.raw.n8_bg, R.raw.n9_bg, R.raw.n10_bg,
                    R.raw.n11_bg, R.raw.n12_bg, R.raw.n13_bg, R.raw.n14_bg, R.raw.n15_bg,
                    R.raw.n16_bg, R.raw.n17_bg, R.raw.n18_bg, R.raw.n19_bg, R.raw.n20_bg},
            {R.raw.n1_cz, R.raw.n2_cz, R.raw.n3_cz, R.raw.n4_cz, R.raw.n5_cz,
                    R.raw.n6_cz, R.raw.n7_cz, R.raw.n8_cz, R.raw.n9_cz, R.raw.n10_cz,
                    R.raw.n11_cz, R.raw.n12_cz, R.raw.n13_cz, R.raw.n14_cz, R.raw.n15_cz,
                    R.raw.n16_cz, R.raw.n17_cz, R.raw.n18_cz, R.raw.n19_cz, R.raw.n20_cz}};

	
	/**
	 * Player for the last spoken number; it is released before a new one is created, so at most
	 * one is held.
	 */
	MediaPlayer sound;
	/**
	 * Sizes the points array and divides the outline length, so it must be set before
	 * ChangePicture and must not be zero.
	 */
	public 	static int NUMBER_OF_DOTS;	
    
	/**
	 * Count of dots placed by CalcPointCoordinate, which is also the count of valid entries in
	 * points; onDraw treats CurPoint+1 equal to it as the end of the game.
	 */
	private int CurPointInd;
    private Point[] points;
    /**
     * Outline steps between two dots, SurfaceLen / NUMBER_OF_DOTS rounded down, e.g. 1000 steps
     * and 20 dots gives 50; an outline shorter than NUMBER_OF_DOTS makes it 0, and then no dot is
     * placed.
     */
    private int DistanceBetweenDot;
    int[] pixels ;
	/**
	 * Number images indexed by dot index: green marks the hinted next dot, red a touched one and
	 * blue an untouched one; the blue width also sets line centres and the touch box.
	 */
	public static Bitmap[] num_green;
    public static Bitmap[] num_red;
    public static Bitmap[] num_blue;
    
    /**
     * Traced outline as an origin plus one compass step per pixel.
     */
    Path path;
    
    /**
     * Index of the last dot touched in order; -1 means none yet.
     */
    int CurPoint;
    int startX;
    int startY;
     
    /**
     * Recycles orig directly, so it may only be called after ChangePicture has created the bitmap.
     */
    public void FreeRes()
    {
        	pixels=null;
            points=null;
            orig.recycle();
            orig=null;
            path=null;
    }	    
    
    Bitmap orig;
    
	/**
	 * Set by every constructor, so it holds the context of the most recently built view; it is
	 * used for resources and for MediaPlayer.
	 */
	public static Context MyContext;

	public static Context GetContext()
	{
		return MyContext;
	}
	
	public DotView(Context context, AttributeSet attrs) 
	{
    	super(context, attrs);
    	
    	MyContext=context;

    	setFocusable(true); 
    	setFocusableInTouchMode(true);  
    	
    }
	    
	/**
	 * LanguageNum selects one of the 22 rows, so it must be in the range 0 to 21.
	 */
	public static void SetActiveLanguage(int LanguageNum)
	{
		Numbers_sound=Soundid_arr[LanguageNum];
	}

	
	/**
	 * Walks the outline one pixel per direction from the path origin, with N decreasing y, and
	 * records a dot every DistanceBetweenDot steps. Each dot is nudged so half a number fits
	 * inside w by h: with w=480 and NumberWidth=40, x=470 gives 490 > 480 so x becomes 450, and
	 * x=10 gives 10-20 < 0 so x becomes 20. If the walk ends before all dots are placed, the
	 * remaining entries stay null and no overlap pass runs.
	 */
	public void CalcPointCoordinate(int w,int h)
	{
		 int x, y;
		 int cnt=0;
		 
		 x=path.getOriginX();
		 y=path.getOriginY();
		  
		  // A negative origin y is mirrored to its positive value before walking.
		  if (y < 0)
		  {
			  y*=-1;
		  }
		  	  
		  List<Direction> directionList =path.getDirections();
		  // Reads SurfaceLen entries, so the direction list must be at least that long.
		  for (int i = 0; i < MarchingSquares.SurfaceLen; i++) {
		      Direction Cur = directionList.get(i);
		      switch (Cur) {
			      case N:
			          y--;
			          break;
			      case NW:
			          x--;
			          y--;
			          break;
			      case W:
			          x--;
			          break;
			      case SW:
			          x--;
			          y++;
			          break;
			      case S:
			          y++;
			          break;
			      case SE:
			          x++;
			          y++;
			          break;
			      case E:
			          x++;
			          break;
			      case NE:
			          x++;
			          y--;		       
			          break;
			      default:
			    	  break;
			      }
		      
		      cnt++;
		      
		      // The first dot is recorded after the first full interval, e.g. steps 50, 100 and so
		      // on, never at the origin itself.
		      if (cnt==DistanceBetweenDot)
		      {
		    	  cnt=0;
		    	  //add new point
		    	  Point mypoint = new Point();
		    	  points[CurPointInd]=mypoint;
		    	
		    	  int TempX,TempY;
		    	  if (x- DotMain.NumberWidth/2 < 0)
		    		  TempX=DotMain.NumberWidth/2;
		    	  else
		    		  if (DotMain.NumberWidth/2+x  >  w)
		    			  TempX=x- DotMain.NumberWidth/2;
		    		  else
		    		  TempX=x;
		    	  
		    	  if (y- DotMain.NumberHeight/2 < 0)
		    		  TempY=DotMain.NumberHeight/2;
		    	  else
		    		  if (DotMain.NumberHeight/2+y  >  h)
			    			  TempY=y- DotMain.NumberHeight/2;
				  else
		    		  TempY=y;
		    	  
		    	  points[CurPointInd].set(TempX,TempY);
		    	  CurPointInd++;
		    	  
		    	  // Stops at exactly NUMBER_OF_DOTS because points has no more slots; steps left
		    	  // over by rounding are never walked.
		    	  if (CurPointInd == NUMBER_OF_DOTS)
		    	  {
		    		  CheckIfCloseAndMove(w,h);
		    	      return;
		    	  }
		      }
		  }
	}
	
	/**
	 * Tests whether dot ind2 touches the square of side NumberWidth at dot ind1, using NumberWidth
	 * for both axes. An x start inside ind1's span gives a RIGHT code, else an x end inside gives
	 * LEFT; a y start inside gives TOP, else a y end inside gives BOTTOM. Example with NumberWidth
	 * 40: ind1 at (100,100) and ind2 at (120,130) gives OVER_RIGHT_TOP. Bounds are inclusive, so
	 * squares that only share an edge count as overlapping.
	 */
	int isOverlaped(int ind1, int ind2)
	{
		int res=OVER_NONE;
		
		if ((points[ind2].x >= points[ind1].x) && (points[ind2].x <= points[ind1].x + DotMain.NumberWidth))
		{
			if ((points[ind2].y >= points[ind1].y) && (points[ind2].y <= points[ind1].y + DotMain.NumberWidth))
			{
				res = OVER_RIGHT_TOP;
			}
			else
				if ((points[ind2].y + DotMain.NumberWidth >= points[ind1].y) && (points[ind2].y + DotMain.NumberWidth <= points[ind1].y + DotMain.NumberWidth))
				{	
					res = OVER_RIGHT_BOTTOM;
				}				
		}
		else
		{
			if ((points[ind2].x + DotMain.NumberWidth >= points[ind1].x) && (points[ind2].x + DotMain.NumberWidth <= points[ind1].x + DotMain.NumberWidth))
			{
				if ((points[ind2].y >= points[ind1].y) && (points[ind2].y <= points[ind1].y + DotMain.NumberWidth))
				{
					res = OVER_LEFT_TOP;
				}
				else
					if ((points[ind2].y + DotMain.NumberWidth >= points[ind1].y) && (points[ind2].y + DotMain.NumberWidth <= points[ind1].y + DotMain.NumberWidth))
					{	
							res = OVER_LEFT_BOTTOM;
					}				
			}
		}
		
		return res;
	}
		
	/**
	 * Clamps a dot into the view: negatives go to 0, and a coordinate past w or h goes back by one
	 * NumberWidth; values between the edge and NumberWidth before it are left unchanged.
	 */
	void FixBorder(int ind, int w, int h)
	{
		if (points[ind].x < 0)
			  points[ind].x=0;
		  if (points[ind].x > w)
			  points[ind].x=w-DotMain.NumberWidth;
		              	        
		  if (points[ind].y < 0)
			  points[ind].y=0;
		  if (points[ind].y > h)
			  points[ind].y=h-DotMain.NumberWidth;
	}

	/**
	 * Shifts dot ind2 diagonally by NumberWidth on both axes: RIGHT codes move it right and LEFT
	 * codes left, TOP codes move it down and BOTTOM codes up. Continuing the isOverlaped example,
	 * (120,130) becomes (160,170), which is past 140, so the next test returns OVER_NONE.
	 * FixBorder then pulls it back inside the view.
	 */
	void MoveAside(int ind1, int ind2, int overType, int w, int h)
	{
		
		switch (overType)
		{
			case OVER_LEFT_TOP:
				points[ind2].x = points[ind2].x - DotMain.NumberWidth;
				points[ind2].y = points[ind2].y + DotMain.NumberWidth;
			break;

			case OVER_LEFT_BOTTOM:
				points[ind2].x = points[ind2].x - DotMain.NumberWidth;
				points[ind2].y = points[ind2].y - DotMain.NumberWidth;
			break;
			case OVER_RIGHT_TOP:
				points[ind2].x = points[ind2].x + DotMain.NumberWidth;
				points[ind2].y = points[ind2].y + DotMain.NumberWidth;
			break;
			case OVER_RIGHT_BOTTOM:
				points[ind2].x = points[ind2].x + DotMain.NumberWidth;
				points[ind2].y = points[ind2].y - DotMain.NumberWidth;
			break;
		}
		
		FixBorder( ind2, w,h);
	}
	
	
	
	/**
	 * Checks every ordered pair of placed dots and moves the second one away from the first. The
	 * 10-move cap ends the loop when border clamping keeps pushing a dot back into overlap; pairs
	 * already checked are not checked again after a later move.
	 */
	void CheckIfCloseAndMove(int w, int h)
	{
		int OverType;
		int Cnt;
		
		for (int i = 0; i < CurPointInd; i++)
		{
			for (int j = 0; j < CurPointInd; j++)
			{
				if (i != j)
				{
					Cnt=0;
					
					while (true)
					{
						OverType=isOverlaped( i,  j);
						
						if (OverType == OVER_NONE)
							break;
						
						MoveAside ( i, j, OverType,  w,  h);
						
						Cnt++;
						
						if (Cnt >= 10)
							break;
					}
				}
			}
			
			
		}
	}
		
    /**
     * Needs nextButton's layout height, so it returns without doing anything until that button
     * exists. Picture height is screen height minus button, ad and half a number height, e.g.
     * 800-80-50-40/2 = 650, and width is the full screen. The method resets CurPointInd, points
     * and CurPoint to -1, so it restarts the game on the new picture.
     */
    public void ChangePicture()
	{   
    	 if (DotMain.nextButton == null) 
    	    	return;

    	try
    	{
		  Bitmap temp= BitmapFactory.decodeResource(MyContext.getResources(), DotMain.Imgid[DotMain.ActivePage][DotMain.ActiveInd]);
		    if (temp!=null)
		    {
		      int h,w;
		      
		      ViewGroup.LayoutParams bparams;
		      bparams = DotMain.nextButton.getLayoutParams();
		      
		      h=DotMain.dm.heightPixels-bparams.height-DotMain.adparams_height- DotMain.NumberHeight/2;
		      w=DotMain.dm.widthPixels;
		      
		      orig = Bitmap.createScaledBitmap(temp, w, h, true);
		      // createScaledBitmap can return the source bitmap itself, and recycling it then
		      // would destroy orig.
		      if (orig != temp)
		      	temp.recycle();
		      
		      CurPointInd=0;
		              
		      pixels= new int[w * h];
		      orig.getPixels(pixels, 0, w, 0, 0, w, h);
		 
		      points = new Point[NUMBER_OF_DOTS];
		      
		      MarchingSquares ms = new MarchingSquares(w, h, pixels);
		      // The pixel buffer is only needed to build MarchingSquares, so it is dropped right
		      // away to free memory.
		      pixels=null;
		      
		      path=ms.identifyPerimeter();
		      		        
		      DistanceBetweenDot=MarchingSquares.SurfaceLen/NUMBER_OF_DOTS;
		      		             
		      CalcPointCoordinate(w,h);
		      
		      CurPoint=-1;
		    }
    	}
		catch(Exception e1)
		{
			// On any exception it collects garbage and repeats the same steps once; an exception
			// thrown during this retry reaches the caller.
			System.gc();	
			
			Bitmap temp= BitmapFactory.decodeResource(MyContext.getResources(), DotMain.Imgid[DotMain.ActivePage][DotMain.ActiveInd]);
		    if (temp!=null)
		    {
		      int h,w;
		      
		      ViewGroup.LayoutParams bparams;
		      bparams = DotMain.nextButton.getLayoutParams();
		      
		      h=DotMain.dm.heightPixels-bparams.height-DotMain.adparams_height- DotMain.NumberHeight/2;
		      w=DotMain.dm.widthPixels;
		      
		      orig = Bitmap.createScaledBitmap(temp, w, h, true);
		      if (orig != temp)
		      	temp.recycle();
		      
		      CurPointInd=0;
		              
		      pixels= new int[w * h];
		      orig.getPixels(pixels, 0, w, 0, 0, w, h);
		 
		      points = new Point[NUMBER_OF_DOTS];
		      
		      MarchingSquares ms = new MarchingSquares(w, h, pixels);
		      pixels=null;
		      
		      path=ms.identifyPerimeter();
		      		        
		      DistanceBetweenDot=MarchingSquares.SurfaceLen/NUMBER_OF_DOTS;
		      		             
		      CalcPointCoordinate(w,h);
		      
		      CurPoint=-1;
		    }
		}
	}
    
	/**
	 * Before ChangePicture, CurPoint and CurPointInd are both 0, so the end check fails and the
	 * null points array ends the frame. With 20 dots placed, the full picture appears once
	 * CurPoint reaches 19.
	 */
	@Override
    protected void onDraw(Canvas canvas) 
    { 
        // Any exception, such as a null hint entry when fewer dots were placed, is swallowed, and
        // that frame stops partway through.
        try 
        {
        	canvas.drawColor(0xFF74A1CF);
        	
        	if (CurPoint+1 == CurPointInd)
        	{
        		canvas.drawBitmap(orig, 0,0, null );//end of game
        		return;
        	}
        	else
        		if (points == null)
        			return;
        	
			// Offsets both ends by half the blue width on both axes, which centres the line only
			// when the number images are square.
			for (int j=1;j<=CurPoint;j++)//line between each pair of consecutive touched points
			{
				int Num1CenterX=num_blue[j].getWidth()/2;
				int Num1CenterY=num_blue[j].getWidth()/2;
				
				int StartX=points[j-1].x+Num1CenterX;
				int StartY=points[j-1].y+Num1CenterY;
				int EndX=points[j].x+Num1CenterX;
				int EndY=points[j].y+Num1CenterY;
				
				canvas.drawLine(StartX,StartY,EndX,EndY,DotMain.paint);
			}
			
			// The clamp writes back into points, so touch tests later use the same moved position
			// that is drawn.
			for (int j = 0; j < CurPointInd; j++) 
			{
				//keep the number inside the right screen border
				if (DotMain.dm.widthPixels < num_blue[j].getWidth()+points[j].x )
					points[j].x= DotMain.dm.widthPixels-num_blue[j].getWidth();

				if (j<=CurPoint)
					canvas.drawBitmap(num_red[j], points[j].x,points[j].y, null);
				else
					canvas.drawBitmap(num_blue[j], points[j].x,points[j].y, null);
        	}
			
			// The hint target is CurPoint+1, which is in range here because the last dot has
			// already returned through the end-of-game branch.
			if (DotMain.ShowHint)
				canvas.drawBitmap(num_green[CurPoint+1], points[CurPoint+1].x,points[CurPoint+1].y, null);
        }
        catch(Exception e)
        {
        	
        }
    }

	public enum MOVING_TYPE {
		UP_LEFT, UP, UP_RIGHT, RIGHT, DOWN_RIGHT, DOWN, DONW_LEFT, LEFT
	}


	/**
	 * ACTION_DOWN and ACTION_MOVE are consumed with nothing done, and returning true keeps the
	 * gesture so ACTION_UP arrives; only lifting the finger is judged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventaction = event.getAction();
		 
		int X = (int)event.getX(); 
		int Y = (int)event.getY();
		
		switch (eventaction ) 
	    { 	    	
	    case MotionEvent.ACTION_DOWN: 
	         break;

		case MotionEvent.ACTION_MOVE: 
	         break;
	 
	    case MotionEvent.ACTION_UP:
	    
	    	int PointInd=CheckIfNextPointIsTouched(X, Y);
	    	
	    	//check if next is touched 
	    	if ((PointInd != -1) && (PointInd-1 == CurPoint) )
	    	{
	    		CurPoint=PointInd;
	    		
	    		DotMain.NextNumberTouched=true;
	    		DotMain.ShowHint=false;
	    		
	    		if (DotMain.SoundIsOn)
	    		{
	    			// The previous player is released first so players do not pile up;
	    			// MediaPlayer.create returns null on failure, hence the second check.
	    			if (sound!=null)
	    				sound.release();
	    			
	    			sound= MediaPlayer.create(DotView.GetContext(), Numbers_sound[CurPoint]);
	    		
	    			if (sound!=null)
	    			{
	    				sound.start();
	    			}
	    		}
	    	}
	    	
	  	    break; 
		    
	    } 
	     
		// Redraws after every event, including down and move.
		invalidate(); 
	    return true; 
	}
	
	/**
	 * Tests only the next dot, inside a box the size of the blue width plus 5 pixels on each side;
	 * a dot at (200,300) with width 40 accepts x from 195 to 244 and y from 295 to 344. It returns
	 * -1 past the last dot, or when points or the bitmaps are null, through the caught exception.
	 */
	private int CheckIfNextPointIsTouched(int x, int y) {
		try
		{
			int i=CurPoint+1;
			
			if ((i < NUMBER_OF_DOTS) && (x >= points[i].x -5) && (x < points[i].x+num_blue[i].getWidth()+5)
					&& (y >= points[i].y-5) && (y < points[i].y+num_blue[i].getWidth()+5))
				return i;
		}
		catch(NullPointerException e)
		{
			return -1;
		}
		
		return -1;
	}

}
