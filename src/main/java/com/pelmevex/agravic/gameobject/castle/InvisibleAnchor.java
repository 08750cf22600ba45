/*
 * Creates a static circular body with no sprite that can serve as a fixed point in the world;
 * render draws nothing. The static createBody helper builds the body, and the constructor always
 * calls it with radius 0.25.
 */
package com.pelmevex.agravic.gameobject.castle;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.world.GameWorld;

public class InvisibleAnchor extends GameObject 
{
	private Body m_Body;
	
	public InvisibleAnchor(GameWorld gameWorld, Vector2 pos, boolean isBigAnchor)
	{
		super(gameWorld);
		m_Body = createBody(gameWorld.getBox2DWorld(), pos, 0.25f);
	}
	
	@Override
	public Vector2 getPosition() 
	{
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		
	}

	@Override
	public Body getBody() 
	{
		return m_Body;
	}
	
	public static Body createBody(final World world, final Vector2 pos, 
			final float radius)
	{
		//body def
		final BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		
		final Body body = world.createBody(bodyDef);
		
		final CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		
		//fixtureDef
		final FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = false;
		fDef.density = 10.f;
		// A mask of zero means no category passes Box2D's filter test, so this fixture never
		// collides with anything.
		fDef.filter.maskBits = 0;		
		
		body.createFixture(fDef);
		// Box2D copied the shape into the fixture, so the shape can be released here.
		shape.dispose();
		
		return body;
	}

}
