/*
 * Tracks campaign progress: the last beaten level and one medal flag per level slot, kept in a
 * Preferences store. Progress is compared by rank, and medals are indexed through
 * LevelSelectionModel.getLvlIndex. load() reads from the store and save() writes back and flushes.
 * The medals are stored as a string of '0' and '1' characters.
 */
package com.pelmevex.agravic.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelmevex.agravic.main.LevelSelectionModel;

public class SaveGame
{
	private Preferences m_Preferences;
	private LevelInfo m_LastBeatLevel;
	private boolean[] m_MedalArray;
	
	public SaveGame(String prefName)
	{
		if (Gdx.files.isExternalStorageAvailable())
			m_Preferences = new ExternalPreferences("agravic/" + prefName);
		else
			m_Preferences = Gdx.app.getPreferences(prefName);
		
		// One slot per level across all worlds and pages; the medal array never changes size after
		// this.
		int levelCount = LevelSelectionModel.getWorldCount() 
				* LevelSelectionModel.getPagesPerWorld()
				* LevelSelectionModel.getLevelsPerPage();
		// Default before load(); load() uses the same world 1, level 0 fallback.
		m_LastBeatLevel = new LevelInfo(1, 0);
		m_MedalArray = new boolean[levelCount];
	}
	
	public void load()
	{
		m_LastBeatLevel.worldIndex = m_Preferences.getInteger("world", 1);
		m_LastBeatLevel.levelIndex = m_Preferences.getInteger("lvl", 0);
		
		parseMedalListString(m_MedalArray, m_Preferences.getString("medalStr", ""));
	}
	
	public void save()
	{
		m_Preferences.putInteger("world", m_LastBeatLevel.worldIndex);
		m_Preferences.putInteger("lvl", m_LastBeatLevel.levelIndex);
		m_Preferences.putString("medalStr", createMedalListString(m_MedalArray));
		m_Preferences.flush();
	}

	public boolean isLevelBeat(int world, int levelIndex)
	{
		int levelsPerWorld = LevelSelectionModel.getLevelsPerWorld();
		// Levels are ranked as world * levelsPerWorld + level, and anything at or before the last
		// beaten level counts as beaten.
		return world * levelsPerWorld + levelIndex <=
			m_LastBeatLevel.worldIndex * levelsPerWorld
				+ m_LastBeatLevel.levelIndex;
	}
	
	private static String createMedalListString(boolean[] medalArray)
	{
		StringBuilder sb = new StringBuilder(medalArray.length);
		for (int i = 0; i < medalArray.length; i++)
		{
			// One character per level, e.g. [true, false, true] becomes "101".
			sb.append(medalArray[i] ? 1 : 0);
		}
				
		return sb.toString();
	}
	
	private static void parseMedalListString(boolean[] medalArray, String medalStr)
	{
		int savedCount = medalStr.length();
		// Characters past this cap are ignored; any character other than '1' reads as false.
		savedCount = Math.min(savedCount, LevelSelectionModel.getLevelsPerWorld()
				* LevelSelectionModel.getWorldCount());
		int i;
		for (i = 0; i < savedCount; i++)
		{
			medalArray[i] = medalStr.charAt(i) == '1';
		}
		
		int lvlCount = LevelSelectionModel.getWorldCount()
				* LevelSelectionModel.getPagesPerWorld()
				* LevelSelectionModel.getLevelsPerPage();
		
		// Slots the saved string did not cover are cleared, so an empty string resets every medal.
		for (i = savedCount; i < lvlCount; i++)
		{
			medalArray[i] = false;
		}
	}
	
	public LevelInfo getLastBeatLevel()
	{
		return m_LastBeatLevel;
	}
	
	public void beatCurrentLevel()
	{
		// Advances the stored object in place; the change persists only after save().
		LevelSelectionModel.incrementLevelInfo(m_LastBeatLevel);
	}
	
	public boolean isMedalUnlocked(int worldIndex, int levelIndex)
	{
		return m_MedalArray[LevelSelectionModel
		                    .getLvlIndex(worldIndex, levelIndex)];
	}
	
	public void unlockMedal(int worldIndex, int levelIndex)
	{
		m_MedalArray[LevelSelectionModel
		             .getLvlIndex(worldIndex, levelIndex)] = true;
	}
}
