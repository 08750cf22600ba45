/*
 * Builds a two-half sliding door and opens or closes it on trigger. Each half is a dynamic box
 * joined to a shared invisible anchor by a motorised prismatic joint limited to 0–0.8 units.
 * Toggling reverses both motor speeds, so the halves slide away from or back to the anchor. Sprite
 * updaters registered with the game world keep the two sprites on their bodies; render only draws
 * them.
 */
package com.pelmevex.agravic.gameobject.fire;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class Door extends TriggerableObject   {
	
	private Sprite m_UpperDoorSprite;
	private Sprite m_LowerDoorSprite;

	private PrismaticJoint m_UpperJoint;
	private PrismaticJoint m_LowerJoint;
	private Body m_UpperBody;
	private Body m_LowerBody;
	private Body m_AnchorBody;
	/**
	 * Kept in step with the motors: false while both motors drive toward translation 0 (halves
	 * together), true while they drive toward 0.8.
	 */
	private boolean m_IsOpen;
	
	private final float DOOR_SPEED = 2.0f;

	
	public Door(GameWorld gameWorld, Vector2 position, float angle, boolean startOpen) {
		super(gameWorld);
		
		m_UpperDoorSprite = ObjectAssetData.getSprite("door");
		m_LowerDoorSprite = ObjectAssetData.getSprite("door");
		
		// Bodies and joints must exist first, because the rotations below read body angles and
		// trigger() changes joint motor speeds.
		createBodies(gameWorld.getBox2DWorld(), position, angle);
		
		m_UpperDoorSprite.setRotation(m_UpperBody.getAngle() * MathUtils.radiansToDegrees);
		m_LowerDoorSprite.setRotation(m_LowerBody.getAngle() * MathUtils.radiansToDegrees);

		if (startOpen) {
			// Starting open is one toggle from the closed default: m_IsOpen becomes true and both
			// motors switch from -2 to +2.
			trigger();
		}

		gameWorld.addSpriteUpdater(new SpriteUpdater(m_UpperDoorSprite, m_UpperBody));
		gameWorld.addSpriteUpdater(new SpriteUpdater(m_LowerDoorSprite, m_LowerBody));
	}
	
  @Override
  public void trigger() {
		// A second trigger restores the original state, so an even number of calls leaves the door
		// as built.
		m_IsOpen = !m_IsOpen;
		m_UpperJoint.setMotorSpeed(-m_UpperJoint.getMotorSpeed());
		m_LowerJoint.setMotorSpeed(-m_LowerJoint.getMotorSpeed());
	}

  @Override
  public boolean isActivated() {
  	return m_IsOpen;
  }
  
  @Override
  public Vector2 getPosition() {
    // The anchor sits exactly at the constructor position, midway between the two halves.
    return m_AnchorBody.getPosition();
  }
  
	/**
	 * Empty because body physics moves the halves and the sprite updaters follow them.
	 */
	@Override
	public void update(float deltaTime) {
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_UpperDoorSprite.draw(batch);
		m_LowerDoorSprite.draw(batch);
	}

		private void createBodies(World world, Vector2 position, float angle) {
		// The offset (0, 0.5) is rotated by the door angle in degrees, so the halves sit half a
		// unit on either side of position along the door's own up axis.
		Vector2 halfPos = new Vector2(0, 0.5f);
		halfPos.rotate(angle);
		halfPos.add(position);
		
		m_UpperBody = createDoorBody(world, halfPos, angle);

		halfPos.set(0f, -0.5f);
		halfPos.rotate(angle);
		halfPos.add(position);
		// The lower half is turned 180 degrees, so its local up axis, and so its joint axis,
		// points away from the anchor.
		m_LowerBody = createDoorBody(world, halfPos, 180.0f + angle);
		
		m_AnchorBody = Box2DUtil.createInvisibleAnchor(world, position, 0.1f);
		
		m_UpperJoint = createJoint(world, m_AnchorBody, m_UpperBody);
		m_LowerJoint = createJoint(world, m_AnchorBody, m_LowerBody);
	}

	private Body createDoorBody(World world, Vector2 position, float angle) {
		// mask bits 27: every category except walls
		return Box2DUtil.createBoxBody(world, 1, 1.0f,	position, angle, BodyDef.BodyType.DynamicBody, Box2DUtil.CATEGORY_OBJECT, (short)27);
	}

	private PrismaticJoint createJoint(World world, Body anchorBody, Body doorBody) {
		
		Vector2 axisVector = new Vector2(0, 1);
		// The axis is the door body's own up direction, so positive translation moves each half
		// away from the anchor.
		axisVector.rotate(doorBody.getAngle() * MathUtils.radiansToDegrees);
		
		PrismaticJointDef jointDef = new PrismaticJointDef();
		jointDef.initialize(anchorBody, doorBody, anchorBody.getLocalCenter(), axisVector);
		jointDef.localAnchorA.set(anchorBody.getLocalCenter());
		// The point half a unit below the door body's local origin. For the upper half, placed at
		// +0.5, this lands on the anchor, and likewise for the flipped lower half. Translation
		// therefore starts at 0 when the body angle matches the degrees used for the offsets.
		jointDef.localAnchorB.set(doorBody.getLocalCenter().x, -0.5f);

		jointDef.collideConnected = false;
		jointDef.enableMotor = true;
		// A negative speed holds each half at the lower limit, which is the closed state that
		// m_IsOpen=false describes.
		jointDef.motorSpeed = -DOOR_SPEED;
		jointDef.maxMotorForce = 100.0f;
		jointDef.enableLimit = true;
		jointDef.lowerTranslation = 0;
		// Open halves travel 0.8 units each. At speed 2 that takes at least 0.4 s.
		jointDef.upperTranslation = 0.8f;
		
		return (PrismaticJoint) world.createJoint(jointDef);
	}

}
