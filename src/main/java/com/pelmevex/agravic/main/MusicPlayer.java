package com.pelmevex.agravic.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.pelmevex.agravic.savegame.GameSettings;

public class MusicPlayer
{
	/**
	 * Stays null until playMusic runs with sound enabled; isPlaying() guards against that.
	 */
	private Music m_Music = null;
	private Music m_TmpMusic = null;
	private final GameSettings m_Settings;
	private float m_LoopStart;
	private float m_LoopEnd;
	
	/**
	 * Constructor
	 */
	public MusicPlayer(GameSettings settings)
	{
		m_Settings = settings;
	}
	
	/**
	 * Play music and process the loop points.
	 * @param loopStart the start time a seamless loop
	 * @param loopEnd the end time of a seamless loop
	 */
	public void playMusic(FileHandle fh, float loopStart, float loopEnd)
	{
		// The track playing before and its copy are stopped and released.
		if(m_Music != null)
		{
			m_Music.dispose();
			m_TmpMusic.dispose();
			m_Music = null;
		}
		if(m_Settings.getPlaySound())
		{
			m_Music = Gdx.audio.newMusic(fh);
			// A second copy of the same track plays the loop section so the jump back sounds
			// seamless.
			m_TmpMusic = Gdx.audio.newMusic(fh);
			m_LoopStart = loopStart;
			m_LoopEnd = loopEnd;
			m_Music.play();
		}
	}
	
	/**
	 * Check if there is something playing currently
	 * @return true: there is something playing, false: there isnt anything playing
	 */
	public boolean isPlaying()
	{
		return m_Music != null && m_Music.isPlaying();
	}
	
	/**
	 * Update the state of the music
	 */
	public void update()
	{
		if(!isPlaying())
			return;

		if(m_Music.getPosition() >= m_LoopEnd)
		{
			switchTmpMusic();
		}
		else if(m_Music.getPosition() >= m_LoopEnd - m_LoopStart)
		{
			if(m_TmpMusic.getPosition() == 0)
			{
				m_TmpMusic.setVolume(0.0f);
				m_TmpMusic.play();
			}
		}
	}
	
	/**
	 * The copy has played silently until now. Swapping raises it to full volume, and the stopped
	 * old track becomes the next copy.
	 */
	private void switchTmpMusic()
	{
		Music tmp = m_TmpMusic;
		m_TmpMusic = m_Music;
		m_Music = tmp;
		
		m_TmpMusic.stop();
		m_TmpMusic.setVolume(0.0f);
		m_Music.setVolume(1.0f);
	}
}
