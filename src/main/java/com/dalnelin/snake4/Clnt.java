/*
 * Byte offsets in the four-byte datagram the client sends to the server.
 */
package com.dalnelin.snake4;

final class Clnt {
	public static final int CONTROL = 0;
	public static final int CL_X = 1;
	public static final int CL_Y = 2;
	public static final int PACK_ID = 3;
	public static final int DATA_LENGTH = 4;

}
