/*
 * Drives a wrapped game object back and forth along a straight track by joining its body to an
 * invisible anchor with a motorised Box2D prismatic joint. The constructor builds the joint with
 * limits from zero to the length of the move vector. While the object is active, update flips the
 * motor's sign whenever the body reaches either limit. trigger toggles activation, and the joint's
 * motor speed is the only state that carries direction between calls. Position and drawing come
 * straight from the wrapped object.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class SlidingObject extends TriggerableObject 
{
	private final GameObject m_Object;
	private boolean m_IsActivated;
	private float m_Speed;
	/**
	 * Holds the motor speed and the travel limits; its motor speed sign is the current direction
	 * of travel.
	 */
	private PrismaticJoint m_Joint;
	
	public SlidingObject(GameWorld world, GameObject obj, Vector2 moveVec, float speed, boolean isActive)
	{
		super(world);
		m_Object = obj;
		m_IsActivated = isActive;
		m_Speed = speed;
		
		// A zero-length move vector makes the body static with a zero-speed motor, so it stays put
		// and is never driven.
		if (moveVec.len() > 0)
		{
			obj.getBody().setType(BodyDef.BodyType.DynamicBody);
			m_Joint = createJoint(world.getBox2DWorld(), obj.getBody(), moveVec, speed);
		}
		else
		{
			obj.getBody().setType(BodyDef.BodyType.StaticBody);
			m_Joint = createJoint(world.getBox2DWorld(), obj.getBody(), moveVec, 0);
		}
		
		// When inactive, the joint still exists but with its motor stopped, so the body holds its
		// place until trigger starts it.
		if (!m_IsActivated)
			m_Joint.setMotorSpeed(0.f);
	}

	@Override
	public void update(float deltaTime) 
	{
		if (m_IsActivated == false)
			return;
		
		// Example with move vector (3,4) and speed 2: the upper limit is 5, so at translation
		// 4.999 or more the speed becomes -2, and at 0.001 or less it returns to 2.
		final float translation = m_Joint.getJointTranslation();

		// reverse direction once the end of the track is reached
		if ((m_Joint.getMotorSpeed() >= 0 && translation >= m_Joint.getUpperLimit() - 0.001f)
				|| (m_Joint.getMotorSpeed() < 0 && translation <= m_Joint.getLowerLimit() + 0.001f) )
		{
			m_Joint.setMotorSpeed(-m_Joint.getMotorSpeed());
		}
	}

	@Override
	public void trigger() 
	{
		// Turning on always restarts at +m_Speed, whatever direction the body was moving when it
		// was switched off.
		m_IsActivated = !m_IsActivated;
		
		m_Joint.setMotorSpeed(m_IsActivated ? m_Speed : 0.f);
	}

	@Override
	public boolean isActivated() 
	{
		return m_IsActivated;
	}

	@Override
	public Vector2 getPosition() 
	{
		return m_Object.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		m_Object.render(batch, deltaTime);
	}

	private PrismaticJoint createJoint(final World world, final Body body, final Vector2 moveVec, final float speed)
	{
		// The vectors are copied because nor() normalises in place, which would otherwise change
		// the caller's vector and lose the length needed for the upper limit.
		final Vector2 tmpVec = new Vector2(moveVec);
		final Vector2 axisVector = new Vector2(tmpVec);
		axisVector.nor();
		
		final Body anchorBody = Box2DUtil.createInvisibleAnchor(world, body.getPosition(), 0.25f);
		
		final PrismaticJointDef jointDef = new PrismaticJointDef();
		jointDef.initialize(anchorBody, body, anchorBody.getLocalCenter(), axisVector);
		// Both local anchors are overwritten with the body centres, and the anchor is created at
		// the body's position, so translation starts at zero.
		jointDef.localAnchorA.set(anchorBody.getLocalCenter());
		jointDef.localAnchorB.set(body.getLocalCenter());
		
		// Keeps the anchor from colliding with the body it holds.
		jointDef.collideConnected = false;
		jointDef.enableMotor = true;
		jointDef.motorSpeed = speed;
		// Caps the force the motor can apply, so a heavy enough load can stall the body on the
		// track.
		jointDef.maxMotorForce = 100.f;
		jointDef.enableLimit = true;
		jointDef.lowerTranslation = 0.f;
		// The travel range runs from the start position to the full length of the original move
		// vector along the normalised axis.
		jointDef.upperTranslation = tmpVec.len();
		
		return (PrismaticJoint)world.createJoint(jointDef);
	}
}
