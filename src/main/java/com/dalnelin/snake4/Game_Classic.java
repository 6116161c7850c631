/*
 * Runs the classic single-player game. onCreate loads preferences, builds stones, the human
 * player, fruit, bonus and the drawing view, then starts two workers. The Tick thread calls
 * callStep every delay milliseconds to move the player, apply the wall, stone, self, fruit and
 * bonus rules and request a redraw. A Timer ticks once a second to count down the bonus and the
 * stop counters. Both workers act only while the volatile Work flag is true; endGame, the back
 * dialog, onPause and onStop clear it, and onStart, onResume and the dialogs set it again.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class Game_Classic extends Activity implements SoundPool.OnLoadCompleteListener, Constants{
	protected String LOG="myLog";
	Timer timer;
	public TickThread Tick;
	/**
	 * Recomputed from preferences by loadSettings.
	 */
	protected int delay=200;
	protected byte gameMode=CLASSIC;
	protected SoundPool sp;
	int soundIdEat;
	int streamIDEat;
	/**
	 * Shared by the UI thread, Tick and the timer thread, hence volatile; when it is false both
	 * workers skip their work but keep running.
	 */
	volatile Boolean Work=true;
	protected Boolean vibr;
	protected Boolean sound;
	Vibrator vibrator;
	
	/**
	 * When true the head wraps around the board edges; when false, leaving the board ends the
	 * game.
	 */
	Boolean pas_wall;
	
	Player[] PL;
	protected stone [] Stones;
	protected DrawCanvas canvas;
	protected Bonus Bon;
	protected Fruct F;
	Controller controller;
	
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		loadSettings();
		initialize();
		startGame();
	}
	
	public void loadSettings(){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);        
        // Maps speed to step time as 265 - 15*speed: the default of 3 gives 220 ms, and 10 gives
        // 115 ms.
        delay = 265-sPref.getInt("speed_classic", 3)*15;
        vibr=sPref.getBoolean("vibrate", false);
        sound=sPref.getBoolean("sound", true);
        pas_wall=sPref.getBoolean("wall", true);

		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // Each restart loads the settings again, so the previous pool is released first.
        if (sp != null) sp.release();
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(this);
        soundIdEat = sp.load(this, R.raw.eat, 1);
	}
	protected void initialize(){
		
		
			
		// Stones and the player must exist before the fruit and bonus, whose New calls avoid their
		// cells; the view is built last because it draws all of them.
		Stones = new stone[stnum];
		for(int i=0; i<stnum; i++){
			Stones[i]=new stone();
			Stones[i].New();
		}
		
		PL= new Player[1];
		PL[0]=new Human(this);
		
		F = new Fruct(stnum, Stones, PL);
		F.New();
		
		
		
		Bon= new Bonus(stnum, Stones, PL, F, getApplicationContext(), false);
		Bon.New();
		
		
		canvas=new DrawCanvas(this, gameMode, F, Stones, PL, Bon);
		Tick = new TickThread();
		controller = new Controller(getApplicationContext(), PL[0]);
		
		timer = new Timer();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	      
		setContentView(canvas);
	}
	
	
	class TickThread extends Thread{
		public TickThread(){
			setName("Tick");
		}
		public void run(){
			try {
				// Work is checked before each step, but the loop sleeps either way, so a paused
				// game keeps polling at the step rate. An interrupt during sleep ends the loop
				// through the catch.
				while(true){
					if (Work) callStep();
					sleep(delay);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	class UpdateTimeTask extends TimerTask{
		public void run(){
			// Once a second, an active bonus loses one unit of time and is replaced through New at
			// zero, and each player's stop count drops toward zero.
			if(Work){
				if(Bon.Active){
					Bon.time--;
					if(Bon.time == 0) {
						Bon.New();
					}
				}
				for(int i=0; i<PL.length; i++){
					if(PL[i].stop>0) PL[i].stop--;
				}
			}
			else return;
		}
	}
		
	void startGame(){
		// First run immediately, then every 1000 ms.
		timer.schedule(new UpdateTimeTask(), 0, 1000);
		
		Tick.start();
	}
	
	protected void callStep(){
		Step(PL[0]);
		// postInvalidate, because this runs on the Tick thread and not the UI thread.
		canvas.postInvalidate();
	}
	
	
	
	protected void Step(Player player){
			
		// The move comes first and the walls are checked next, so the later cell comparisons see
		// the head in its final, wrapped cell.
		player.move();
		
		
		checkBorders(player);
		checkStones(player);
		int i_col=-1;
		if((i_col=PL[0].checkSelfCollision())!=-1){
			// The colliding segment is handed to the view, which draws the red marker there.
			canvas.colision.Set(player.Snake[i_col]);
			endGame();
			
		}
		
				
		eatFruct(player);
		
		eatBonus(player);
		
		checkWin(player);
		
	}
	
	
	protected void checkBorders(Player player){
		if(!pas_wall){
			if(player.Snake[0].x>=N || player.Snake[0].x<0 || player.Snake[0].y>=M || player.Snake[0].y<0){
				Work=false;
				endGame();
			}
		}
		else{
			// Example: a head at x = N wraps to 0, and one at x = -1 wraps to N-1.
			if(player.Snake[0].x>=N) player.Snake[0].x=0;
			else if(player.Snake[0].x<0) player.Snake[0].x=N-1;
			else if(player.Snake[0].y>=M) player.Snake[0].y=0;
			else if(player.Snake[0].y<0) player.Snake[0].y=M-1;
		}
	}
	
	protected void checkStones(Player player){
		for(int i=0; i<stnum; i++){
			if(player.Snake[0].x==Stones[i].x && player.Snake[0].y==Stones[i].y){
				endGame();
			}
		}
	}
	
	
	protected void checkWin(Player player){
	}
	
	protected void eatFruct(Player player){
		
		
		
		// Eating plays a sound, vibrates and moves the fruit before the player eats. With no bonus
		// active, there is a one in six chance ((int)(random*6)==5) to start a new bonus, clearing
		// any label still shown.
		if( player.Snake[0].x==F.x && player.Snake[0].y==F.y){
			if(sound)sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
			if(vibr)vibrator.vibrate(70);
			F.New();
			player.eat();
			
			if(!Bon.Active){
				if((int)(Math.random()*6)==5) {
					canvas.show_plus=false;
					Bon.New();
					Bon.Active=true;
				}
			}
			
			
		}
	}
	
	protected void eatBonus(Player player){
		
		if(Bon.Active){
			if(player.Snake[0].x==Bon.x && player.Snake[0].y==Bon.y)
			{
				if(Bon.timer){
					// A timer bonus sets the other player's stop count to 4 or 5, which
					// UpdateTimeTask lowers by one each second.
					if(player==PL[0]) PL[1].stop=(byte) (4+(byte) (Math.random()*2));
					else PL[0].stop=(byte) (4+(byte) (Math.random()*2));
				}
				
				// Worth five points per segment: a snake of 8 gains 40, and the same value is
				// shown in the floating label.
				player.Score+=player.num*5;
				
				if(player==PL[0]) canvas.hum_bon=true;
				else canvas.hum_bon=false;
				
				canvas.show_plus=true;
				canvas.bonusValue=player.num*5;
				
				
				Bon.Active=false;
				if(sound)sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
				if(vibr)vibrator.vibrate(70);
			}
		}
	}
	
	/**
	 * Runs on the UI thread through endGame. Plays the notification sound, then shows a dialog
	 * that cannot be cancelled; its button either passes a record score to New_record and closes
	 * this screen, or resets the board and resumes play.
	 */
	public void Restart(){
		String Text= getResources().getString(R.string.finish);
		if(sound){
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			if (r != null) {
			    r.play();
			}
		}
		final Intent intent = new Intent(this, New_record.class);
		final Records_Master rec=new  Records_Master(this, gameMode);
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(Text).setIcon(R.drawable.ic_launcher4).setCancelable(false).		 
		 setPositiveButton("\u041e\u043a", new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int id) {
			// A zero score never counts as a record. Before leaving, the tick thread is
			// interrupted and awaited for up to a second, and the timer is cancelled, so neither
			// keeps stepping.
			if(PL[0].Score!=0 && PL[0].Score>rec.getMin()){
				try {
					Tick.interrupt();
					Tick.join(1000);
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}
				
				timer.cancel();
				
				intent.putExtra("score", PL[0].Score);
				intent.putExtra("mode", gameMode);
				startActivity(intent);
				
				finish();
				return;
			}

			for(int i=0; i<stnum; i++){
				Stones[i].New();
			}
			// The snake restarts with two segments, a new head point and a random one of the first
			// four Dir values.
			PL[0].num=2;
			PL[0].Score=0;
			PL[0].Snake[0]=new point();
			PL[0].dir=Dir.values()[(int)(Math.random()*4)];
			delay=stdelay;
			canvas.colision.x=-1;
			canvas.colision.y=-1;
			
			// Recomputes delay from preferences, replacing the stdelay set above, and rebuilds the
			// sound pool.
			loadSettings();
			
			// Set last, so the workers resume only after the reset is complete.
			Work=true;
		}
	}).show();
	}
	
	/**
	 * May be called from the Tick thread, so Work is cleared at once to stop further steps, and
	 * the dialog is posted to the UI thread.
	 */
	protected void endGame(){
		Work=false;
		if(vibr)vibrator.vibrate(140);
		runOnUiThread(new Runnable(){    	
			public void run() {
				Restart();
			}
		});
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches go to the controller, which steers player 0.
		controller.processData(event);
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			// Play pauses while the exit question is open; No resumes it, and Yes stops both
			// workers before closing.
			Work=false;
			new AlertDialog.Builder(this)
			.setTitle(R.string.wanna_exit)
			.setIcon(R.drawable.ic_launcher4)
			.setCancelable(false)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {		    	
					try {
						Tick.interrupt();
						Tick.join(1000);
					} catch (InterruptedException e) {					
						e.printStackTrace();
					}
					
					timer.cancel();
					finish();
				}})
				
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Work=true;
					}
				}).show();
				// Consumed, so the key's release does not close the screen behind the dialog.
				return true;
			}		
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {      
      Work=false;    
      super.onPause();
    }   
	
	@Override
	protected void onStop() {
		Work=false;      
	    super.onStop();
	}  
	
	@Override
	protected void onStart() {
		Work=true;
	    super.onStart();
	}    
	
	@Override
	protected void onResume() {
		// A pause without a stop ends here, not in onStart.
		Work=true;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// However the screen ends (by the system, or by a match end that stops neither), nothing keeps
		// stepping or holds the sound.
		Tick.interrupt();
		timer.cancel();
		sp.release();
		super.onDestroy();
	}
	
	/**
	 * Required by the listener interface; nothing in this class waits for loading to finish.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

}
