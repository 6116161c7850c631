/*
 * Shared settings and the codes for the five game modes.
 */
package com.dalnelin.snake4;

public interface Constants {
	public static final byte N=14;
	public static final byte M=24;
	public static final int stdelay = 250;
	public static final int stnum=3;
	//режимы игры:
	public static final byte CLASSIC = 1;
	public static final byte SINGLE = 2;
	public static final byte VSCOMP = 3;
	public static final byte WIFI = 4;
	public static final byte VSPLAYER = 5;

}
