/*
 * Places a fixed anchor point in the world as a Box2D body made by Box2DUtil.createAnchor, shown
 * by a small or large sprite. The flag chooses a radius of 0.25 with the "morningstaranchor"
 * sprite or 0.5 with "biganchor". The sprite is registered with the body through a sprite updater
 * and is also placed straight away so that its origin sits on the given position.
 */
package com.pelmevex.agravic.gameobject.castle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class Anchor extends GameObject 
{
	private Sprite m_Sprite;
	private Body m_Body;
	
	public Anchor(GameWorld gameWorld, Vector2 pos, boolean isBigAnchor)
	{
		super(gameWorld);
		float radius = 0.25f;
		String spriteName = "morningstaranchor";
		
		if (isBigAnchor)
		{
			radius = 0.5f;
			spriteName = "biganchor";
		}
		
		m_Sprite = ObjectAssetData.getSprite(spriteName);
        m_Body = Box2DUtil.createAnchor(gameWorld.getBox2DWorld(), pos, radius);
        
        gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
        // Subtracting the origin puts the sprite's origin point, not its lower-left corner, on the
        // anchor position.
        m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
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
