package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.world.GameWorld;

import java.util.ArrayList;

/**
 * This class represents a rotating object, it uses the given objects and rotates them around an anchor object.
 * It uses RevoluteJoints from Box2D to make the joint connections between objects and anchor object.
 *
 */
public class RotatingObject extends TriggerableObject
{
	private final ArrayList<GameObject> m_ObjectList;
	private ArrayList<RevoluteJoint> m_JointList;
	private final GameObject m_Anchor;
	private boolean m_IsActivated;
	private boolean m_IsCulled;
	
	/**
	 * Creates a new object
	 * 
	 * @param world   the world of object
	 * @param anchor  the anchor object
	 * @param objList the objects that will rotate around anchor object
	 * @param radius  the distance of the objects from the anchor object
	 * @param speed   the speed of rotating objects
	 * @param isCulled if the bodies follow setActive
	 */
	public RotatingObject(
			GameWorld world,
			GameObject anchor,
			ArrayList<GameObject> objList,
			float radius,
			float speed,
			boolean isCulled)
	{
		super(world);
		m_IsCulled = isCulled;
		m_Anchor = anchor;
		m_ObjectList = objList;
		m_JointList = new ArrayList<RevoluteJoint>(objList.size());
		initObjects(world.getBox2DWorld(), radius, speed);
		m_IsActivated = true;
	}

	private void initObjects(World world, float radius, float speed)
	{
		int count = m_ObjectList.size();
		Vector2 anchorPos = m_Anchor.getPosition();
		// Even spacing: count 4 gives 90 degrees, so the slots are at 0, 90, 180 and 270. With an
		// empty list this is Infinity, but the loop never runs.
		float angle = 360.0f / count;
		// The first slot is straight above the anchor at distance radius; each rotate() moves to
		// the next slot counterclockwise.
		Vector2 rotVec = new Vector2(0, radius);
		for (int i = 0; i < count; ++i)
		{
			GameObject obj = m_ObjectList.get(i);
			// Forced dynamic so the joint motor can move the object. Each object's rotation
			// matches its slot angle, so all objects face the same way relative to the anchor.
			obj.getBody().setType(BodyDef.BodyType.DynamicBody);
			obj.getBody().setTransform(new Vector2(anchorPos.x + rotVec.x, anchorPos.y + rotVec.y), i * angle * MathUtils.degreesToRadians);
			// Every object and the anchor must expose a body through getBody().
			m_JointList.add(createJoint(world, m_Anchor.getBody(), obj.getBody(), speed));
			rotVec.rotate(angle);
		}
	}
	
	@Override
	public Vector2 getPosition()
	{
		return m_Anchor.getPosition();
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		for (GameObject obj : m_ObjectList)
		{
			obj.render(batch, deltaTime);
		}
		// The anchor is drawn last, so it appears on top of the rotating objects.
		m_Anchor.render(batch, deltaTime);
	}

	@Override
	public void trigger()
	{
		// Each joint is toggled separately. All joints start with the motor enabled, so they stay
		// in step with m_IsActivated.
		for (RevoluteJoint j : m_JointList)
			j.enableMotor(!j.isMotorEnabled());
		m_IsActivated = !m_IsActivated;
	}
	
	@Override
	public boolean isActivated()
	{
		return m_IsActivated;
	}

	private static RevoluteJoint createJoint(World world, Body anchorBody, Body objBody, float speed)
	{
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(anchorBody, objBody, anchorBody.getWorldCenter());
		jointDef.enableLimit = false;
		jointDef.enableMotor = true;
		jointDef.collideConnected = false;
		jointDef.motorSpeed = speed;
		jointDef.maxMotorTorque = 300.0f;
		return (RevoluteJoint) world.createJoint(jointDef);
	}

	@Override
	public void setActive(boolean active)
	{
		// When not culled, setActive is ignored and all bodies stay active.
		if (m_IsCulled)
		{
			m_Anchor.getBody().setActive(active);
			for (GameObject obj : m_ObjectList)
			{
				obj.getBody().setActive(active);
			}
		}
	}
}
