/*
 * Chooses a random bonus picture and a lifetime, places the bonus through the parent class's New,
 * and tries again when it lands on the cell of the ordinary fruit F. Only games against the
 * computer can draw the fourth picture, and only that picture sets timer. setImage applies the
 * same code-to-picture mapping to a code it is given.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Bonus extends Fruct {
	Boolean Active;
	public byte bonus_img; 
	public Bitmap image;
	Fruct F;
	Boolean vsComp = false;
	public int time;
	Boolean timer;
	Context Cont;
	Bonus (int stnum, stone[] stones, Player[] players, Fruct fruct,Context cont,Boolean vsComp)
	{
		super(stnum,stones,players);
		F = fruct;
		Cont = cont;
		PL = players;
		this.vsComp = vsComp;
	}
	
	@Override
	void New()
	{
		int rnd;
		// Math.random() is always below 1, so 5 + r*3 truncates to 5, 6 or 7.
		time = (int) (5 + Math.random() * 3);
		Active = false;
		timer = false;
		if(vsComp)
		   rnd  = (int) (Math.random() * (4));
		else rnd  = (int) (Math.random() * (3));
		
		bonus_img = (byte) rnd;
		switch(bonus_img)
		{
			case 0: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.stawberry);
			break;
			case 1: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.banana);
			break;
			case 2: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.ananas);
			break;
			case 3: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.ice5);
			timer = true;
			break;
		}
         super.New();
   
		// The retry runs New again from the start, so the picture and lifetime are redrawn as well
		// as the position; with F null no check is made.
		if (F != null) 
			if (x == F.x && y == F.y)
				New(); //избегаем двух фруктов-бонусов
	}
	
	void setImage(byte img)
	{
		timer = false;
		switch(img)
		{
			case 0: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.stawberry);
			break;
			case 1: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.banana);
			break;
			case 2: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.ananas);
			break;
			case 3: image = BitmapFactory.decodeResource(Cont.getResources(), R.drawable.ice5);
			timer = true;
			break;
		}
	}

}
