/*
 * Runs a one-snake round. gameMode is set before super.onCreate runs, while delay and pas_wall are
 * set after it. Each Step moves the snake and then checks borders, stones, the fruit and the
 * bonus.
 */
package com.dalnelin.snake4;

import android.media.SoundPool;
import android.os.Bundle;

public class Game_Single extends Game_Classic implements SoundPool.OnLoadCompleteListener,Constants{

	protected void onCreate(Bundle savedInstanceState) {
		gameMode = SINGLE;
		super.onCreate(savedInstanceState);
		
		delay = stdelay;
		pas_wall =true;
		}
	
	protected void Step(Player p){
		p.move();
		checkBorders(p);
		checkStones(p);
		eatFruct(p);
		eatBonus(p);
	}
	
	protected void eatFruct(Player p){
		if (p.Snake[0].x == F.x && p.Snake[0].y == F.y) { 
			if (sound) sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
			if (vibr) vibrator.vibrate(70); 
			F.New(); 
			p.eat();
			delay *= 0.99; 
		    // (int)(Math.random()*6) yields 0 to 5, so each eaten fruit has a one-in-six chance to
		    // spawn a bonus, but only while none is active.
		    if (!Bon.Active && (int) (Math.random()*6)==5){
		    	canvas.show_plus = false;
		    	Bon.New();
		    	Bon.Active = true;
		    }
	    }
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}
}
