/*
 * Deferred action that appends one game object to the world's object list when GameWorld runs its
 * queued post operations after a physics step.
 */
package com.pelmevex.agravic.world;

import com.pelmevex.agravic.gameobject.GameObject;

/** adds a GameObject to the world.
 */
public class AddObjectPostOperation extends PostOperation
{
	private final GameWorld m_World;
	private final GameObject m_Obj;

	public AddObjectPostOperation(GameWorld world, GameObject obj)
	{
		m_World = world;
		m_Obj = obj;
	}
	
	@Override
	public void exec()
	{
		m_World.getGameObjectList().add( m_Obj );
	}
}
