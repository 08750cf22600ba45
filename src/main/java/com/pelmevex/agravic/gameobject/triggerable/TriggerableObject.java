/*
 * Abstract base for objects that a trigger can switch; ShootingPlant and WindPlant implement
 * trigger() as a toggle of the flag that isActivated() reports.
 */
package com.pelmevex.agravic.gameobject.triggerable;

import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.world.GameWorld;

public abstract class TriggerableObject extends GameObject {
	public TriggerableObject(GameWorld world) {
		super(world);
	}
	
	public abstract boolean isActivated();
	
	public abstract void trigger();
}
