/*
 * Abstract base for screens: keeps the shared Game for subclasses and declares the per-frame
 * update and present calls and the lifecycle calls each subclass must supply.
 */
package com.pelmevex.agravic.screen;

import com.pelmevex.agravic.main.Game;

public abstract class Screen
{
	protected Game m_Game;
	
	public Screen(Game p_Game)
	{
		m_Game = p_Game;
	}
	
	public boolean isAdScreen()
	{
		return false;
	}

	public abstract void update(float deltaTime);
	public abstract void present(float deltaTime);
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
}
