/*
 * Holds the fruit's cell. New picks random cells until it finds one free of every stone, every
 * occupied player segment and the fruit's previous cell, then stores that cell so the next call
 * avoids it.
 */
package com.dalnelin.snake4;

class Fruct implements Constants{
	public int x, y;	
	private point oldApple=new point();
	private stone [] Stones;
	protected Player[]PL;
	private int stnum;
	
	Fruct(int stnum, stone []stones, Player [] players){
		this.stnum=stnum;
		Stones=stones;
		PL=players;		
	}
	
	void New(){

		
		int count;
		do{
			count=0;
			x=(int) (Math.random()*N);
			y=(int) (Math.random()*M);
			for(int i=0; i<stnum; i++){
				if(x == Stones[i].x && y == Stones[i].y)count++;
			}
			for(int ii=0; ii<PL.length; ii++)for(int i=0; i<PL[ii].num; i++){
				if(x == PL[ii].Snake[i].x && y == PL[ii].Snake[i].y)count++;
			}
			if(oldApple.equals(new point(x,y))) count++;
		}while(count!=0);
		
		oldApple.Set(new point(x,y));
		
	}
	
}
