/*
 * Hosts the launcher menu: four main buttons that shrink in width and height from top to bottom
 * and slide in on resume, plus a thanks view with its own animation. The first button swaps this
 * same activity's content to a mode-selection layout. The menu flag records which layout is
 * showing, so the back key can return to the main one instead of closing. Game modes with a
 * winning score first ask for a length of 250, 500, 750 or 1000 and pass it as the finish_score
 * extra. After each game launch the main layout is rebuilt, so returning from a game lands on the
 * main menu.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class Game_Menu extends Activity implements View.OnClickListener
{
    /**
     * Main menu buttons in layout order; start() refills them each time the main layout is set,
     * because setContentView replaces the views.
     */
    private Button[] buttons = new Button[4];
    private Animation thx;
    /**
     * One slide-in animation per button, so each can carry its own start offset.
     */
    private Animation[] slideAnims = new Animation[4];       
    private Resources res;
    
    /**
     * True while the main layout is showing and false on the mode-selection layout; the back key
     * decides by it.
     */
    private Boolean menu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.menu);
        res = getResources();
        start();
        
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);	//  check if you need to show the rate dialog.
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Must run after every setContentView(R.layout.menu), because it looks the views up again and
     * rewires their listeners. Button i loses 20*i pixels of width and i times a tenth of the
     * first button's height: with a first button 100 high, the heights are 100, 90, 80 and 70.
     * Sizes are measured from buttons[0], which keeps its own size at i = 0, so they do not
     * compound.
     */
    public void start(){
        buttons[0] = (Button)findViewById(R.id.button1);
        buttons[1] = (Button)findViewById(R.id.button2);
        buttons[2] = (Button)findViewById(R.id.button3);
        buttons[3] = (Button)findViewById(R.id.button4);
        thx       = AnimationUtils.loadAnimation(this, R.animator.thx_btn);
        menu = true;

        for(int i =0; i <4; i++)
        {
            buttons[i].setOnClickListener(this);
            buttons[i].getLayoutParams().width = buttons[0].getLayoutParams().width - i * 20;
            buttons[i].getLayoutParams().height = buttons[0].getLayoutParams().height - (int)(buttons[0].getLayoutParams().height *0.1)*i;
            
            slideAnims[i] = AnimationUtils.loadAnimation(this, R.animator.slide_in);
        }
        findViewById(R.id.thx).startAnimation(thx);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for(int i =0; i <4; i++)
        {   
            // Offsets are 75, 50, 25 and 0 ms, so the bottom button slides in first and the top
            // one last.
            slideAnims[i].setStartOffset(75 - i*25);
            buttons[i].startAnimation(slideAnims[i]);
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId()) {
            case R.id.button1:
                // Replaces the main layout inside this same activity rather than opening a new
                // one, so its views and listeners must be set up here.
                setContentView(R.layout.menu_select_mode);
                Button bfree = (Button) findViewById(R.id.free_mode);
                Button bcomp = (Button) findViewById(R.id.vscomp);
                Button bwifi = (Button) findViewById(R.id.wifi);
                Button bclassic = (Button) findViewById(R.id.classic_mode);
                Button bvsplayer = (Button) findViewById(R.id.vsplayer);
                // Widths shrink in a chain starting from the classic button, each 10, 14, 18 and
                // then 24 pixels narrower than the one before; e.g. a width of 300 gives 290, 276,
                // 258 and 234.
                bfree.getLayoutParams().width = bclassic.getLayoutParams().width - 10;
                bcomp.getLayoutParams().width = bfree.getLayoutParams().width - 14;
                bvsplayer.getLayoutParams().width = bcomp.getLayoutParams().width - 18;
                bwifi.getLayoutParams().width = bvsplayer.getLayoutParams().width - 24;
                bwifi.getLayoutParams().height = bvsplayer.getLayoutParams().height - 20;

                bclassic.setOnClickListener(this);
                bfree.setOnClickListener(this);
                bcomp.setOnClickListener(this);
                bwifi.setOnClickListener(this);
                bvsplayer.setOnClickListener(this);

                // Marks the mode-selection layout as showing, so back returns to the main menu.
                menu = false;
                
                break;
            case R.id.button2:
                intent = new Intent(this,SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.button3:
                intent = new Intent(this,Records_pager.class);
                startActivity(intent);
                break;
            case R.id.button4:
                finish();
                // Ends the whole process right after closing the menu.
                System.exit(0);
                break;
            case R.id.thx:
                startActivity(new Intent(this,Donut.class));
                break;
            case R.id.classic_mode:
                intent = new Intent(this,Game_Classic.class);
                startActivity(intent);
                // Restores the main layout at once, so coming back from the game shows the main
                // menu; start() also sets menu back to true.
                setContentView(R.layout.menu);
                start();
                break;
            case R.id.free_mode:
                intent = new Intent(this,Game_Single.class);
                startActivity(intent);
                setContentView(R.layout.menu);
                start();
                break;
            case R.id.vscomp:
                final Intent start = new Intent(this,Game_Comp.class);
                final String[] lvls = {"250","500","750","1000"};
                
                new AlertDialog.Builder(this)
                    .setTitle(res.getString(R.string.lenght))
                    .setItems(lvls, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // The item index maps to the label shown: index 0 gives 250 and index
                            // 3 gives 1000.
                            start.putExtra("finish_score", ((i+1)*250));
                            startActivity(start);
                            setContentView(R.layout.menu);
                            start();
                        }
                    }).show();
                
                break;
            case R.id.vsplayer:
               final Intent start3 = new Intent(this,Game_VsPlayer.class);
               final String[] lvls3 = {"250","500","750","1000"};
               
               new AlertDialog.Builder(this)
                    .setTitle(res.getString(R.string.lenght))
                    .setItems(lvls3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            start3.putExtra("finish_score", ((i+1)*250));
                            startActivity(start3);
                            setContentView(R.layout.menu);
                            start();
                        }
                    }).show();
               break;
            case R.id.wifi:
                final Intent serv = new Intent(this,Game_Server.class);
                final Intent cli = new Intent(this,Game_Client.class);
                final String[] lvls2 = {"250","500","750","1000"};                
                // Needed because inside the listener below, `this` is the listener, not the
                // activity that the nested dialog needs. This local shadows the menu field within
                // this case.
                final Context menu = this;                
                new AlertDialog.Builder(this)
                        .setTitle(res.getString(R.string.sc_or_cl))
                        .setIcon(R.drawable.ic_launcher4)
                        .setPositiveButton(res.getString(R.string.server),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                AlertDialog.Builder lengthDialog = new AlertDialog.Builder(menu)
                                    .setTitle(res.getString(R.string.lenght))
                                    .setItems(lvls2, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            serv.putExtra("finish_score", ((i+1)*250));
                                            startActivity(serv);
                                            setContentView(R.layout.menu);
                                            start();
                                        }
                                });
                                lengthDialog.show();
                            }
                         })
                        .setNegativeButton(res.getString(R.string.client),  new DialogInterface.OnClickListener() { 
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                // The client starts with no length extra; only the server side is
                                // given a finish score.
                                startActivity(cli);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Asks for finalizers to run at exit and then ends the process, so destroying the menu
        // also ends anything else still running in the process.
        System.runFinalizersOnExit(true);
        System.exit(0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // On the mode-selection layout, back rebuilds the main menu and calls onResume
            // directly to replay the slide-in animations, instead of leaving the activity.
            if(!menu)
            {
                setContentView(R.layout.menu);
                start();
                onResume();
                menu = true;
            }
            else
                finish();
        }
        // Returns false for every key, after the superclass has seen the event.
        return false;
    }
}
