/*
 * Draws one frame of the snake board from game objects that the activity shares by reference: the
 * constructor keeps the fruit, stones, players and bonus it is given, and onDraw reads their
 * fields again on every pass, so changes made by the game thread appear on the next invalidate.
 * Each object's grid x and y are multiplied by a cell size of display width over 14 and height
 * over 24. The game sets show_plus, hum_bon and bonusValue to start a floating score label, and
 * onDraw counts that label down frame by frame.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.view.Display;
import android.view.View;

public class DrawCanvas extends View implements Constants {
	private ShapeDrawable mDrawable;
	/**
	 * Pixel width of one grid cell; text sizes and the image margin are derived from it as well.
	 */
	private float Scalex;
	private float Scaley;
	
	private Paint paint;
	private Paint show_plus_paint;
		
	private Bitmap apple;
	private Bitmap bonus_apple;
	private Bitmap stone;
	private Bitmap snk_cell;
	
	
	private RectF bgRect;
	
			
	Fruct F;
	stone [] Stones;
	Player [] PL;
	Bonus Bon;
	point colision;
	
	private String Score_string;
	
	private static final int START_X = 10, START_Y = 10;
	
	/**
	 * Set by the game when a bonus is eaten; onDraw clears it once the label has been shown for
	 * showing frames.
	 */
	protected Boolean show_plus;
	public DrawCanvas( Activity act, int mode, Fruct F, stone [] Stones, Player [] PL, Bonus Bon) {
		/**
		 * @param act - parent activity
		 * @param mode - game mode
		 * @param F - apple
		 * @param Stones - array of stones
		 * @param PL -array of players
		 * @param Bon - bonus
		 */
		super(act.getApplicationContext());
		this.setFocusable(true);
		
		gameMode = mode;		
		this.F=F;
		this.Stones=Stones;
		this.PL=PL;
		this.Bon=Bon;
				
		// Starts off the grid, so the red collision marker sits outside the board until the game
		// records a real hit.
		colision = new point(-1,-1);
		
		
		mDrawable = new ShapeDrawable();
		Display display=act.getWindowManager().getDefaultDisplay();
		
		// Example: a 720 by 1280 display gives cells of about 51.4 by 53.3 pixels.
		Scalex = display.getWidth()/14.0f;
		Scaley = display.getHeight()/24.0f;
		
		paint = new Paint();
		paint.setTextSize((float) (Scalex/1.4));
		paint.setTextSkewX(-0.25f);
		
		// Copies the skew of paint, then enlarges the text to one cell width and adds a black
		// shadow so the label stands out over the board.
		show_plus_paint = new Paint(paint);
		show_plus_paint.setTextSize(Scalex/1.0f);
		
		
		
		show_plus_paint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
		
		
		// The background is stretched over the N by M grid in pixels, not over the whole view.
		bgRect = new RectF(0,0,Scalex*N,Scaley*M);
		
		
		
		if(gameMode==VSPLAYER) background=BitmapFactory.decodeResource(this.getResources(), R.drawable.background3);
		else  background=BitmapFactory.decodeResource(this.getResources(), R.drawable.background3);
		
		apple=BitmapFactory.decodeResource(this.getResources(), R.drawable.apple3);
		bonus_apple=BitmapFactory.decodeResource(this.getResources(), R.drawable.apple3_3);
		
		stone=BitmapFactory.decodeResource(this.getResources(), R.drawable.stone);
		
		snk_cell=BitmapFactory.decodeResource(this.getResources(), R.drawable.snake);
		
		Score_string=getResources().getString(R.string.score);
		
		// Frames left for the floating label; after each label, onDraw resets this value scaled by
		// game speed.
		showing = 7;
		show_plus = false;
	}
	
		
	private Bitmap background;
	private int gameMode;
	/**
	 * Segment index after which classic-mode segments stop shrinking.
	 */
	byte imin = 10;
	/**
	 * Read only when the label length is rescaled at the end of a label.
	 */
	int delay = stdelay;
	
	private float coef;
	private byte showing;
	
	protected Boolean hum_bon=false;
	protected int bonusValue;
	protected void onDraw(Canvas canvas) {		
		// Margin added on every side, so fruit, stone and bonus images spill slightly past their
		// cell; about 10 pixels for a 51-pixel cell.
		byte plus = (byte) (Scalex*0.2);
		canvas.drawBitmap(background, null, bgRect, null);
		canvas.drawBitmap(apple, null, new RectF(F.x*Scalex-plus, F.y*Scaley-plus,F.x*Scalex+Scalex+plus, F.y*Scaley+Scaley+plus), paint);
		
		
		// Stones are drawn only in the classic and single modes.
		if(gameMode==CLASSIC || gameMode==SINGLE){
			for(int i=0; i<stnum; i++){
				canvas.drawBitmap(stone, null,new RectF(Stones[i].x*Scalex-plus, Stones[i].y*Scaley-plus,Stones[i].x*Scalex+Scalex+plus, Stones[i].y*Scaley+Scaley+plus), paint);		
			}
		}
		
		
		
		paint.setColor(Color.argb(150, 0, 180, 0));
		// Players are drawn from last to first, so player 0 ends up on top. Each snake gets two
		// passes: first circles one pixel larger in a darker or translucent colour, which form the
		// outline, then circles of the plain radius.
		for(int ii=PL.length-1; ii>=0; ii--){
			paint.setColor(Color.argb(150, 0, 180, 0));
			for(int i=0; i<PL[ii].num; i++){
				
				// A stopped player (stop above zero) is blue, player 1 is brown, and any other
				// player is translucent green.
				if(PL[ii].stop>0) paint.setColor(Color.argb(255, 58, 122, 240));
				
				else if(ii==1) paint.setColor(Color.argb(255, 155, 51, 30));
				else paint.setColor(Color.argb(150, 0, 180, 0));

				// The radius shrinks linearly from the head: segment i loses i/(num+5) of half a
				// cell, so with num=5 segment 4 is 0.6 of half a cell. In classic mode every
				// segment past imin keeps the radius of segment imin, so long tails stay visible.
				if(i>imin && gameMode==CLASSIC) canvas.drawCircle(PL[ii].Snake[i].x*Scalex+Scalex/2, PL[ii].Snake[i].y*Scaley+Scaley/2, (float) (Scalex/2-imin*((Scalex/2)/(PL[ii].num+5.0)))+1, paint);
				else canvas.drawCircle(PL[ii].Snake[i].x*Scalex+Scalex/2, PL[ii].Snake[i].y*Scaley+Scaley/2, (float) (Scalex/2-i*((Scalex/2)/(PL[ii].num+5.0)))+1, paint);
			}
			
			if(ii==1) paint.setColor(Color.argb(255, 192, 54, 26));
			else paint.setColor(Color.argb(255, 134, 250, 5));
			
			if(PL[ii].stop>0) paint.setColor(Color.argb(255, 100, 150, 243));
				
			// Second pass with the same radii minus the extra pixel, which leaves the first pass
			// showing as a rim.
			for(int i=0; i<PL[ii].num; i++){
				
				if(i>imin && gameMode==CLASSIC) canvas.drawCircle(PL[ii].Snake[i].x*Scalex+Scalex/2, PL[ii].Snake[i].y*Scaley+Scaley/2, (float) (Scalex/2-imin*((Scalex/2)/(PL[ii].num+5.0))), paint);
				else canvas.drawCircle(PL[ii].Snake[i].x*Scalex+Scalex/2, PL[ii].Snake[i].y*Scaley+Scaley/2, (float) (Scalex/2-i*((Scalex/2)/(PL[ii].num+5.0))), paint);
			}
			
		}
		paint.setColor(Color.argb(255, 222, 0, 0));
		canvas.drawCircle(colision.x*Scalex+Scalex/2, colision.y*Scaley+Scaley/2, Scalex/2, paint);
		
		// Two-player mode puts player 0's score halfway down. The canvas is then turned 180
		// degrees about the view centre, so player 1's score reads upright from the opposite side.
		if(gameMode==VSPLAYER)
		{
			paint.setColor(Color.argb(150, 0, 0, 255));
			canvas.drawText(Score_string+Integer.toString(PL[0].Score), 2.0f, Scaley*13.0f, paint);
			
			canvas.save();
			int cx = getMeasuredWidth()/2;
    		int cy = getMeasuredHeight()/2;
    		canvas.scale(-1, -1, cx, cy);
			paint.setColor(Color.argb(150, 222, 0, 0));
			canvas.drawText(Score_string+Integer.toString(PL[1].Score), 2.0f, Scaley*13.0f, paint);
			canvas.restore();
		}
		else
		{
			paint.setColor(Color.argb(150, 0, 0, 255));
			canvas.drawText(Score_string+Integer.toString(PL[0].Score), 2.0f, (float) (Scaley*0.75), paint);
		
			// With a computer opponent, the second score goes on the next line.
			if(gameMode==VSCOMP || gameMode==VSPLAYER){
				paint.setColor(Color.argb(150, 222, 0, 0));
				canvas.drawText(Score_string+Integer.toString(PL[1].Score), 2.0f, (float) (2.0f*Scaley*0.75), paint);
			}
		}
		
		paint.setColor(Color.argb(255, 0, 0, 255));
		
		if(Bon.Active){
			
			canvas.drawBitmap(Bon.image, null,new RectF(Bon.x*Scalex-plus, Bon.y*Scaley-plus,Bon.x*Scalex+Scalex+plus, Bon.y*Scaley+Scaley+plus), paint);
			// A timer bonus shows its count in red, shifted toward the cell centre; other bonuses
			// draw it in blue, starting at the centre.
			if(Bon.timer){
				paint.setColor(Color.RED);
				canvas.drawText(Integer.toString(Bon.time),(float) ((Bon.x)*Scalex+  Scalex/3.3), (float) ((Bon.y)*Scaley+  Scaley/1.5), paint);
			}
			else canvas.drawText(Integer.toString(Bon.time),(Bon.x)*Scalex+  Scalex/2, (Bon.y)*Scaley+  Scaley/2, paint);
		} 
		
		if(show_plus){
			
			
			
			if(hum_bon)show_plus_paint.setColor(Color.argb(255, 91, 238, 21));
			else show_plus_paint.setColor(Color.argb(255, 255, 0, 0));
			
			// On the top row the label moves one row lower so it stays on screen. It rises one
			// pixel per frame, because 7-showing grows as showing falls.
			if(Bon.y==0)canvas.drawText("+"+Integer.toString(bonusValue), Scalex*(Bon.x), Scaley*(Bon.y+1)-(7-showing), show_plus_paint);
			else canvas.drawText("+"+Integer.toString(bonusValue), Scalex*(Bon.x), Scaley*(Bon.y)-(7-showing), show_plus_paint);
			
			showing--;
			
			// The next label's length is scaled by stdelay/delay: with delay at half of stdelay,
			// coef is 2 and the label lasts 14 frames.
			if(showing==0){
				show_plus=false;
				coef = (float) stdelay/delay;
				showing = (byte) (7*coef);
			}
		}
		
		if(gameMode==VSPLAYER){
			
				paint.setColor(Color.BLACK);
				// Line across the middle of the grid that divides the two players' halves.
				canvas.drawLine(0, Scaley*M/2, Scalex*N, Scaley*M/2, paint);
			
		}
		
		
		mDrawable.draw(canvas);
				
	}
	/**
	 * Places the shape at START_X, START_Y at its intrinsic size and requests a redraw; onDraw
	 * paints it last, above everything else.
	 */
	public void setDrawable(ShapeDrawable shape) {
		this.mDrawable = shape;
		
		mDrawable.setBounds(START_X, START_Y, mDrawable.getIntrinsicWidth() + START_X, mDrawable.getIntrinsicHeight() + START_Y);
		
		getHeight();
		invalidate();
	}

}
