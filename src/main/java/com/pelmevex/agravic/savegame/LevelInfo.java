/*
 * A mutable world and level number pair, ordered world first and then level.
 */
package com.pelmevex.agravic.savegame;

public class LevelInfo
{
    public int worldIndex;
    public int levelIndex;

    public LevelInfo(int worldIndex, int levelIndex)
    {
        this.worldIndex = worldIndex;
        this.levelIndex = levelIndex;
    }
    
    public boolean isHigherThan(LevelInfo levelInfo)
    {
    	// For example, (2,1) is higher than (1,5), and (1,3) is not higher than (1,3).
    	return worldIndex > levelInfo.worldIndex || (worldIndex == levelInfo.worldIndex && levelIndex > levelInfo.levelIndex);
    }
}
