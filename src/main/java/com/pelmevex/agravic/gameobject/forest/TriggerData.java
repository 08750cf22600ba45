/*
 * Pairs a trigger with the identifier string of a triggerable, held in two public fields.
 */
package com.pelmevex.agravic.gameobject.forest;

import com.pelmevex.agravic.gameobject.TriggerGameObject;

public class TriggerData
{
	public TriggerGameObject trigger;
	public String triggerableID;
	
	public TriggerData(TriggerGameObject triggerObject, String id) {
		trigger = triggerObject;
		triggerableID = id;
	}
}
