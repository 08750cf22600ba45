/*
 * Turns each touch into a unit direction from the screen centre to the touch point and passes it
 * to the player's applyImpulse. It then claims the touch, so no later processor receives it.
 */
package com.pelmevex.agravic.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.main.Player;

/**
 * Steers the player: each touch gives the ball one impulse toward the touch point. The camera keeps
 * the ball at the screen's centre, so the direction runs from there to the touch. Every other event
 * is left to the next processor.
 */
public class PlayerInputProcessor extends InputAdapter
{
	private final Player m_Player;
	/**
	 * One vector is reused for every touch, so applyImpulse receives this same instance each time
	 * rather than a fresh one.
	 */
	private final Vector2 m_Direction = new Vector2();
	
	public PlayerInputProcessor(Player player)
	{
		m_Player = player;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// Screen y points down, world y up, so the y difference is flipped. A unit vector keeps
		// every impulse equally strong, wherever the touch lands.
		m_Direction.set(x - Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f - y).nor();
		m_Player.applyImpulse(m_Direction);
		return true;
	}
}
