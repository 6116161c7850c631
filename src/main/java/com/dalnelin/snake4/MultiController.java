/*
 * Turns multi-touch swipes into direction changes for two players who share one screen. A finger
 * landing below the middle of the display steers PL[0], and one landing above steers PL[1]. Each
 * finger's pointer ID and start point are stored on down. On every move, the current position is
 * compared with the start, and once either offset exceeds sense, control picks the dominant axis
 * and sets the direction if canmove allows it. The start point is then reset to the current one,
 * so a long drag can turn the snake repeatedly.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

public class MultiController {
	public static final byte HUMAN = 0;
	public static final byte COMP = 1;
	private Player[] PL;
	private FloatPoint pl1_start, pl1_end, pl2_start, pl2_end;
	private int action;
	/**
	 * These are written in processData just before control reads them. control decides the axis
	 * from these fields, not from its own arguments.
	 */
	private  float hor, vert;
	/**
	 * Half the display height, taken once at construction.
	 */
	private  float mid_height;
	private  int sense;
	
	/**
	 * -1 means no finger is assigned. findPointerIndex(-1) returns -1, so ACTION_MOVE skips that
	 * player.
	 */
	private int pl1_ID=-1;
	private int pl2_ID=-1;
	
	 /**
	  * Copies only the two references into its own array, so later replacing entries in the
	  * caller's array is not seen here.
	  */
	 MultiController(Activity cont, Player[] PL){
		this.PL = new Player[2];
		this.PL[0] = PL[0];
		this.PL[1] = PL[1];
		pl1_start = new FloatPoint();
		pl1_end = new FloatPoint();
		pl2_start = new FloatPoint();
		pl2_end = new FloatPoint();
		Display display = cont.getWindowManager().getDefaultDisplay();
		mid_height = display.getHeight()/2;
		// With the default preference of 25, sense is 100-25=75 pixels. A higher preference gives
		// a smaller threshold.
		sense = (byte) (100 - PreferenceManager.getDefaultSharedPreferences(cont).getInt("sense", 25));
	}
	
	 /**
	  * Returns true for down, pointer-down, pointer-up and up events, and null for move and every
	  * other action.
	  */
	 public Boolean processData(MotionEvent event) {

	    	action = MotionEventCompat.getActionMasked(event);
	    	switch (action){
	    	case MotionEvent.ACTION_DOWN :
	    		if ( event.getY()>mid_height) {
	    			pl1_start.x = event.getX();
	    			pl1_start.y = event.getY();
	    			Log.d("mylog", "ACTION_DOWN pl1");
	    			pl1_ID = event.getPointerId(0);
	    			}
	    		else{
	    			pl2_start.x = event.getX();
	    			pl2_start.y = event.getY();
	    			pl2_ID = event.getPointerId(0);
	    			Log.d("mylog","ACTION_DOWN pl2");
	    		}
	    
	    	    return true;
	    	case MotionEvent.ACTION_POINTER_UP :
	    		// If the lifted pointer is not player 1's, player 2's ID is cleared, whichever
	    		// finger it was.
	    		if (pl1_ID == event.getPointerId(event.getActionIndex()))
	    				pl1_ID =-1;
	    			else
	    				pl2_ID =-1;
	    		return true;
	    	case MotionEvent.ACTION_POINTER_DOWN :
	    		if (event.getY(event.getActionIndex())>mid_height){
	    			pl1_start.x = event.getX(event.getActionIndex());
	    			pl1_start.y = event.getY(event.getActionIndex());
	    			Log.d("mylog", "ACTION_POINTER_DOWN pl1");
	    			pl1_ID = event.getPointerId(event.getActionIndex());
	    		}
	    		else{
	    			pl2_start.x = event.getX(event.getActionIndex());
	    			pl2_start.y = event.getY(event.getActionIndex());
	    			Log.d("mylog", "ACTION_POINTER_DOWN pl2");
	    			pl2_ID = event.getPointerId(event.getActionIndex());
	    		}
	    		return true;
	    	case MotionEvent.ACTION_MOVE:
	    		
	    		int pl1_index = event.findPointerIndex(pl1_ID);
	    		if (pl1_index !=-1){
	    			pl1_end.x = event.getX(pl1_index);
	    			pl1_end.y = event.getY(pl1_index);
	    			hor = Math.abs(pl1_start.x - pl1_end.x);
		        	vert = Math.abs(pl1_start.y - pl1_end.y);
		        	Log.d("mylog", "ACTION_MOVE pl1");
		        	// Example: start (100,500) and end (130,620) give hor 30 and vert 120. 120 >
		        	// 75, so control sees vert > hor and yStart-yEnd = -120, and turns DOWN.
		        	if (vert >sense || hor>sense) {
		        		control(pl1_start.x, pl1_start.y,pl1_end.x, pl1_end.y, PL[HUMAN]);
		        		Log.d("mylog", "control pl1");
		        		pl1_start.x= pl1_end.x;
		        		pl1_start.y = pl1_end.y;
		        	}
	    		}
	    		int pl2_index = event.findPointerIndex(pl2_ID);
	    		if (pl2_index!=-1){
	    			pl2_end.x = event.getX(pl2_index);
		    		pl2_end.y = event.getY(pl2_index);
	    			hor= Math.abs(pl2_start.x - pl2_end.x);
	    			vert= Math.abs(pl2_start.y - pl2_end.y);
	    			Log.d("mylog", "ACTION_MOVE pl2");
	    			if (vert >sense || hor>sense) {
	    				control(pl2_start.x, pl2_start.y, pl2_end.x, pl2_end.y, PL[COMP]);
	    				Log.d("mylog", "control pl2");
	    				pl2_start.x= pl2_end.x;
	    				pl2_start.y = pl2_end.y;
	    			}
	    		}
	    		return null;
	    	// The last finger leaving clears both players' pointers.
	    	case MotionEvent.ACTION_UP:
	    		pl1_ID =-1;
    			pl2_ID = -1;
	    		return true;
	    	}
	    	return null;
	    }
	 
	 /**
	  * The parameter named human can be either player. When vert equals hor, the horizontal branch
	  * is taken.
	  */
	 public void control(float xStart, float yStart, float xEnd, float yEnd, Player human ){

	    	if (vert>hor){ 
	    		if ((yStart-yEnd)>0){ 
	    			if (human.canmove(Dir.UP)) human.dir = Dir.UP;

	    		}
	    		else{ 
	    			if (human.canmove(Dir.DOWN)) human.dir = Dir.DOWN;

	    		}
	    	}
	    	else{ 
	    		if ((xStart-xEnd)>0) {
	    			if (human.canmove(Dir.LEFT)) human.dir = Dir.LEFT;

	    		}
	    		else { 
	    			if (human.canmove(Dir.RIGHT)) human.dir = Dir.RIGHT;

	    		}
	    	}
	    }

	    class FloatPoint{
	    	public float x;
	    	public float y;
	    	public FloatPoint(){
	    		x = 0;
	    		y = 0;
	    	}
	    }
	
}
