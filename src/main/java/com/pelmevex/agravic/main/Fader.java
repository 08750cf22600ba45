/*
 * Moves a fade value from 0 up to 1, holds it, then brings it back down as update receives frame
 * times, and ends in the finished state. Nothing advances until start is called, and pause stops
 * the clock without resetting progress. Each phase restarts the elapsed-time counter, so every
 * duration is measured from the phase's own start.
 */
package com.pelmevex.agravic.main;

public class Fader
{
	public enum FadeState
	{
		FADE_IN_STATE,
		FADE_FULL_STATE,
		FADE_OUT_STATE,
		FADE_FINISHED_STATE;
	}
	
	private float m_FadeVal;
	private float m_SecsPassed;
	private float m_FullSecs;
	private float m_FadeInSecs;
	private float m_FadeOutSecs;
	private boolean m_Started;
	private FadeState m_State;
	
	public Fader(float fadeInSecs, float fullSecs, float fadeOutSecs)
	{
		m_FadeInSecs = fadeInSecs;
		m_FullSecs = fullSecs;
		m_FadeOutSecs = fadeOutSecs;
		reset();
	}
	
	public Fader(float fadeInSecs, float fullSecs)
	{
		// With two durations, the fade-out takes as long as the fade-in.
		this(fadeInSecs, fullSecs, fadeInSecs);
	}
	
	public void reset()
	{
		m_FadeVal = 0.f;
		m_Started = false;
		m_State = FadeState.FADE_IN_STATE;
		m_SecsPassed = 0.f;
	}
	
	public void start()
	{
		m_Started = true;
	}
	
	public void update(float deltaTime)
	{
		if (m_Started)
		{
			m_SecsPassed += deltaTime;
			
			switch (m_State)
			{
				case FADE_IN_STATE:
				{
					// A duration of zero ends its phase on the first update without dividing by
					// it.
					if (m_SecsPassed >= m_FadeInSecs)
					{
						m_FadeVal = 1.f;
						m_SecsPassed = 0.f;
						m_State = FadeState.FADE_FULL_STATE;
					}
					else
					{
						// The value rises linearly. With fadeInSecs 0.5 and 0.1 s frames it reads
						// 0.2, 0.4, 0.6, 0.8, and on the fifth frame it is set to exactly 1, which
						// removes any rounding drift.
						m_FadeVal += deltaTime / m_FadeInSecs;
					}
				}
				break;
				case FADE_FULL_STATE:
				{
					if (m_SecsPassed >= m_FullSecs)
					{
						m_SecsPassed = 0.f;
						m_State = FadeState.FADE_OUT_STATE;
					}
				}
				break;
				case FADE_OUT_STATE:
				{
					if (m_SecsPassed >= m_FadeOutSecs)
					{
						// reset clears the started flag and sets the fade-in state, so the
						// finished state has to be assigned afterwards. The value ends at 0, and
						// later updates change nothing until reset is called.
						reset();
						m_State = FadeState.FADE_FINISHED_STATE;
					}
					else
					{
						m_FadeVal -= deltaTime / m_FadeOutSecs;
					}
				}
				break;
				default:break;
			}
		}
	}
	
	public FadeState getState()
	{
		return m_State;
	}
	
	public void setState(FadeState state)
	{
		m_State = state;
	}
	
	public float getFadeValue()
	{
		return m_FadeVal;
	}
	
	public void pause()
	{
		m_Started = false;
	}
	
	public boolean isFinished()
	{
		return m_State == FadeState.FADE_FINISHED_STATE;
	}

}
