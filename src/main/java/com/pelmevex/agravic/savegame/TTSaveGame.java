/*
 * Stores per-level best times and time-trial trophies in a Preferences store, indexed through
 * LevelSelectionModel.getLvlIndex. Best times are kept as ';'-terminated float text. Trophies are
 * kept as one ordinal digit per level. load() fills the trophy array and save() serialises both
 * arrays, so load() has to run before save(): until then the trophy slots are null.
 */
package com.pelmevex.agravic.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelmevex.agravic.main.LevelSelectionModel;

public class TTSaveGame
{
	/**
	 * The persisted value is the ordinal, so reordering or inserting constants changes how saved
	 * trophies load.
	 */
	public static enum TimeTrophy
	{
		TROPHY_NONE,
		TROPHY_BRONZE,
		TROPHY_SILVER,
		TROPHY_GOLD
	}

	private Preferences m_Preferences;
    private float[] m_BestTimeArray;
	private TimeTrophy[] m_TimeTrophyArray;
	
    public TTSaveGame(String prefName)
    {
        if (Gdx.files.isExternalStorageAvailable())
        	m_Preferences = new ExternalPreferences("agravic/" + prefName);
		else
			m_Preferences = Gdx.app.getPreferences(prefName);
        
       
        int levelCount = LevelSelectionModel.getWorldCount()
				* LevelSelectionModel.getPagesPerWorld()
				* LevelSelectionModel.getLevelsPerPage();
        // Best times start at 0 and keep that value for any level the saved string does not cover.
        m_BestTimeArray = new float[levelCount];
		m_TimeTrophyArray = new TimeTrophy[levelCount];
    }
    
	public void load() 
	{
		parseBestTimeString(m_BestTimeArray, m_Preferences.getString("bestTimeStr", ""));
		
		parseTimeTrophyString(m_TimeTrophyArray, 
				m_Preferences.getString("timeTrophyStr", ""));
	}

	public void save() 
	{
		m_Preferences.putString("bestTimeStr", createBestTimeString(m_BestTimeArray));
		m_Preferences.putString("timeTrophyStr", createTimeTrophyString(m_TimeTrophyArray));	
		m_Preferences.flush();
	}
	
	public TimeTrophy getTimeTrophy(LevelInfo levelInfo)
	{
		return m_TimeTrophyArray
				[LevelSelectionModel.getLvlIndex(levelInfo.worldIndex, 
						levelInfo.levelIndex)];
	}
	
	public void setTimeTrophy(LevelInfo levelInfo, TimeTrophy trophy)
	{
		m_TimeTrophyArray[LevelSelectionModel
				               .getLvlIndex(levelInfo.worldIndex, 
				            		   levelInfo.levelIndex)] = trophy;
	}
	
	public float getBestTime(LevelInfo levelInfo)
	{
		return m_BestTimeArray
				[LevelSelectionModel.getLvlIndex(levelInfo.worldIndex, 
						levelInfo.levelIndex)];
	}
	
	public void setBestTime(LevelInfo levelInfo, float bestTime)
	{
		m_BestTimeArray[LevelSelectionModel
				               .getLvlIndex(levelInfo.worldIndex, 
				            		   levelInfo.levelIndex)] = bestTime;
	}
	
	private static String createBestTimeString(float[] bestTimeArray)
	{
		StringBuilder sb = new StringBuilder(bestTimeArray.length);
		for (int i = 0; i < bestTimeArray.length; i++)
		{
			sb.append(bestTimeArray[i]);
			// Each entry is terminated, e.g. {12.5, 0} gives "12.5;0.0;".
			sb.append(";");
		}
		
		return sb.toString();
	}
	
	private static void parseBestTimeString(float[] bestTimeArray, String timeStr)
	{
		String[] timeStrArray = timeStr.split(";");
		// split drops the trailing empty entry; an empty string still yields one empty entry
		int savedCount = timeStr.length() == 0 ? 0 : timeStrArray.length;
		savedCount = Math.min(savedCount, LevelSelectionModel.getLevelsPerWorld()
				* LevelSelectionModel.getWorldCount());
		
		for (int i = 0; i < savedCount; i++)
		{
			// A malformed entry makes parseFloat throw NumberFormatException and ends the load.
			bestTimeArray[i] = Float.parseFloat(timeStrArray[i]);
		}
	}
	
	private static String createTimeTrophyString(TimeTrophy[] ttArray)
	{
		StringBuilder sb = new StringBuilder(ttArray.length);
		for (int i = 0; i < ttArray.length; i++)
		{
			// Ordinals are at most 3, so each trophy takes exactly one character.
			sb.append(ttArray[i].ordinal());
		}
		
		return sb.toString();
	}
	
	private static void parseTimeTrophyString(TimeTrophy[] ttArray, String ttStr)
	{
		int savedCount = ttStr.length();
		savedCount = Math.min(savedCount, LevelSelectionModel.getLevelsPerWorld()
				* LevelSelectionModel.getWorldCount());
		
		int i;
		for (i = 0; i < savedCount; i++)
		{
			// The digit minus '0' gives the ordinal, e.g. '3' maps to TROPHY_GOLD.
			ttArray[i] = TimeTrophy.values()[ttStr.charAt(i) - '0'];
		}
		
		int lvlCount = LevelSelectionModel.getWorldCount()
				* LevelSelectionModel.getPagesPerWorld()
				* LevelSelectionModel.getLevelsPerPage();
		
		for (i = savedCount; i < lvlCount; i++)
		{
			// Slots not in the saved string get no trophy, so none stay null after load().
			ttArray[i] = TimeTrophy.TROPHY_NONE;
		}
	}
}
