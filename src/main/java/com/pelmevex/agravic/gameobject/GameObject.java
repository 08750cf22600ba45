/*
 * Serves as the base for level objects and stores the game world each one works with. Every hook
 * has an empty or default body, so a subclass overrides only what it uses; getPosition and render
 * must always be provided.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.pelmevex.agravic.world.GameWorld;

public abstract class GameObject
{
	protected GameWorld m_GameWorld;
	
	public GameObject(GameWorld gameWorld)
	{
		m_GameWorld = gameWorld;
	}
	
	public void update(float deltaTime) {}
	public void beginContact(Contact co) {}
	public void endContact(Contact co) {}
	
	/**
	 * The default is null for objects that expose no single body.
	 */
	public Body getBody() { return null; }
	public void dispose() {}
	
	///set the active state of the game object
	public void setActive(boolean active) {}
	
	public boolean isDeco()
	{
		return false;
	}
	
	public abstract Vector2 getPosition();
	public abstract void render(SpriteBatch batch, float stateTime);
}
