/*
 * Runs a fixed sensor box that reacts when a TriggerBall body touches it. On the first such
 * contact it queues a move that puts the ball on the trigger's centre, starts a focused activation
 * of its linked triggerables, stops the player and switches the sprite to the closed region.
 * Triggerables come in through addTriggerable, which GameObjectFactory.updateTriggers calls when
 * it links trigger ids. After that, contacts do nothing until setUntriggered clears the flag. The
 * sprite is a 1x1 square centred on the given position and turned by the given angle, and the body
 * uses the same centre and angle.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.main.FocusedActivation;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.BodyTransformOperation;
import com.pelmevex.agravic.world.GameWorld;

import java.util.ArrayList;

public class BallTrigger extends TriggerGameObject
{
	protected Body m_Body;
	/**
	 * True once a ball has been caught; while set, beginContact ignores further balls.
	 */
	protected boolean m_IsTriggered;
	/**
	 * Objects activated by this trigger; stays empty if no level entry names one of them.
	 */
	protected ArrayList<TriggerableObject> m_TriggerableList;
	protected Sprite m_Sprite;
	
	public BallTrigger(GameWorld gameWorld, Vector2 pos, float angleDeg)
	{
		super(gameWorld);
		m_TriggerableList = new ArrayList<TriggerableObject>();
		m_Sprite = new Sprite();
		// A 1x1 size with the origin at its middle lets the next line centre the sprite on pos,
		// e.g. pos (3, 4) gives a corner at (2.5, 3.5).
		m_Sprite.setBounds(0, 0, 1.0f, 1.0f);
		m_Sprite.setOrigin(0.5f, 0.5f);
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(angleDeg);
		setUntriggered();
		// createBody sizes the sensor from the sprite's width and height, so the bounds must be
		// set before this call.
		createBody(gameWorld.getBox2DWorld(), pos, angleDeg);
	}

	@Override
	public void addTriggerable(TriggerableObject triggerable)
	{
		m_TriggerableList.add(triggerable);
	}
	
	@Override
	public void beginContact(Contact co)
	{
		Object objA = co.getFixtureA().getBody().getUserData();
		Object objB = co.getFixtureB().getBody().getUserData();

		// The ball can be on either side of the contact, so both bodies' user data are checked by
		// type.
		boolean aIsBall = (objA instanceof TriggerBall);
		boolean bIsBall = (objB instanceof TriggerBall);
		
		if(aIsBall || bIsBall)
		{
			TriggerBall ball;
			if(aIsBall)
				ball = (TriggerBall)objA;
			else
				ball = (TriggerBall)objB;
			
			// Only the first ball contact acts; setTriggered at the end blocks the rest.
			if(!m_IsTriggered)
			{
				// Box2D does not allow moving a body inside a contact callback, so moving the ball
				// to the trigger centre with angle 0 is queued on the game world instead.
				m_GameWorld.addPostOperation(new BodyTransformOperation(ball.getBody(), m_Body.getPosition(), 0, true));
				// The focus point is the first triggerable's position; the check skips activation
				// when nothing is linked, where get(0) would fail.
				if(m_TriggerableList.size() != 0)
					m_GameWorld.applyFocusedActivation(new FocusedActivation(m_TriggerableList.get(0).getPosition(), m_TriggerableList));
				
				m_GameWorld.getPlayer().getBody().setLinearVelocity(0, 0);
				
				setTriggered();
			}
		}
	}
	
	@Override
	public void setTriggered()
	{
		m_IsTriggered = true;
		m_Sprite.setRegion(ObjectAssetData.getRegion("balltriggerclosed"));
	}
	
	@Override
	public void setUntriggered()
	{
		m_IsTriggered = false;
		m_Sprite.setRegion(ObjectAssetData.getRegion("balltriggeropen"));
	}
	
	/**
	 * Builds a static body with two fixtures: a sensor box the size of the sprite (half extents
	 * 0.5 x 0.5) that reports the ball, and a solid bar 1.0 wide and 0.2 tall centred 0.25 below
	 * the body centre. Both turn with the body's angle.
	 */
	protected void createBody(World world, Vector2 pos, float angleDeg)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.angle = MathUtils.degreesToRadians * angleDeg;

		m_Body = world.createBody(bodyDef);
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(m_Sprite.getWidth() * 0.5f, m_Sprite.getHeight() * 0.5f);
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = true;
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		shape.dispose();
		
		PolygonShape shape2 = new PolygonShape();
		shape2.setAsBox(0.5f, 0.1f, new Vector2(0, -0.25f), 0);
		fDef.shape = shape2;
		fDef.isSensor = false;
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		shape2.dispose();

		// Lets contact code map this body back to this object, as beginContact does for the ball.
		m_Body.setUserData(this);
	}
	
	@Override
	public Vector2 getPosition()
	{
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float stateTime)
	{
		m_Sprite.draw(batch);
	}
}
