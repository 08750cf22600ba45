package com.pelmevex.agravic.main;

import com.pelmevex.agravic.savegame.LevelInfo;

/**
 * This abstract class defines the structure of the level selection menu.
 */
public abstract class LevelSelectionModel
{
	/**
	 * 4 worlds of 2 pages of 15 levels give 30 levels per world and 120 in total.
	 */
	private static final int WORLD_COUNT = 4;	
	private static final int PAGES_PER_WORLD = 2;
	private static final int LEVELS_PER_PAGE = 15;

	/**
	 * Get the world count.
	 */
	public static int getWorldCount()
	{
		return WORLD_COUNT;
	}
	
	/**
	 * Get the pages per world.
	 */
	public static int getPagesPerWorld()
	{
		return PAGES_PER_WORLD;
	}
	
	/**
	 * Get the levels per page.
	 */
	public static int getLevelsPerPage()
	{
		return LEVELS_PER_PAGE;
	}
	
	/**
	 * Get the levels per world.
	 */
	public static int getLevelsPerWorld()
	{
		return PAGES_PER_WORLD * LEVELS_PER_PAGE;
	}
	
	/**
	 * Increment the values of the given LevelInfo.
	 * @param li level info which will be modified
	 * @return true: worked, false: last level available
	 */
	public static boolean incrementLevelInfo(LevelInfo li)
	{
		// At world 4, level 30 it returns false and leaves li unchanged.
		if(li.worldIndex >= WORLD_COUNT && li.levelIndex >= getLevelsPerWorld())
			return false;
		li.levelIndex++;
		// Rolls over to the next world, e.g. world 1, level 30 becomes world 2, level 1.
		if(li.levelIndex > getLevelsPerWorld())
		{
			li.worldIndex++;
			li.levelIndex = 1;
		}
		return true;
	}
	
	/**
	 * Get the complete level index for the specific level. Index starts with 0.
	 * @param worldIndex world index of level in whole game, starts with 1
	 * @param lvlIndex level index within the worldIndex, starts with 1
	 * @return the whole index of the level
	 */
	public static int getLvlIndex(int worldIndex, int lvlIndex)
	{
		// Both inputs start at 1, e.g. world 2, level 5 gives 1 * 30 + 5 - 1 = 34.
		return (worldIndex - 1) * getLevelsPerWorld() + lvlIndex - 1;
	}
}
