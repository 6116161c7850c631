/*
 * Runs a two-snake match on one screen, where both snakes are steered by touch through
 * MultiController. PL[0] is the human and PL[1] is the comp. Each callStep moves the human and
 * then the comp, and then asks the canvas to redraw. After each snake's own step, checkWin
 * compares its score with finish_score. Reaching it stops the game and shows a winner dialog whose
 * only button closes the activity.
 */
package com.dalnelin.snake4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.Timer;

public class Game_VsPlayer extends Game_Classic implements SoundPool.OnLoadCompleteListener,Constants{
	Human human;
	Comp comp;
	int finish_score;
	MultiController multi_controller;
	
	protected void onCreate(Bundle savedInstanceState) {
		gameMode = VSPLAYER;
		delay = stdelay;

		super.onCreate(savedInstanceState);
		pas_wall = true;
	}
	
	/**
	 * Order matters here. Stones and PL must exist before Fruct and Bonus, which take them, and PL
	 * must be filled before MultiController copies its two entries. PL[0] is the human and PL[1]
	 * is the comp, matching MultiController.HUMAN and COMP.
	 */
	protected void initialize(){
		Stones = new stone[stnum];
		for (int i = 0; i < stnum; i++) {
			Stones[i] = new stone(); Stones[i].New(); 
		}
		PL = new Player[2];
		human = new Human(this);
		comp = new Comp(this);
		comp.dir=Dir.RIGHT; human.dir=Dir.LEFT; 
		// The human starts at (11,21) with its next segment at (12,21), heading LEFT. The comp
		// keeps the coordinates it was constructed with and heads RIGHT.
		human.Snake[0].x = 11; human.Snake[0].y = 21; 
		human.Snake[1].x = 12; human.Snake[1].y = 21;
		human.Name = getString(R.string.green_snake);
		comp.Name= getString(R.string.red_snake);
		SharedPreferences sPref =  PreferenceManager.getDefaultSharedPreferences(this);
		// The complexity preference is stored as a string and defaults to "1". A non-numeric value
		// makes parseInt throw NumberFormatException.
		comp.setDifficult(Integer.parseInt(sPref.getString("complexity", "1")));
		PL[0] = human;
		PL[1] = comp;
		F = new Fruct(stnum, Stones, PL); F.New();
		Bon = new Bonus(stnum, Stones, PL, F, getApplicationContext(), true); Bon.New();
		canvas = new DrawCanvas(this, gameMode, F, Stones, PL, Bon);
		Tick = new TickThread();
		multi_controller = new MultiController(this, PL);
		timer = new Timer();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(canvas);
	}

	public void loadSettings(){
		super.loadSettings();
		Intent intent = getIntent();
		intent.getExtras();
		// If the launching intent carries no "finish_score", the match runs to 500.
		finish_score = intent.getIntExtra("finish_score", 500);
	}
	
	protected void checkWin(Player p){
		// The check uses >=, so a snake that jumps past the target also wins.
		if (p.Score>=finish_score) {
			Work = false;
			Restart(p);
			
		}
	}

	/**
	 * If sound is on, plays the default notification tone. The ringtone can be null, and then
	 * nothing plays.
	 */
	protected void Restart(Player p){
		if (sound){
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			if (r != null) r.play();
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.finish))
		.setMessage( p.Name +" "+getString(R.string.vsplWin))
		.setCancelable(false)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		// The dialog is shown through canvas.post, so show runs on the UI thread whatever thread
		// called Restart.
		canvas.post(new Runnable(){
			public void run() {
				builder.show();
			}
		});
	}

	public boolean onTouchEvent(MotionEvent ev){
		multi_controller.processData(ev);
		return false;
	}
	
	/**
	 * The human always moves before the comp within one tick.
	 */
	protected void callStep(){
		Step(human);
		Step(comp);
		canvas.postInvalidate();
	}
	
	protected void Step(Player p){
		p.move();
		checkBorders(p);
		eatFruct(p);
		eatBonus(p);
		checkWin(p);
	 
	}

	protected void eatFruct(Player p){
		if (p.Snake[0].x == F.x && p.Snake[0].y == F.y) { 
			if (sound) sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
			if (vibr) vibrator.vibrate(70); 
			F.New(); 
			p.eat();
			// comp.go is cleared whenever either snake eats the fruit.
			comp.go=false;
			delay *= 0.99; 
		    // (int)(Math.random()*10) yields 0 to 9, so a bonus appears with a one-in-ten chance
		    // per fruit.
		    if (!Bon.Active && (int) (Math.random()*10)==7){
		    	canvas.show_plus = false;
		    	Bon.New();
		    	Bon.Active = true;
		    }
	    }
	}
}
