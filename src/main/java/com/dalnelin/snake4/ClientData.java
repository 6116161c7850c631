/*
 * Client state sent each reply: head position, control kind and packet id.
 */
package com.dalnelin.snake4;

import java.io.Serializable;

class ClientData implements Serializable{
	point snakeHead = new point();
	Control control = Control.data;
	byte pack_id = 0;
}
