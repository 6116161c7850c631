/*
 * Steers the computer player toward the fruit F. The first call to think picks a direction along
 * the axis with the larger distance, and sets go. Later calls only turn the snake, toward the
 * fruit, once the head lines up with it on the axis it is crossing. setDifficult chooses between
 * the two first-move rules.
 */
package com.dalnelin.snake4;

import android.app.Activity;

class Comp extends Player {
	public boolean go= false;
	private byte difficult= 1;
	Activity game;
	
	Comp(Activity act)
	{
		game=act;
		Name = game.getResources().getString(R.string.comp);
	}
	

	public void think(Fruct F)
	{
		int lenX,lenY;
		lenX = F.x - Snake[0].x;
		lenY = F.y - Snake[0].y;
		
		  if(!go)
		  {
			  switch(difficult) 
			  {
			  case  1: //средняя сложность, текущее напр обходим
					// Ties go to the vertical branch. With head (10,4) and fruit (2,6), lenX is -8
					// and lenY is 2, so the snake goes LEFT, or UP if LEFT is blocked.
					if (Math.abs(lenX) > Math.abs(lenY)) {
						if (lenX < 0)
					   if (canmove( Dir.LEFT)) 
						  dir= Dir.LEFT; 
					   else dir= Dir.UP;
						else if (canmove( Dir.RIGHT)) 
							dir = Dir.RIGHT; 
						else dir = Dir.DOWN;
					} else {
						if (lenY < 0) 
							if (canmove( Dir.UP)) 
								dir  = Dir.UP;  
							else 
								dir  = Dir.LEFT;
						else if (canmove( Dir.DOWN)) 
							dir = Dir.DOWN; 
						else dir  = Dir.RIGHT;
					 }
					break;
			  case  2: //простой уровень сложности, текущее напр не учитываем
					if(Math.abs(lenX)>Math.abs(lenY))
					{ if(lenX < 0)  
						dir= Dir.LEFT; 
					  else  
						dir= Dir.RIGHT; 
					} else {
					if(lenY < 0)  
						dir = Dir.UP;
					else  
						dir= Dir.DOWN;
						 }
					break;
			  }
			  // go is set for every level, even one matching no case, which leaves dir unchanged.
			  go=true;

		  }else
		  {  
			  // Example: moving RIGHT with head (3,5) and fruit (3,9), x matches and lenY is 4, so
			  // the snake turns DOWN. No canmove check is made here.
			  if(dir == Dir.LEFT || dir == Dir.RIGHT)
			  {if(Snake[0].x == F.x){ 
				 if(lenY < 0) 
					 dir = Dir.UP;
				 else  
					 dir = Dir.DOWN; 
			  }} else if(Snake[0].y == F.y)
			  { if(lenX < 0)  
				  dir = Dir.LEFT;  
			    else dir = Dir.RIGHT; 
			  }
		  }
		
		  
	}
	public void setDifficult(int level)
	{
		difficult = (byte) level;
	}
}
