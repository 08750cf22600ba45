package com.pelmevex.agravic.main;

import com.pelmevex.agravic.gameobject.Medal;
import com.pelmevex.agravic.world.PostOperation;

/**
 * A GameWorld operation that takes care of a medals collection.
 * The operation disposes of the medal.
 */
public class MedalRemovalOperation extends PostOperation
{
	/**
	 * Disposal waits until exec(), so the medal stays usable until the operation runs.
	 */
	private final Medal m_Medal;
	
	/**
	 * Constructor
	 * @param medal medal which gets removed on this operation
	 */
	public MedalRemovalOperation(Medal medal)
	{
		m_Medal = medal;
	}

	/**
	 * Dispose of the medal.
	 */
	@Override
	public void exec()
	{
		m_Medal.dispose();	
	}
}
