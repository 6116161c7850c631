/*
 * The four movement directions for players and touch input.
 */
package com.dalnelin.snake4;

enum Dir {
	RIGHT, LEFT,UP, DOWN;
}
