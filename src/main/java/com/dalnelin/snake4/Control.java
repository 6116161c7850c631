/*
 * Kinds of control state carried in network messages.
 */
package com.dalnelin.snake4;

enum Control {
	data,//управление
	start,
	leave,
	servWin,
	clientWin,
	Finish;
}
