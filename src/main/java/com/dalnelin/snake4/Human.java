/*
 * Player whose Name is taken from the human string resource.
 */
package com.dalnelin.snake4;

import android.app.Activity;

class Human extends Player{
	Human(Activity game){
		
		this.Name=game.getResources().getString(R.string.human);
		
	}
	
}
