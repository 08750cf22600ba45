/*
 * A loose round rock moved purely by Box2D. It creates a dynamic circle body. Instead of moving
 * its sprite itself, it registers the sprite together with the body with the world's sprite
 * updaters, so render only draws.
 */
package com.pelmevex.agravic.gameobject.forest;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.GameWorld;

public class Stone extends GameObject
{
	private Sprite m_Sprite = ObjectAssetData.getSprite("stone");
	private Body m_Body;
	
	public Stone(GameWorld gameWorld, Vector2 pos, float rotation) {
		super(gameWorld);
		m_Body = createBody(gameWorld.getBox2DWorld(), pos, rotation);
		gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}

	private static Body createBody(World world, Vector2 pos, float rotation) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyType.DynamicBody;
		// Rotation is left free so the stone can spin as it rolls.
		bodyDef.fixedRotation = false;
		
		Body body = world.createBody(bodyDef);

		CircleShape shape = new CircleShape();
		// With radius 0.5 and density 1 the mass is pi * 0.25, about 0.785.
		shape.setRadius(0.5f);
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 1.0f;
		// Box2D mixes friction as the square root of the two fixtures' values, so 10 against a
		// surface of 0.1 gives 1.
		fDef.friction = 10.0f;
		fDef.filter.groupIndex = 0;
		body.createFixture(fDef);
		shape.dispose();
		
		return body;
	}
	
	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.draw(batch);
	}
	
	@Override
	public Body getBody()
	{
		return m_Body;
	}

	@Override
	public boolean isDeco()
	{
		return true;
	}
}
