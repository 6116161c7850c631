/*
 * Runs the versus-computer snake game: a human and a computer player share one board of stones, a
 * fruit and a bonus. Each tick moves the human and then the computer, checking borders, fruit,
 * bonus and the target score for each. Eating a fruit shortens the tick delay and may spawn a
 * bonus. When either player reaches the target score passed in the starting intent, Work is
 * cleared and a dialog names the winner. A human win that beats the lowest stored record opens the
 * new-record screen with both scores.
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

import java.util.Timer;

public class Game_Comp extends Game_Classic implements SoundPool.OnLoadCompleteListener, Constants {
    Human human;
    Comp comp;
    int finish_score;
    
    @Override
    protected void onCreate(Bundle saved) {
        // Set before super.onCreate so the mode already reads VSCOMP while the superclass runs its
        // own setup.
        gameMode = VSCOMP;
        super.onCreate(saved);

        delay = stdelay;
        pas_wall =true;
    }

    @Override
    protected void initialize() {
        // Stones are created and placed before the players, fruit and bonus are built, because all
        // of them receive this array.
        Stones = new stone[stnum];
        for (int i = 0; i < stnum; i++) {
            Stones[i] = new stone();
            Stones[i].New();
        }

        PL = new Player[2];
        human = new Human(this);
        comp = new Comp(this);
        
        // The computer starts heading left with its head at (11,21) and its next segment at
        // (12,21), so its first move goes away from its own body.
        comp.dir = Dir.LEFT;
        comp.Snake[0].x = 11;
        comp.Snake[0].y = 21;

        comp.Snake[1].x = 12;
        comp.Snake[1].y = 21;


        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The preference is stored as a string; when it is absent, "1" is used before parsing.
        comp.setDifficult(Integer.parseInt(sPref.getString("complexity", "1")));

        // Slot 0 is the human and slot 1 the computer; Restart reads the scores by these indexes,
        // and the controller is bound to slot 0.
        PL[0] = human;
        PL[1] = comp;

        F = new Fruct(stnum, Stones, PL);
        F.New();

        Bon = new Bonus(stnum, Stones, PL, F, getApplicationContext(),false);
        Bon.New();

        canvas = new DrawCanvas(this, gameMode, F, Stones, PL, Bon);

        Tick = new TickThread();

        controller = new Controller(getApplicationContext(),PL[0]);

        timer = new Timer();

        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(canvas);
    } 

    @Override
    public void loadSettings() { 
        super.loadSettings();

        Intent start = getIntent();
        start.getExtras();
        // The winning score, or 500 when the intent carries none.
        finish_score = start.getIntExtra("finish_score",500);
    }
   
    @Override 
    protected void  callStep() {
        Step(human);
        // The computer moves only if the human's step did not just end the game through checkWin;
        // think still runs on every tick with the current fruit.
        if (Work) Step(comp);
        comp.think(F);
        canvas.postInvalidate();
    }
    
    @Override
    protected void Step(Player player) {
        player.move();
        checkBorders(player);
        eatFruct(player);
        eatBonus(player);
        checkWin(player);
    }
    
    @Override
    protected void eatFruct(Player player) {
        if (player.Snake[0].x == F.x && player.
                Snake[0].y == F.y) {
            if(sound)
                sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
            if(vibr)
                vibrator.vibrate(70);
            
            F.New();
            player.eat();
            // Cleared whenever either player eats a fruit, not only when the computer does.
            comp.go = false;
            // Each fruit cuts the tick delay by 1%, e.g. 100 becomes 99.
            delay *= 0.99;
            // (int)(random*10) falls in 0 to 9, so a new bonus appears on about one fruit in ten,
            // and only while no bonus is active.
            if (!Bon.Active && (int) (Math.random() * 10) == 5) {
                canvas.show_plus = false;
                Bon.New();
                Bon.Active = true;
            }
        }
    }

    @Override
    protected void checkWin(Player player) {
        // Uses >= so a score that jumps past the target still ends the game.
        if (player.Score >= finish_score) {
            Work = false;
            Restart(player);
        }
    }
    
    protected void Restart(final Player player) {
        if(sound)
        {
            Uri notification  =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            if (r != null) r.play();
        }
        final Intent intent = new Intent(this, New_record.class);
        final Records_Master rec = new Records_Master(this, VSCOMP);
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);                
        String[] wins = getResources().getStringArray(R.array.Wins);
        String Text;
        // wins[0] is used when the computer won and wins[1] when the human won.
        if(player == this.comp)
            Text = wins[0];
        else
            Text = wins[1];
        
        builder.setTitle(getString(R.string.finish))
                .setMessage(player.Name + " " + Text)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Tick.interrupt();
                        
                        // Only a human win with a nonzero score above the lowest stored record
                        // opens the record screen. Before handing over, the tick thread is
                        // interrupted and waited on for up to one second, and the timer is
                        // cancelled.
                        if (player == human && PL[0].Score != 0 && PL[0].Score > rec.getMin() ) {
                            try {
                                Tick.interrupt();
                                Tick.join(1000);
                            } catch (InterruptedException e) {e.printStackTrace();}
                            timer.cancel();
                            intent.putExtra("score", PL[0].Score);
                            intent.putExtra("comp_score", PL[1].Score);
                            intent.putExtra("mode", VSCOMP);
                            startActivity(intent);
                            finish();
                        }
                        Game_Comp.this.finish();
                    }
                });
        // Posting to the canvas puts the dialog's creation and display on the UI thread, whichever
        // thread reached checkWin.
        canvas.post(new Runnable() {
           @Override
           public void run() {
               AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }    
}
