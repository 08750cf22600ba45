/*
 * Places a decorative candy cane as one dynamic body made of two fixtures: a thin box for the
 * stick and a circle for the hook. A SpriteUpdater registered with the game world makes the sprite
 * follow the body. isDeco returns true for it, and getBody hands out the body.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * a candy cane prop
 * 
 */
public class CandyCane extends GameObject
{
	private Sprite m_Sprite;
	private Body m_Body;

	public CandyCane(GameWorld gameWorld, Vector2 position, float rotationDeg)
	{
		super(gameWorld);
		m_Sprite = ObjectAssetData.getSprite("candycane");
		m_Body = createBody(gameWorld.getBox2DWorld(), position, rotationDeg);
		gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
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
	
	@Override
	public Body getBody()
	{
		return m_Body;
	}
	
	/**
	 * Fixture offsets are in body-local coordinates, so both parts turn with the body angle, which
	 * is converted here from degrees to the radians Box2D uses.
	 */
	private static Body createBody(World world, Vector2 position, float rotationDeg)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.angle = MathUtils.degreesToRadians * rotationDeg;
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		Body b = world.createBody(bodyDef);
		
		FixtureDef fDef = new FixtureDef();
		
		PolygonShape shape = new PolygonShape();
		// The stick is 0.3 wide and 1.2 tall, centred at (-0.4, -0.15) from the body origin.
		shape.setAsBox(0.15f, 0.6f, new Vector2(-0.4f, -0.15f), 0);
		
		fDef.shape = shape;
		fDef.density = 1.0f;
		fDef.friction = 0.8f;
		
		fDef.isSensor = false;
				
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_OBJECT;
		// The cane is in the object category and its mask accepts every category.
		fDef.filter.maskBits = Box2DUtil.CATEGORY_ALL;
		
		b.createFixture(fDef);
		
		// The hook is a circle of radius 0.4 centred 0.5 above the body origin. It reuses fDef, so
		// density, friction, sensor flag and filter match the stick.
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.4f);
		circleShape.setPosition(new Vector2(0, 0.5f));
		fDef.shape = circleShape;
		b.createFixture(fDef);
		
		// Both shapes are disposed only after both fixtures exist; each fixture keeps its own copy
		// of its shape.
		shape.dispose();
		circleShape.dispose();
		
		return b;
	}
	
	@Override
	public boolean isDeco()
	{
		return true;
	}
}
