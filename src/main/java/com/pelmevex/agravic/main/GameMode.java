/*
 * Play modes; Game keeps separate save games for normal and hardcore.
 */
package com.pelmevex.agravic.main;

public enum GameMode
{
	MODE_NORMAL,
	MODE_HARDCORE,
	MODE_TIMETRIAL;
}
