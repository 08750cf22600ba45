/*
 * Plain mutable holder for a player reference, a finished flag, a medal flag and a list of game
 * objects to remove; the constructor starts both flags false and the list empty.
 */
package com.pelmevex.agravic.world;

import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.Player;

import java.util.ArrayList;

public class GameWorldData
{
	public Player player;
	public boolean isFinished;
	public boolean gotMedal;
	public ArrayList<GameObject> toRemoveList;
	
	public GameWorldData( Player p )
	{
		player = p;
		isFinished = false;
		gotMedal = false;
		toRemoveList = new ArrayList<GameObject>();
	}
}
