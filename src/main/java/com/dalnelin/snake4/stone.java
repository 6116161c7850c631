/*
 * New places the stone at random, x in 0..N-1 and y in 0..M-1.
 */
package com.dalnelin.snake4;

class stone extends point implements Constants
{
void New()
{
x=(byte) (Math.random()*N);
y=(byte) (Math.random()*M);
}
}
