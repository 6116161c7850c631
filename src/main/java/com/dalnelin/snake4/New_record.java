/*
 * Shows the score from the finished game and asks for a name. The score and mode come from the
 * intent, and in VSCOMP mode the score is combined with the comp's score. On the button press, a
 * name shorter than three characters only brings up a notice. Otherwise the record is passed to
 * Records_Master.insert. If that returns false, the player is asked to confirm, and a yes inserts
 * again with true. After a successful save, this activity finishes and Records_pager opens at the
 * tab for the mode.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class New_record extends Activity implements View.OnClickListener,Constants{
	final String FILENAME = "records";				
	TextView Text;									
	int Score;		
	Animation anim;
	Animation scoreanim;
	
	byte mode;

	private record_[] Re;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_record);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		B1=(Button) findViewById(R.id.button1);
		B1.setOnClickListener(this);
		Text = (TextView) findViewById(R.id.name);
		Re = new record_[10];
		for (int i=0; i<10; i++) Re[i] = new record_();
		
		
		
		Intent intent = getIntent();
		intent.getExtras();
		// A missing "score" extra gives -1, and a missing "mode" extra gives -1 as a byte.
		Score = intent.getIntExtra("score", -1);
		mode = intent.getByteExtra("mode", (byte) -1);
		String howitcount = getApplication().getResources().getString(R.string.hotItCount);

		if (mode==VSCOMP){
			// The stored score becomes twice the player's score minus the comp's score. For
			// example, 120 against 50 gives 190. The toast explains this counting.
			Score += Score - intent.getIntExtra("comp_score", 0);
			Toast toast = Toast.makeText(getApplicationContext(), howitcount, Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}
	
		anim = AnimationUtils.loadAnimation(this, R.animator.slide_in_new_record);
		scoreanim = AnimationUtils.loadAnimation(this, R.animator.scoreanim);
		
	}
	/**
	 * Setting the text and starting the animations here replays them each time the activity
	 * returns to the foreground.
	 */
	protected void onResume(){

		((TextView) findViewById(R.id.showscore)).setText(Integer.toString(Score));
		findViewById(R.id.button1).startAnimation(anim);
		findViewById(R.id.showscore).startAnimation(scoreanim);
		super.onResume();
	}

	Button B1;

	public void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Resources res = this.getResources();
		// The dialog's button does nothing, so the player stays on this screen to edit the name.
		if (Text.getText().toString().length()<3) {
			
			builder.setTitle(res.getString(R.string.finish))
	        .setMessage(res.getString(R.string.short_name))
	        .setCancelable(false)
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setPositiveButton(res.getString(R.string.yes),
	                new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {

	            }
	        })
	        .show();
		}//end if 
		else{
			final record_ nrec = new record_();
			
			nrec.Name=Text.getText().toString();
			nrec.Score = Score;
			final Intent intent = new Intent(this, Records_pager.class);
			// Tabs 0, 1 and 2 match CLASSIC, SINGLE and VSCOMP. Any other mode puts no "openpage"
			// extra.
			switch (mode){
			case CLASSIC:
				intent.putExtra("openpage", 0);
				break;
			case SINGLE:
				intent.putExtra("openpage", 1);
				break;
			case VSCOMP:
				intent.putExtra("openpage", 2);
				break;
			}
			final Records_Master rec = new Records_Master(this,mode);
			
			// When the first insert returns false, nothing moves on until the dialog is answered.
			// Yes repeats the insert with true and continues, and No leaves the player here.
			if (!rec.insert(nrec,false)){
				
				builder.setTitle(res.getString(R.string.warning))
		        .setMessage(res.getString(R.string.update))
		        .setCancelable(false)
		        .setIcon(android.R.drawable.ic_dialog_info)
		        .setPositiveButton(res.getString(R.string.yes),
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	rec.insert(nrec,true);
		            	finish();
						startActivity(intent);
		            }
		        })
		        .setNegativeButton(res.getString(R.string.no), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		        })
		        .show();
			}//end if
			else{
			finish();
			startActivity(intent);	
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){  
			finish();
		}//end if
		
		return super.onKeyDown(keyCode, event);
	}
}
