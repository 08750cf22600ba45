/*
 * Drives a turret that either spins or tracks the player and fires GlueBalls. A 1 by 1 dynamic
 * body hangs on a motorized revolute joint around an invisible anchor at the spawn point. The
 * motor turns it at rotSpeed; when following, the motor speed is zero and update rewrites the
 * angle toward the player each frame. update also accumulates time, starts the firing animation
 * once the interval elapses and spawns a ball when the animation ends. trigger toggles both the
 * motor and all of update's work.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.main.AnimationData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.AddObjectPostOperation;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class GlueShooter extends TriggerableObject
{
	private Vector2 m_FollowVector;
	private Player m_Player;
	private Body m_Body;
	private boolean m_FollowPlayer;
	private RevoluteJoint m_RevoluteJoint;
	private Sprite m_Sprite;
	private Animation<TextureRegion> m_Animation;
	private float m_AnimationTime;
	private float m_ShotSpeed;
	private float m_ShotInterval;
	private float m_PassedShotTime;
	private boolean m_IsShooting;
	private Vector2 m_ShotStartPos;
	private Vector2 m_ShotImpulse;
	private boolean m_IsActivated;
	
	public GlueShooter(
			GameWorld world,
			Vector2 pos,
			float rot,
			float rotSpeed, 
			float shotInterval,
			float shotSpeed,
			boolean followPlayer)
	{
		super(world);
		
		m_Player = world.getPlayer();
		m_FollowVector = new Vector2();
		m_Body = Box2DUtil.createBoxBody(world.getBox2DWorld(),
				1,
				1,
				pos,
				rot,
				BodyDef.BodyType.DynamicBody,
				Box2DUtil.CATEGORY_OBJECT,
				Box2DUtil.CATEGORY_ALL);
		Body anchorBody = Box2DUtil.createInvisibleAnchor(world.getBox2DWorld(), pos, 0.1f);
		m_FollowPlayer = followPlayer;
		// With zero speed the enabled motor resists rotation, so a following shooter is turned
		// only by the setTransform in update.
		float motorSpeed = m_FollowPlayer ? 0 : rotSpeed;
		m_RevoluteJoint = createJoint(world.getBox2DWorld(), anchorBody, m_Body, motorSpeed);
		m_Animation = AnimationData.getGlueShooterAnimation();
		m_Sprite = new Sprite(m_Animation.getKeyFrame(0, false));
		m_Sprite.setOrigin(0.5f, 0.5f);
		m_Sprite.setRotation(rot);
		m_Sprite.setBounds(0, 0, 1, 1);
		world.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
		m_ShotSpeed = shotSpeed;
		m_ShotInterval = shotInterval;
		m_ShotStartPos = new Vector2();
		m_ShotImpulse = new Vector2(0, shotSpeed);
		m_IsActivated = true;
	}
	
	@Override
	public void update(float deltaTime)
	{
		if (m_IsActivated)
		{
			if (m_FollowPlayer)
			{
				Vector2 bodyPos = m_Body.getPosition();
				m_FollowVector.set(m_Player.getBody().getPosition());
				m_FollowVector.sub(bodyPos);
				// Vector2.angle is measured from +X while the barrel points along local +Y, hence
				// the 90 degree offset. With the player straight to the right the angle is 0, the
				// body turns to -90 degrees, and local (0,1) maps to (1,0).
				m_Body.setTransform(bodyPos, (m_FollowVector.angle() - 90) * MathUtils.degreesToRadians);
			}
			m_PassedShotTime += deltaTime;
			if (m_PassedShotTime >= m_ShotInterval)
			{
				m_IsShooting = true;
				// Resetting to zero drops any overshoot. The timer keeps running during the
				// animation, so the next interval counts from when firing began.
				m_PassedShotTime = 0;
			}
			if (m_IsShooting)
			{
				// The key frame is fetched without looping, so the sprite holds the last frame
				// until the shot resets the time.
				m_Sprite.setRegion(m_Animation.getKeyFrame(m_AnimationTime += deltaTime, false));
				if (m_Animation.isAnimationFinished(m_AnimationTime))
				{
					float angle = m_Body.getAngle() * MathUtils.radiansToDegrees;
					m_ShotStartPos.set(0, 1);
					m_ShotStartPos.rotate(angle);
					m_ShotStartPos.add(m_Body.getPosition());
					// Both vectors are rebuilt before rotating because rotate changes them in
					// place. Reusing them across shots works because GlueBall reads them only in
					// its constructor.
					m_ShotImpulse.set(0, m_ShotSpeed);
					m_ShotImpulse.rotate(angle);
					m_IsShooting = false;
					m_GameWorld.addPostOperation(new AddObjectPostOperation(
							m_GameWorld, 
							new GlueBall(m_GameWorld, m_ShotStartPos, m_ShotImpulse)));
					m_AnimationTime = 0;
				}
			}
		}
	}
	
	@Override
	public Vector2 getPosition()
	{
		return m_Body.getPosition();
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		m_Sprite.draw(batch);
	}

	@Override
	public void trigger()
	{
		// While deactivated, update does nothing, so tracking, the interval timer and any
		// half-played animation freeze and resume where they left off.
		m_IsActivated = !m_IsActivated;
		m_RevoluteJoint.enableMotor(m_IsActivated);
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
}
