/*
 * Builds a static 0.8 by 5 wooden plate body with the "woodplate" sprite and registers the pair
 * with the world's sprite updaters.
 */
package com.pelmevex.agravic.gameobject.castle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * A static box body drawn with the "woodplate" sprite.
 */
public class WoodPlate extends GameObject 
{
	private Sprite m_Sprite;
	private Body m_Body;
	
	public WoodPlate(GameWorld gameWorld, Vector2 pos, float rotation)
	{
		super(gameWorld);
		
		m_Sprite = ObjectAssetData.getSprite("woodplate");
        // Unlike WoodBox, this call uses the overload without the two trailing values, and makes a
        // static body that never moves.
        m_Body = Box2DUtil.createBoxBody(gameWorld.getBox2DWorld(), 
        		0.8f, 5.0f, pos,  rotation, BodyDef.BodyType.StaticBody, Box2DUtil.CATEGORY_OBJECT, 
        		Box2DUtil.CATEGORY_ALL);
        
        // Adds a sprite updater for the sprite and the plate body; render only draws the sprite.
        gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}

	@Override
	public Vector2 getPosition() 
	{
		// Because the body is static, this position stays where the constructor placed it.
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
		// Exposes the static body to callers that need to work on the plate's physics.
		return m_Body;
	}

}
