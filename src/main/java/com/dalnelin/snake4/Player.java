package com.dalnelin.snake4;

class Player   implements Constants{
	
	public String Name;
	
	public Dir dir = Dir.RIGHT;
	
	/**
	 * num is the current length. Snake holds 100 points and move writes Snake[num], so eat stops
	 * the growth at 99.
	 */
	public int num = 2; 
	public int Score = 0; 
	public byte stop = 0;
	public point[] Snake;
	
	Player(){

		Snake = new point[100];
		for (int i=0; i<100; i++) Snake[i] = new point();
	}
	
	void Set(Player gamer){
		Snake = new point[100];
		// Each slot gets its own point with gamer's coordinates, so moving one player leaves the
		// other where it is.
		for (int i=0; i<100; i++) {Snake[i] = new point(); Snake[i].Set(gamer.Snake[i]);}	
		num = gamer.num;
		dir = gamer.dir;
		Score  = gamer.Score;
		stop = gamer.stop;
	}
	/**
	 * The grid is 14 columns (x 0..13) by 24 rows (y 0..23). A direction is refused when its next
	 * cell, wrapping across the edge, is the neck at Snake[1].
	 */
	public boolean canmove(Dir dir){
		switch (dir){
		case DOWN:
			if (Snake[0].y == M-1) { if (Snake[1].y==0) return false;}
			else
				if (Snake[0].x == Snake[1].x && Snake[0].y+1 == Snake[1].y){
					return false;}
			break;
		case UP:
			if (Snake[0].y == 0) { if (Snake[1].y==M-1) return false;}
			else 
				if (Snake[0].x == Snake[1].x && Snake[0].y-1 == Snake[1].y) return false;
			break;
		case LEFT:
			if (Snake[0].x == 0) { if (Snake[1].x==N-1) return false;}
			else 
				if (Snake[0].x-1 == Snake[1].x && Snake[0].y == Snake[1].y) return false;
			break;		
		case RIGHT:
			if (Snake[0].x == N-1) { if (Snake[1].x==0) return false;}
			else 
				if (Snake[0].x+1 == Snake[1].x && Snake[0].y == Snake[1].y) return false;
			break;
		}
		return true;
		 
	}
	
	
	public void move(){ 
		// A positive stop freezes the snake.
		if(stop<=0){ 
			// Segments shift from tail to head so each one takes its predecessor's old cell before
			// the head moves. No bounds are applied here.
			for (int i = num; i>0; i--) {Snake[i].x = Snake[i-1].x; Snake[i].y = Snake[i-1].y;}
			switch(dir){
			case RIGHT: Snake[0].x++; break;
			case UP: Snake[0].y--; break;
			case LEFT: Snake[0].x--; break; 
			case DOWN: Snake[0].y++; break;}
		}
	}
	
	public void process_borders(boolean show_wall) {
		
	}
	

	public int checkSelfCollision(){
		// Returns the index of the first body segment that equals the head, or -1 if none does.
		for (int i = 1; i<num; i++){if (Snake[0].equals(Snake[i])) { return i; }}
		return -1;
	}

	public void eat() {
		// num goes up first, so the points gained equal the new length: eating at length 2 adds 3.
		// At length 99 the snake stops growing and each apple adds 99.
		if (num < Snake.length - 1) num++; 
		Score+=num; 
	}
}
