/*
 * A static plant that fires PlantShot projectiles on a timer. After its start delay it fires once.
 * Then, while active, it counts time up to the interval, plays its shooting animation, and spawns
 * a shot when the animation ends. trigger toggles whether this runs. Shots are added through the
 * world's post-operation queue; each starts 0.9 units out along the plant's rotated up direction
 * with the same impulse.
 */
package com.pelmevex.agravic.gameobject.triggerable;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelmevex.agravic.main.AnimationData;
import com.pelmevex.agravic.world.AddObjectPostOperation;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Shoots every x seconds
 *
 */
public class ShootingPlant extends TriggerableObject
{
	private Body m_Body;
	private Sprite m_Sprite;
	
	private Vector2 m_ShotImpulse;
	private Vector2 m_ShotStartPos;
	
	private float m_ShootInterval;
	private float m_PassedShotTime;
	private boolean m_IsShooting;
	
	private float m_AnimationTime;
	private Animation<TextureRegion> m_Animation;
	
	private float m_StartTime;
	private boolean m_Started;
	
	/**
	 * Plants start active; trigger flips this flag, which pauses the shot timer and the animation
	 * where they are.
	 */
	private boolean m_IsActive = true;
	
	public ShootingPlant(GameWorld world, Vector2 pos, float rotation, float startTime, float shootInterval, float shotSpeed) {
		super(world);
		
		m_StartTime = startTime;
		m_Started = false;
		m_ShootInterval = shootInterval;
		
		m_ShotStartPos = new Vector2(0, 0.9f);
		// Vector2.rotate takes degrees counterclockwise, so at rotation 90 the offset (0, 0.9)
		// becomes (-0.9, 0) before pos is added.
		m_ShotStartPos.rotate(rotation);
		m_ShotStartPos.add(pos);
		
		// Every shot reuses these two vectors; PlantShot copies the position into its body
		// definition and only reads the impulse.
		m_ShotImpulse = new Vector2(0, shotSpeed);
		m_ShotImpulse.rotate(rotation);
		
		m_Body = Box2DUtil.createBoxBody(world.getBox2DWorld(), 1, 1, pos, rotation, BodyDef.BodyType.StaticBody, Box2DUtil.CATEGORY_OBJECT, Box2DUtil.CATEGORY_ALL);
		
		m_Animation = AnimationData.getShootingPlantAnimation();
		m_Sprite = new Sprite(m_Animation.getKeyFrame(0, false));
		m_Sprite.setOrigin(0.5f, 0.5f);
		m_Sprite.setRotation(rotation);
		m_Sprite.setBounds(0, 0, 1, 1);
		m_Sprite.setPosition(m_Body.getPosition().x - m_Sprite.getOriginX(), m_Body.getPosition().y - m_Sprite.getOriginY());
	}
	
	@Override
	public void trigger() {
		m_IsActive = !m_IsActive;
	}
	
	@Override
	public boolean isActivated() {
		return m_IsActive;
	}

	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}

	@Override
	public void update(float deltaTime) {
		// Update start timer
		if(!m_Started)
		{
			// A start time of zero or less starts the plant on its first update.
			m_StartTime -= deltaTime;
			if(m_StartTime > 0)
				return;
			else
			{
				m_Started = true;
				// This first shot fires as soon as the delay runs out, before the m_IsActive
				// check, and the same update then also counts deltaTime toward the next interval.
				m_GameWorld.addPostOperation(new AddObjectPostOperation(m_GameWorld, new PlantShot(m_GameWorld, m_ShotStartPos, m_ShotImpulse)));
			}
		}
		
		if(m_IsActive)
		{
			m_PassedShotTime += deltaTime;
			
			// The timer keeps running during the animation, so shots stay one interval apart. With
			// an interval of 2 and a 0.5 second animation, animations start at 2 and 4 and shots
			// appear at 2.5 and 4.5.
			if(m_PassedShotTime >= m_ShootInterval)
			{
				m_IsShooting = true;
				m_PassedShotTime = 0;
			}
			if(m_IsShooting)
			{
				m_Sprite.setRegion(m_Animation.getKeyFrame(m_AnimationTime += deltaTime, false));
				if(m_Animation.isAnimationFinished(m_AnimationTime))
				{
					m_IsShooting = false;
					m_GameWorld.addPostOperation(new AddObjectPostOperation(m_GameWorld, new PlantShot(m_GameWorld, m_ShotStartPos, m_ShotImpulse)));
					m_AnimationTime = 0;
				}
			}
		}
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.draw(batch);
	}
}
