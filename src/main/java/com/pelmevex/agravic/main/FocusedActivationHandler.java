/*
 * Runs a scripted camera sequence: wait, pan to the activation's target, wait, trigger its
 * objects, wait while the world keeps updating, then pan back to where the camera started. The
 * caller feeds update every frame and polls isFinished. setState zeroes the phase timer, so each
 * wait lasts WAIT_TIME measured from when it is entered.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.world.GameWorld;

public class FocusedActivationHandler
{
	/**
	 * Length in seconds of each of the three waits.
	 */
	private static final float WAIT_TIME = .8f;
	
	private enum FocusState
	{
		INIT_WAIT,
		MOVE_TO_POSITION,
		SECOND_WAIT,
		THIRD_WAIT,
		MOVE_TO_PLAYER,
		FINISHED;
	}
	
	private float m_StateTime;
	private OrthographicCamera m_Camera;
	private Vector2 m_InitPosition;
	private FocusedActivation m_Activation;
	private FocusState m_State;
	private Vector2 m_TargetVector;
	private Vector2 m_TmpVector;
	private GameWorld m_GameWorld;
	
	public FocusedActivationHandler(GameWorld world, OrthographicCamera camera, FocusedActivation activation)
	{
		m_Camera = camera;
		// The camera position captured at construction is where the final pan returns.
		m_InitPosition = new Vector2(m_Camera.position.x, m_Camera.position.y);
		m_Activation = activation;
		m_State = FocusState.INIT_WAIT;
		m_TargetVector = new Vector2();
		m_TmpVector = new Vector2();
		m_GameWorld = world;
	}
	
	public void update(float deltaTime)
	{
		switch (m_State)
		{
			case INIT_WAIT:
			{
				m_StateTime += deltaTime;
				if (m_StateTime >= WAIT_TIME)
				{
					// set target vector
					m_TargetVector.set(m_Activation.m_TargetPosition).sub(m_Camera.position.x, m_Camera.position.y);
					m_TargetVector.nor();
					setState(FocusState.MOVE_TO_POSITION);
				}
			}
			break;
			case MOVE_TO_POSITION:
			{
				m_TmpVector.set(m_Activation.m_TargetPosition).sub(m_Camera.position.x, m_Camera.position.y);
				
				// The pan stops within 0.5 units. Otherwise the camera moves by the remaining
				// offset times deltaTime * 5, which eases out: 10 units away at 0.02 s per frame
				// it moves 1 unit, leaving 9.
				if (m_TmpVector.len() <= .5f)
				{
					setState(FocusState.SECOND_WAIT);
				}
				else
				{
					// scroll
					m_TmpVector.scl(deltaTime * 5.f);
					m_Camera.position.add(m_TmpVector.x, m_TmpVector.y, 0.f);
				}
			}
			break;
			case SECOND_WAIT:
			{
				m_StateTime += deltaTime;
				if (m_StateTime >= WAIT_TIME)
				{
					// trigger the objects
					for (TriggerableObject obj : m_Activation.m_TriggerableList)
					{
						obj.trigger();
					}
					setState(FocusState.THIRD_WAIT);
				}
			}
			break;
			case THIRD_WAIT:
			{
				// Only this wait advances the game world, so the triggered objects act while the
				// camera is still on them.
				m_GameWorld.update(deltaTime);
				m_StateTime += deltaTime;
				if (m_StateTime >= WAIT_TIME)
				{
					// set target vector
					m_TargetVector.set(m_InitPosition).sub(m_Camera.position.x, m_Camera.position.y);
					m_TargetVector.nor();
					setState(FocusState.MOVE_TO_PLAYER);
				}
			}
			break;
			case MOVE_TO_PLAYER:
			{
				m_TmpVector.set(m_InitPosition).sub(m_Camera.position.x, m_Camera.position.y);
				
				// The return pan uses the same 0.5-unit stop and proportional step as the outward
				// pan.
				if (m_TmpVector.len() <= .5f)
				{
					setState(FocusState.FINISHED);
				}
				else
				{
					// scroll
					m_TmpVector.scl(deltaTime * 5.f);
					m_Camera.position.add(m_TmpVector.x, m_TmpVector.y, 0.f);
				}
			}
			break;
			default:break;
		}
	}
	
	public boolean isFinished()
	{
		return m_State == FocusState.FINISHED;
	}
	
	private void setState(FocusState state)
	{
		// Both moving states ignore the timer, so zeroing it here only matters for the wait that
		// follows.
		m_StateTime = 0.f;
		m_State = state;
	}
}
