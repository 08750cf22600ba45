/*
 * Static helpers that each build a Box2D body with exactly one fixture in the given world:
 * circular static anchors, boxes with collision filtering, and static box sensors. Every helper
 * creates a shape, uses it for createFixture, then disposes the shape before returning the body.
 * The category constants are bit flags for the fixture filter's categoryBits and maskBits.
 */
package com.pelmevex.agravic.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Box2DUtil
{
	/**
	 * As a short, -1 has all 16 bits set, so when used as a mask it matches every category.
	 */
	public static final short CATEGORY_ALL = -1;
	/**
	 * Each category is a distinct power of two, so categories combine with bitwise OR; for example
	 * PLAYER|WALL gives 5.
	 */
	public static final short CATEGORY_PLAYER = 1;
	public static final short CATEGORY_OBJECT = 2;
	public static final short CATEGORY_WALL = 4;
	public static final short CATEGORY_SHOT = 8;
	public static final short CATEGORY_BALL = 16;
	
	/** creates a static circular anchor body
	 * 
	 * @param world
	 * @param pos
	 * @param radius
	 * @return the anchor body
	 */
	public static Body createAnchor( World world, Vector2 pos, float radius )
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set( pos );
		bodyDef.type = BodyType.StaticBody;
		Body body = world.createBody( bodyDef );
		
		CircleShape shape = new CircleShape();
		shape.setRadius( radius );
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = false;
		// Box2D gives static bodies no mass, so this density has no effect on how the anchor
		// moves.
		fDef.density = 10.0f;
		body.createFixture(fDef);
		
		// Box2D copies the shape data into the fixture, so the native shape can be freed once the
		// fixture exists.
		shape.dispose();
		return body;
	}
	
	/** creates a static circular anchor body that collides with nothing
	 * 
	 * @param world
	 * @param pos
	 * @param radius
	 * @return the anchor body
	 */
	public static Body createInvisibleAnchor( World world, Vector2 pos, float radius )
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set( pos );
		bodyDef.type = BodyType.StaticBody;
		Body body = world.createBody( bodyDef );
		
		CircleShape shape = new CircleShape();
		shape.setRadius( radius );
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = false;
		fDef.density = 10.0f;
		// A mask of zero overlaps no category, so this fixture never produces contacts with any
		// other fixture.
		fDef.filter.maskBits = 0;
		body.createFixture(fDef);
		
		shape.dispose();
		return body;
	}
	
	public static Body createBoxBody( World world, float width, float height, Vector2 pos, float rotation, BodyType type, short catBits, short maskBits )
	{
		// Uses a default density of 1 and a default friction of 0.5.
		return createBoxBody( world, width, height, pos, rotation, type, catBits, maskBits, 1.0f, 0.5f );
	}
	
	public static Body createBoxBody( World world, float width, float height, Vector2 pos, float rotation, BodyType type, short catBits, short maskBits, float density, float friction )
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set( pos );
		// Rotation is taken in degrees; for example 90 becomes about 1.5708 radians.
		bodyDef.angle = rotation*MathUtils.degreesToRadians;
		bodyDef.type = type;
		Body b = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so width and height here are full sizes.
		shape.setAsBox( width*0.5f, 0.5f*height );
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = density;
		fDef.friction = friction;
		fDef.isSensor = false;
		
		fDef.filter.categoryBits = catBits;
		// Two fixtures make contact only when each one's category bits overlap the other's mask
		// bits.
		fDef.filter.maskBits = maskBits;
		b.createFixture(fDef);
		shape.dispose();
		return b;
	}
	
	public static Body createBoxSensor( World world, float width, float height, Vector2 pos, float rotation )
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set( pos );
		bodyDef.angle = rotation*MathUtils.degreesToRadians;
		bodyDef.type = BodyType.StaticBody;
		Body b = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox( width*0.5f, 0.5f*height );
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		// A sensor reports overlaps but gets no collision response; the filter is left at Box2D's
		// defaults, category 1 and mask all.
		fDef.isSensor = true;
		b.createFixture(fDef);
		
		shape.dispose();
		return b;
	}
}
