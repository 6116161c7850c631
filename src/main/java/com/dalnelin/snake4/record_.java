package com.dalnelin.snake4;

import java.io.Serializable;

/**
 * Serializable holder of one name and score, both public and mutable.
 */
class record_ implements Serializable
{

	private final long serialVersionUID = 1L; 
	
	
	public String Name;
	public int Score;
	
	
	record_()
	{
	
		Name="";
		Score=0;
		
	}
}
