/*
 * Builds a small dynamic ball that rolls and bounces under physics and draws a sprite registered
 * with the world together with its body. The constructor creates the body, stores this object as
 * the body's user data and adds a sprite updater for the pair.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class TriggerBall extends GameObject 
{
	private Sprite m_Sprite;
	private Body m_Body;
	
	public TriggerBall(GameWorld gameWorld, Vector2 pos, float rotation)
	{
		super(gameWorld);
		m_Sprite = ObjectAssetData.getSprite("triggerball");
		
		m_Body = createBody(gameWorld.getBox2DWorld(), pos, rotation);
		// Lets code that only holds the body get back to this object through getUserData.
		m_Body.setUserData(this);
		
		gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}
	
	private static Body createBody(final World world, final Vector2 pos, final float rotation)
	{
		final BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = false;
		
		final Body body = world.createBody(bodyDef);
		
		final CircleShape shape = new CircleShape();
		// The ball is a circle of radius 0.25 world units, with density 1, full friction and a
		// restitution of 0.4.
		shape.setRadius(0.25f);
		
		final FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 1.0f;
		fDef.friction = 1.0f;
		fDef.restitution = 0.4f;
		// Mask -17 has every bit set except CATEGORY_BALL, so the ball ignores balls and collides
		// with all others.
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_OBJECT;
		fDef.filter.maskBits = -17;
		
		body.createFixture(fDef);
		// Disposing the shape here works because Box2D copies the shape into the fixture during
		// createFixture.
		shape.dispose();
		
		return body;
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
	public Body getBody()
	{
		return m_Body;
	}
}
