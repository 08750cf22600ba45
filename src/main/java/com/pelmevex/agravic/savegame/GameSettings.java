/*
 * Holds the vibration, sound and last-played-level settings in memory and copies them to and from
 * a Preferences store. The constructor uses an ExternalPreferences store under "agravic/" when
 * external storage is available, and the app's own preferences otherwise. load() fills the fields
 * from the store, with defaults of on, on, and world 1 level 1. Setters change only memory, so a
 * change is lost unless save() runs after it.
 */
package com.pelmevex.agravic.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings
{
	private Preferences m_Preferences;
	
	private boolean m_Vibrate;
	private boolean m_PlaySound;
	
	private LevelInfo m_LastPlayedLvl;
	
    public GameSettings(String prefName)
    {
        if (Gdx.files.isExternalStorageAvailable())
        	m_Preferences = new ExternalPreferences("agravic/" + prefName);
		else
			m_Preferences = Gdx.app.getPreferences(prefName);
        
        // Placeholder until load() runs; load() writes into this same object rather than replacing
        // it.
        m_LastPlayedLvl = new LevelInfo(1, 1);
    }
    
	public void load() 
	{
		m_Vibrate = m_Preferences.getBoolean("vibrate", true);
		m_PlaySound = m_Preferences.getBoolean("sound", true);
		
		m_LastPlayedLvl.worldIndex = m_Preferences.getInteger("lpworld", 1);
		m_LastPlayedLvl.levelIndex = m_Preferences.getInteger("lplvl", 1);
	}

	public void save() 
	{
		m_Preferences.putBoolean("vibrate", m_Vibrate);
		m_Preferences.putBoolean("sound", m_PlaySound);
		
		m_Preferences.putInteger("lpworld", m_LastPlayedLvl.worldIndex);
		m_Preferences.putInteger("lplvl", m_LastPlayedLvl.levelIndex);
		
		// Without flush the put calls are not written to storage.
		m_Preferences.flush();
	}

	public void setVibration(boolean vibrate)
	{
		m_Vibrate = vibrate;
	}
	
	public boolean getVibration()
	{
		return m_Vibrate;
	}
	
	public void setLastPlayedLevel(LevelInfo levelInfo)
	{
		// Keeps the caller's object itself, so a later load() overwrites that object's fields.
		m_LastPlayedLvl = levelInfo;
	}
	
	public LevelInfo getLastPlayedLevel()
	{
		return m_LastPlayedLvl;
	}
	
	public void setPlaySound(boolean playSound)
	{
		m_PlaySound = playSound;
	}
	
	public boolean getPlaySound()
	{
		return m_PlaySound;
	}
}
