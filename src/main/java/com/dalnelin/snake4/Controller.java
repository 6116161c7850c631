/*
 * Turns touch gestures into direction changes for the human player. The ctype preference picks one
 * of two modes. In mode 1 a drag turns the snake each time it passes a set distance. In mode 2
 * only the line from the touch down point to the lift point counts.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

public class Controller {
	private int action;
	private float dx, dy, dx2, dy2, hor, vert;
	protected Player human;
	private int controlType;
	private int sense;

	/** Конструктор контроллера. */
	Controller(Context cont, Player human) {
		this.human = human;
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(cont);
		// sense is 100 minus the stored value, so the default 25 gives a 75-pixel threshold.
		controlType = Byte.parseByte(sPref.getString("ctype", "1"));
		sense = (byte) (100 - sPref.getInt("sense", 25));
	}

	public Boolean processData(MotionEvent event) {
		Boolean res =null;
		action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			dx = event.getX();
			dy = event.getY();

			res=true;
			break;
		// There is no break here, so ACTION_UP falls into the MOVE case. In mode 1 a lift is
		// handled like a final move; in mode 2 the mode 1 block is skipped.
		case MotionEvent.ACTION_UP:
			if (controlType == 2) {
				dx2 = event.getX();
				dy2 = event.getY();
				hor = Math.abs(dx - dx2);
				vert = Math.abs(dy - dy2);

				control();
				res=true;
			}
		case MotionEvent.ACTION_MOVE:
			if (controlType == 1) {
				dx2 = event.getX();
				dy2 = event.getY();

				hor = Math.abs(dx - dx2);
				vert = Math.abs(dy - dy2);
				// Moving the anchor to the current point lets one long drag make several turns,
				// one each time it passes sense pixels.
				if (vert > sense || hor > sense) {
					control();

					dx = dx2;
					dy = dy2;
				}
        res=true;
			}

		break;
		}
		// The result is null for other actions, and for MOVE when the mode is neither 1 nor 2.
		return res;
	}



	public void control() {
		// The larger movement axis wins, and a tie goes horizontal. Screen y grows downward, so a
		// positive dy - dy2 means the finger moved up. The direction changes only when canmove
		// allows it.
		if (vert > hor) {
			if ((dy - dy2) > 0) // up
			{
				if (human.canmove(Dir.UP)) {
					human.dir = Dir.UP;
				}
			} else {
				if (human.canmove( Dir.DOWN)) {
					human.dir = Dir.DOWN;
				}
			}
		} else {
			if ((dx - dx2) > 0) // left
			{
				if (human.canmove( Dir.LEFT)) {
					human.dir = Dir.LEFT;
				}
			} else
				// right
				if (human.canmove( Dir.RIGHT)){
					human.dir = Dir.RIGHT;
				}
		}
	}
}
