/*
 * Creates a 1 by 1 dynamic box body drawn with the "woodbox" sprite, which is registered with the
 * body through a sprite updater. isDeco returns true.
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

public class WoodBox extends GameObject
{
	private Sprite m_Sprite;
	private Body m_Body;
	
	public WoodBox(GameWorld gameWorld, Vector2 pos, float rotation)
	{
		super(gameWorld);
		
		m_Sprite = ObjectAssetData.getSprite("woodbox");
        // The box uses category CATEGORY_OBJECT with mask CATEGORY_ALL, and the two trailing
        // values are passed through to Box2DUtil.createBoxBody.
        m_Body = Box2DUtil.createBoxBody(gameWorld.getBox2DWorld(), 
        		1.0f, 1.0f, pos,  rotation, BodyDef.BodyType.DynamicBody, Box2DUtil.CATEGORY_OBJECT, 
        		Box2DUtil.CATEGORY_ALL, 1.0f, 0.8f);
        
        // Pairs the sprite with this body in the world's sprite updaters; render then draws the
        // sprite wherever it currently is.
        gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}

	@Override
	public Vector2 getPosition() 
	{
		// The position comes from the Box2D body, so it moves as the physics simulation moves the
		// box.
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
	
	@Override
	public boolean isDeco() 
	{
		// Reports the box as decoration even though it has a dynamic physics body.
		return true;
	}
}
