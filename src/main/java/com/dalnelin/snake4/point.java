/*
 * Grid coordinate stored as bytes, (1,1) by default; the int constructor truncates.
 */
package com.dalnelin.snake4;

import java.io.Serializable;

class point implements Serializable,Cloneable
{
public byte x, y;
public point()
{
x=1; y=1;
}
public point(int _x,int _y)
{
x=(byte) _x; y=(byte) _y;
}
public Boolean equals(point p)
{
if(p.x==x && p.y==y)
return true;
else 
return false;
}
void Set(point p)
{
x=p.x; y=p.y;
}
}
