package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * An invisible static box body that restrains movement. It has no sprite and no position of its own.
 *
 */
public class InvisibleWall extends GameObject
{
	
	public InvisibleWall(GameWorld world, Vector2 pos, float rot)
	{
		super(world);
		// A 1x2 static box that only blocks balls. This class never keeps or destroys the body.
		Box2DUtil.createBoxBody(world.getBox2DWorld(),1, 2, pos, rot, BodyDef.BodyType.StaticBody, Box2DUtil.CATEGORY_OBJECT, Box2DUtil.CATEGORY_BALL);
	}
	
	@Override
	public Vector2 getPosition()
	{
		// Callers must handle null here.
		return null;
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
	}	
}
