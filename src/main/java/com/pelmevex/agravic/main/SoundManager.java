package com.pelmevex.agravic.main;

import com.badlogic.gdx.audio.Sound;
import com.pelmevex.agravic.savegame.GameSettings;

/**
 * This class handles sound playback according to the current sound options.
 */
public abstract class SoundManager
{
	/**
	 * init() must run before playSound(), or this field is still null.
	 */
	private static GameSettings settings;
	
	/**
	 * Initializationprocess.
	 * @param gs current GameSettings
	 */
	public static void init(GameSettings gs)
	{
		settings = gs;
	}
	
	/**
	 * Play a sound based on the current GameSettings.
	 * @param sound the sound to play
	 */
	public static void playSound(Sound sound)
	{
		// The setting is read on every call, so changing it applies to the next sound at once.
		if(settings.getPlaySound())
		{
			sound.play();
		}
	}
}
