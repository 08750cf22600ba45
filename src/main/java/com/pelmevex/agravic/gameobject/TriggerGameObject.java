package com.pelmevex.agravic.gameobject;

import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Base for objects such as buttons that switch TriggerableObjects. Each subclass keeps its own
 * list of triggerables and its own triggered state.
 */
public abstract class TriggerGameObject extends GameObject
{
	public TriggerGameObject(GameWorld gameWorld)
	{
		super(gameWorld);
	}
	
	/**
	 * Add an object which needs to be activated by an event.
	 * This can be for example a moving platform which needs to be activated
	 * through a button, which represents such a game object
	 */
	public abstract void addTriggerable(TriggerableObject obj);
	
	/**
	 * Sets its own state to triggered
	 */
	public abstract void setTriggered();
	
	/**
	 * Sets its own state to untriggered
	 */
	public abstract void setUntriggered();

}
