/*
 * Pairs a camera target point with the objects to trigger once the camera reaches it; the position
 * is copied, while the list is kept by reference.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;

import java.util.List;

public class FocusedActivation
{
	public Vector2 m_TargetPosition;
	public List<TriggerableObject> m_TriggerableList;
	
	public FocusedActivation(Vector2 targetPos, List<TriggerableObject> triggerableList)
	{
		m_TargetPosition = new Vector2(targetPos);
		m_TriggerableList = triggerableList;
	}
}
