package com.dalnelin.snake4;

import java.io.Serializable;

/**
 * Serializable holder of one name and score, both public and mutable.
 */
class record_ implements Serializable
{

	// Static, so that serialization takes it as the version. The value is the one Java computed for
	// this class before, so tables saved until now still read.
	private static final long serialVersionUID = -1751283348019812109L;
	
	
	public String Name;
	public int Score;
	
	
	record_()
	{
	
		Name="";
		Score=0;
		
	}
}
