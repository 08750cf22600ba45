package com.pelmevex.agravic.world;

import com.pelmevex.agravic.gameobject.GameObject;

/**
 *	A post operation to remove GameObjects from GameWorld. Needs a reference to the GameWorld instance 
 *  and the GameObject to be removed.
 */
public class RemovalPostOperation extends PostOperation {
	private final GameWorld m_World;
	private final GameObject m_Obj;
	
	public RemovalPostOperation(GameWorld world, GameObject obj) {
		m_World = world;
		m_Obj = obj;
	}
	
	@Override
	public void exec() {
		// The presence check keeps exec idempotent: queued twice for one object, it is removed and
		// disposed only once.
		if (m_World.getGameObjectList().indexOf(m_Obj) != -1) {
			m_World.getGameObjectList().remove(m_Obj);
			m_Obj.dispose();
		}
	}
}
