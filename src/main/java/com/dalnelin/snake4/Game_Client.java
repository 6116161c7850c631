/*
 * Runs the client side of a two-player networked snake game as an Android activity. It reads
 * settings and the finish score, builds the board in a custom view, and advances both snakes one
 * step per distinct server packet. update_data takes each ServData and copies the opponent's head,
 * both scores, lengths and stop counters, and the apple and bonus state into shared objects under
 * the comp lock, then wakes TickThread. The tick thread steps both snakes, hands the human head
 * and last packet id to client.setData, and requests a redraw. A Timer counts stop values down
 * each second, swipes steer the human, and Work gates both loops across lifecycle changes and the
 * end of the game.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class Game_Client extends Activity implements SoundPool.OnLoadCompleteListener, Constants {


	/**
	 * Milliseconds of uptime that must pass before measureFps recomputes fps.
	 */
	private static final long FPS_CALC_INTERVAL = 1000;
	private String LOG = "myLog";
	private SharedPreferences sPref;
	/**
	 * Created in onCreate, started by startGame and interrupted by finish; its monitor also
	 * carries the packet signal from update_data.
	 */
	public TickThread Tick;
	private Timer timer;

	private Boolean vibr, sound;
	private SoundPool sp;
	int soundIdEat;
	int streamIDEat;
	private Vibrator vibrator;
	/**
	 * dx, dy hold the touch anchor and dx2, dy2 the latest point; control() compares the two.
	 */
	private float dx, dx2;
	private float dy, dy2;
	private long fps;
	private long lastFpsCalcUptime;
	private long frameCounter;
	private Game_Client game = this;
	private Boolean pas_wall;
	Resources res;

	/**
	 * controlType 1 steers during a drag and 2 only when the finger lifts. Sense is the swipe
	 * threshold in pixels.
	 */
	byte controlType, Sense;

	/**
	 * PL[0] is the human and PL[1] the opponent; onDraw and the countdown task rely on this order.
	 */
	Player[] PL;
	Player human;
	Comp comp;
	private stone[] Stones;
	public int finish_score;

	Fruct F;
	Bonus Bon;
	/**
	 * Never changed in this class, so onDraw draws no stones and Fruct and Bonus receive 0.
	 */
	private int stnum = 0;
	Boolean bon_timer = false;

	/**
	 * Volatile because the tick and timer threads read it while lifecycle callbacks and Step write
	 * it.
	 */
	private volatile Boolean Work = true;
	/**
	 * Id of the last applied packet; a repeated id is ignored, and this value is echoed back in
	 * ClientData.
	 */
	private byte old_pack_id = 0;


	/**
	 * Stays equal to stdelay here, so the coef computed in onDraw is 1.
	 */
	private int delay = stdelay;
	Client client = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();
		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		vibr = sPref.getBoolean("vibrate", false);
		sound = sPref.getBoolean("sound", true);
		// The preference is stored as a string; Byte.parseByte throws NumberFormatException on
		// non-numeric text.
		controlType = Byte.parseByte(sPref.getString("ctype", "1"));
		// Inverted so a higher preference means a shorter swipe: the default 25 gives a threshold
		// of 75 pixels.
		Sense = (byte) (100 - sPref.getInt("sense", 25));
		pas_wall = sPref.getBoolean("wall", true);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Intent start = getIntent();
		start.getExtras();

		// Falls back to 10 points when the starting intent carries no finish_score.
		finish_score = start.getIntExtra("finish_score", 10);

		// Up to three streams on the music stream; the eat sound loads asynchronously.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(this);

		soundIdEat = sp.load(this, R.raw.eat, 1);
		// The view's constructor creates the players, stones, apple and bonus, so update_data and
		// startGame need this line to have run first.
		canvas = new DrawCanvasView(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(canvas);


		client = new Client(this);
		// The thread and timer are only created here; startGame starts them.
		Tick = new TickThread();
		timer = new Timer();
	}



	/**
	 * Call at most once, since Thread.start throws IllegalThreadStateException on a second call.
	 */
	void startGame() {

		class UpdateTimeTask extends TimerTask {
			public void run() {
				// While Work is false the task returns but stays scheduled, so stop counters
				// freeze; a stop of 3 otherwise reaches 0 after three seconds.
				if (Work) {
					for (int i = 0; i < 2; i++) {
						if (PL[i].stop > 0) {
							PL[i].stop--;
						}
					}
				} else {
					return;
				}
			}
		}
		timer.schedule(new UpdateTimeTask(), 0, 1000);
		Tick.start();
	}

	/**
	 * Holds the comp lock for the whole update, so Step(comp) never runs on a half-applied packet.
	 * A duplicate id returns before the tick thread is woken.
	 */
	void update_data(ServData new_data) {
		synchronized (comp) {
			Log.d("packets", "id: " + Byte.toString(new_data.pack_id));

			if (old_pack_id == new_data.pack_id) {
				return;
			}

			old_pack_id = new_data.pack_id;

			// Feedback fires only when the server reports a higher score than the local one, e.g.
			// 3 to 4; an equal or lower score gives none.
			if (human.Score < new_data.client_Score) {
				if (sound) {
					sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
				}
				if (vibr) {
					vibrator.vibrate(70);
				}
			}

			// Only the opponent's head comes from the packet; Step(comp) shifts its body after it
			// without moving the head.
			comp.Snake[0].Set(new_data.servHead);

			comp.Score = new_data.serv_Score;
			comp.num = new_data.serv_num;
			comp.stop = new_data.serv_stop;
			human.Score = new_data.client_Score;
			human.num = new_data.client_num;
			human.stop = new_data.client_stop;

			F.x = new_data.apple.x;
			F.y = new_data.apple.y;

			// Bon is also locked by onDraw, so the +N label never reads a bonus position that is
			// half updated.
			synchronized (Bon) {
				if (new_data.bon_active == 1) {
					Bon.Active = true;
					Bon.x = new_data.bonus.x;
					Bon.y = new_data.bonus.y;
					Bon.time = new_data.bonus_time;
					Bon.setImage(new_data.bonus_img);
				} else {
					Bon.Active = false;
				}
				if (new_data.bonus_get == 1) {
					canvas.show_plus = true;
					// Uses the length just copied from the packet: a length of 6 shows "+30".
					canvas.bonusValue = human.num * 5;
				}
			}

			// Wakes the tick thread, which waits in wait() until a new packet arrives, so the game
			// advances one step per distinct server packet. The packet is marked first, so one that
			// comes while the thread is not waiting still gets its step.
			synchronized (Tick) {
				Tick.packet = true;
				Tick.notify();
			}
		}
	}

	private DrawCanvasView canvas;

	/**
	 * Draws an N by M grid stretched to the display; width and height are scaled independently, so
	 * cells need not be square.
	 */
	class DrawCanvasView extends View 
	{

		private Paint paint;
		private Bitmap background;
		private Bitmap apple;
		private Bitmap stone;

		private String Score_string;

		private RectF bg_rect;

		private float Scalex, Scaley;

		private ShapeDrawable mDrawable;

		private static final int START_X = 10;
		private static final int START_Y = 10;

		private int bonusValue;
		private byte showing;
		private float coef;
		byte plus;
		private Boolean show_plus;

		public DrawCanvasView(Context context) {
			super(context);
			setFocusable(true);


			mDrawable = new ShapeDrawable();

			Display display = getWindowManager().getDefaultDisplay();

			Scalex = (float) display.getWidth() / N;
			Scaley = (float) display.getHeight() / M;
			bg_rect = new RectF(0, 0, Scalex * N, Scaley * M);

			paint = new Paint();
			paint.setTextSize((float) (Scalex / 1.4));
			paint.setTextSkewX(-0.25f);

			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.background3);

			apple = BitmapFactory.decodeResource(getResources(),
					R.drawable.apple3);
			stone = BitmapFactory.decodeResource(getResources(),
					R.drawable.stone);


			Resources res = getResources();
			Score_string = res.getString(R.string.score);

			// Twenty stones are created, but only the first stnum are drawn.
			Stones = new stone[20];
			for (int i = 0; i < 20; i++) {
				Stones[i] = new stone();
				Stones[i].New();
			}
			PL = new Player[2];
			human = new Human(game);
			comp = new Comp(game);
			comp.Name = res.getString(R.string.opponent);

			// The opponent starts in the top row with its head at (2,1); the human starts at
			// (11,21) facing left, away from its second segment at (12,21).
			comp.Snake[0].x = 2;
			comp.Snake[0].y = 1;
			comp.Snake[1].x = 1;
			comp.Snake[1].y = 1;

			human.Snake[0].x = 11;
			human.Snake[0].y = 21;
			human.Snake[1].x = 12;
			human.Snake[1].y = 21;
			human.dir = Dir.LEFT;

			PL[0] = human;
			PL[1] = comp;

			F = new Fruct(stnum, Stones, PL);
			F.New();
			// Keeps the apple off the board until the first packet supplies its position.
			F.x = -5;

			Bon = new Bonus(stnum, Stones, PL, F, context, true);
			Bon.New();

			// showing counts frames of the +N label, starting at 7.
			showing = 7;
			show_plus = false;
		}

		public void setDrawable(ShapeDrawable t) {
			mDrawable = t;
			mDrawable.setBounds(START_X, START_Y, START_X
					+ mDrawable.getIntrinsicWidth(), START_Y
					+ mDrawable.getIntrinsicHeight());
			getHeight();

			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Margin of 20 percent of a cell, truncated to a byte, by which the apple, stone and
			// bonus images overflow their cell; a 30-pixel cell gives 6.
			plus = (byte) (Scalex * 0.2);
			paint.setColor(Color.argb(255, 0, 0, 0));

			canvas.drawBitmap(background, null, bg_rect, null);



			canvas.drawBitmap(apple,
					null,
					new RectF(F.x * Scalex - plus, F.y * Scaley - plus, F.x
							* Scalex + Scalex + plus, F.y * Scaley + Scaley
							+ plus), paint);

			for (int i = 0; i < stnum; i++) {
				canvas.drawBitmap(
						stone,
						null,
						new RectF(Stones[i].x * Scalex - plus, Stones[i].y
								* Scaley - plus, Stones[i].x * Scalex + Scalex
								+ plus, Stones[i].y * Scaley + Scaley + plus),
						paint);
			}

			// Drawn in reverse, so the human (PL[0]) ends up on top of the opponent.
			for (int k = PL.length - 1; k >= 0; k--) {
				paint.setColor(Color.argb(150, 0, 180, 0));

				// A first pass one pixel larger in translucent green outlines each segment before
				// the colored fill. The radius shrinks by (Scalex/2)/(num+5) per segment: with a
				// 30-pixel cell and num 5, the head gets 15 and segment i=4 gets 9.
				for (int i = 0; i < PL[k].num; i++)
					canvas.drawCircle((float) (PL[k].Snake[i].x * Scalex
							+ Scalex / 2.0), (float) (PL[k].Snake[i].y * Scaley
							+ Scaley / 2.0), (float) (Scalex / 2.0
							- i
							* (((Scalex / 2.0) / (PL[k].num + 5.0))) + 1),
							paint);

				paint.setColor(Color.argb(190, 134, 250, 5));
				if (k == 1) {
					paint.setColor(Color.argb(190, 222, 0, 0));
				}
				// A stopped snake is drawn blue whatever its own color.
				if (PL[k].stop > 0) {
					paint.setColor(Color.argb(255, 100, 150, 243));
				}

				for (int i = 0; i < PL[k].num; i++)
					canvas.drawCircle((float) (PL[k].Snake[i].x * Scalex
							+ Scalex / 2.0), (float) (PL[k].Snake[i].y * Scaley
							+ Scaley / 2.0),
							(float) (Scalex / 2.0 - i
									* (((Scalex / 2.0) / (PL[k].num + 5.0)))),
							paint);
			}

			paint.setColor(Color.argb(255, 0, 0, 255));
			if (Bon.Active) {
				canvas.drawBitmap(Bon.image, null,
						new RectF(Bon.x * Scalex - plus, Bon.y * Scaley - plus,
								Bon.x * Scalex + Scalex + plus, Bon.y * Scaley
										+ Scaley + plus), paint);

				// The two branches differ only in color and text position.
				if (Bon.timer) {
					paint.setColor(Color.RED);
					canvas.drawText(Integer.toString(Bon.time), (float) (Bon.x
							* Scalex + Scalex / 3.3), (float) (Bon.y * Scaley + Scaley / 1.5),
							paint);
				} else
						canvas.drawText(Integer.toString(Bon.time), (float) (Bon.x
								* Scalex + Scalex / 2.0), (float) (Bon.y * Scaley + Scaley / 2.0),
								paint);
			}

			paint.setColor(Color.argb(255, 255, 0, 0));

			synchronized (Bon) {
				// The label rises one pixel per frame as showing falls from 7 to 1. A bonus in the
				// top row draws it one row lower so it stays on screen.
				if (show_plus) {
					if (Bon.y == 0) {
						canvas.drawText("+" + Integer.toString(bonusValue)
								, Scalex * Bon.x, Scaley
								* (Bon.y + 1) - (7 - showing), paint);
					} else {
						canvas.drawText("+" + Integer.toString(bonusValue)
								, Scalex * Bon.x, Scaley
								* Bon.y - (7 - showing), paint);
					}
					showing -= 1;
					if (showing == 0) {
						show_plus = false;

						// With delay equal to stdelay, coef is 1 and showing is reset to 7.
						coef = (float) stdelay / delay;
						showing = (byte) (coef * 7);
					}
				}
			}

			paint.setColor(Color.argb(150, 0, 0, 255));
			// The two score lines sit at 0.75 and 1.5 cell heights.
			canvas.drawText(Score_string + Integer.toString(human.Score), 2,
					(float) (Scaley * 0.75), paint);
			paint.setColor(Color.argb(150, 222, 0, 0));
			canvas.drawText(Score_string + Integer.toString(comp.Score), 2,
					(float) (2.0f * (Scaley * 0.75)), paint);

			paint.setColor(Color.argb(255, 222, 0, 0));
			float px = 0;
			float py = 0;
			// Each stopped player's remaining stop seconds are drawn beside its head, offset
			// according to its direction.
			for (int i = 0; i < PL.length; i++) {
				if (PL[i].stop > 0) {

					if (PL[i].dir == Dir.LEFT) {
						px = -Scalex / 2.0f;
						py = Scaley / 2.0f;
					}
					if (PL[i].dir == Dir.RIGHT) {
						px = Scalex;
						py = Scaley / 2.0f;
					}
					if (PL[i].dir == Dir.UP) {
						px = Scalex / 2.0f;
						py = Scaley / 2.0f;
					}
					if (PL[i].dir == Dir.DOWN) {
						px = Scalex / 2.0f;
						py = Scaley / 2.0f;
					}
					canvas.drawText(Integer.toString(PL[i].stop), PL[i].Snake[1].x
							* Scalex + px, PL[i].Snake[0].y * Scaley + py,
							paint);
				}
			}

			mDrawable.draw(canvas);

		}

	}


	class TickThread extends Thread {

		public Object draw_lock = new Object();
		/** Set by update_data for each new packet and cleared when its step begins. */
		boolean packet = false;

		public TickThread() {
			super();
			setName("Tick");
		}

		@Override
		public void run() {

			// The fps window starts when the thread starts.
			lastFpsCalcUptime = SystemClock.uptimeMillis();
			frameCounter = 0;

			ClientData cur_data = new ClientData();

			try {
				while (!isInterrupted()) {
					if (Work) {

						measureFps();
						// Blocks until update_data() has marked a packet; an interrupt from finish()
						// throws InterruptedException here and ends the loop.
						synchronized (this) {
							while (!packet) wait();
							packet = false;
						}

						Log.d("mylog", "TICK");

						// Locked so update_data cannot set the opponent's head while its body is
						// shifting.
						synchronized (comp) {
							Step(comp);
						}

						Step(human);

						// cur_data is reused each tick; it reports the human head together with
						// the id of the packet this step followed.
						cur_data.snakeHead = human.Snake[0];
						cur_data.pack_id = old_pack_id;

						client.setData(cur_data);

						// postInvalidate, because this runs off the UI thread.
						canvas.postInvalidate();



					}
				}
			} catch (InterruptedException ex) {
				// Reached when finish() interrupts the thread, which then ends.
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Counts frames and recomputes fps once more than a second has passed, e.g. 12 frames over
	 * 1200 ms give 10.
	 */
	private void measureFps() {
		frameCounter++;
		long now = SystemClock.uptimeMillis();
		long dt = now - lastFpsCalcUptime;
		if (dt > FPS_CALC_INTERVAL) {
			fps = frameCounter * 1000 / dt;
			frameCounter = 0;
			lastFpsCalcUptime = now;
		}
	}


	/**
	 * Moves a player one cell unless it is stopped. The shift copies each segment from the one
	 * before it, from index num down to 1, so Snake must hold at least num+1 entries.
	 */
	private void Step(Player H) {
		if (H.stop <= 0) {
			for (int i = H.num; i > 0; i--) {
				H.Snake[i].x = H.Snake[i - 1].x;
				H.Snake[i].y = H.Snake[i - 1].y;
			}


			// Only the human's head follows its direction; the opponent's head is set by
			// update_data.
			if (H != comp) {

				switch (H.dir) {
				case RIGHT:
					H.Snake[0].x++;
					break;

				case LEFT:
					H.Snake[0].x--;
					break;

				case UP:
					H.Snake[0].y--;
					break;

				case DOWN:
					H.Snake[0].y++;
					break;
				}

			}

			// The human wraps at every edge: x of N becomes 0 and x of -1 becomes N-1.
			if (H != comp) {
				if (H.Snake[0].x >= N)
					H.Snake[0].x = 0;
			}
			if (H.Snake[0].x < 0)
				H.Snake[0].x = N - 1;
			if (H.Snake[0].y >= M)
				H.Snake[0].y = 0;
			if (H.Snake[0].y < 0)
				H.Snake[0].y = M - 1;

			// Reaching finish_score clears Work, which halts both the ticks and the countdown,
			// then shows the result.
			if (H.Score >= finish_score) {

				Work = false;
				Restart(H);
			}
		}

	}

	/**
	 * Runs on the tick thread, so the dialog is posted to the view's UI thread. wins[0] is used
	 * when the opponent wins and wins[1] otherwise; OK ends the activity.
	 */
	public void Restart(Player H) {

		if (sound) {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
					notification);
			if (r != null) r.play();
		}


		final AlertDialog.Builder builder = new AlertDialog.Builder(
				this);

		String Text;
		String[] wins = getResources().getStringArray(R.array.Wins);
		if (H == comp)
			Text = wins[0];
		else {
			Text = wins[1];
		}
		builder.setTitle(res.getString(R.string.finish))
				.setMessage(H.Name + " " + Text).setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		canvas.post(new Runnable() {

			@Override
			public void run() {
				builder.show();
			}
		});
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retVal = true;
		final int action = MotionEventCompat.getActionMasked(event);

		switch (action) {

		// Sets the anchor that later moves are measured from.
		case MotionEvent.ACTION_DOWN: {

			dx = event.getX();
			dy = event.getY();

			break;
		}

		case MotionEvent.ACTION_UP:

			// Type 2 turns once per touch, using the distance from press to release.
			if (controlType == 2) {
				dx2 = event.getX();
				dy2 = event.getY();
				control();
				break;
			}
			// falls through to the move handling

		case MotionEvent.ACTION_MOVE:

			// Type 1 turns whenever the finger moves more than Sense from the anchor, then moves
			// the anchor there, so one drag can turn several times. With Sense 75, an anchor at
			// (100,100) and the finger at (100,180), vert is 80, so the snake turns DOWN and the
			// anchor becomes (100,180).
			if (controlType == 1) {
				dx2 = event.getX();
				dy2 = event.getY();
				float vert = Math.abs(dy - dy2);
				float hor = Math.abs(dx - dx2);
				if (vert > Sense || hor > Sense) {
					control();
					dx = dx2;
					dy = dy2;
				}
				break;
			}
			// falls through to the default handling

		default:
			retVal = super.onTouchEvent(event);
		}

		return retVal;
	}

	/**
	 * Turns along the dominant axis, and a tie goes to the horizontal since vert must be strictly
	 * larger. Screen y grows downward, so a positive dy - dy2 is an upward swipe. canmove can
	 * refuse a turn.
	 */
	public void control() {
		float vert = Math.abs(dy - dy2);
		float hor = Math.abs(dx - dx2);

		if (vert > Sense || hor > Sense) {
			if (vert > hor) {
				if (dy - dy2 > 0) {
					if (human.canmove(Dir.UP))
						human.dir = Dir.UP;
				} else {
					if (human.canmove(Dir.DOWN))
						human.dir = Dir.DOWN;
				}
			} else

			{
				if (dx - dx2 > 0) {
					if (human.canmove(Dir.LEFT))
						human.dir = Dir.LEFT;
				} else {
					if (human.canmove(Dir.RIGHT))
						human.dir = Dir.RIGHT;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the sound pool.
		sp.release();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Yes tells the client to leave, waits 100 ms on the UI thread, then finishes. No sets
			// Work to true.
			new AlertDialog.Builder(this).setTitle(R.string.wanna_exit)
					.setIcon(R.drawable.ic_launcher4).setCancelable(false)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							client.leave();
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							finish();
						}
					})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
												int which) {
									Work = true;
								}
							}).show();
			// Consumed, so the key's release does not close the game behind the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {

		try {
			// Interrupts the tick thread and waits up to a second for it to end, then frees the
			// client and cancels the timer. If this thread is interrupted during join, those two
			// calls are skipped, but super.finish still runs.
			if (!Tick.isInterrupted()) {
				Tick.interrupt();
				Tick.join(1000);
			}
			client.Free();
			timer.cancel();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		super.finish();
	}

	@Override
	protected void onPause() {
		// Pauses both the tick loop and the stop countdown until onResume() sets Work again.
		Work = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Clears Work like onPause; onStart sets it again.
		Work = false;
		super.onStop();
	}

	@Override
	protected void onStart() {
		Work = true;
		super.onStart();
	}

	@Override
	protected void onResume() {
		// A pause without a stop ends here, not in onStart.
		Work = true;
		super.onResume();
	}

	/**
	 * Empty; needed only because the activity implements SoundPool.OnLoadCompleteListener.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

	}

}
