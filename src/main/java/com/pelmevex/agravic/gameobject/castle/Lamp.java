/*
 * Decorative lamp made of a rotated sprite and a box2dLights point light at the same spot. The
 * light is created in the constructor and is not kept in a field.
 */
package com.pelmevex.agravic.gameobject.castle;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Simple lamp used as "decoration". It has no body and only
 * emits a static point light.
 */
public class Lamp extends GameObject
{
	private Sprite m_Sprite;
	
	public Lamp(GameWorld gameWorld, Vector2 pos, float rot, Color color)
	{
		super(gameWorld);

		m_Sprite = ObjectAssetData.getSprite("lamp");
		// Offsetting by the origin centres the sprite on the light position.
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(rot);
		
		// Uses 12 rays, the given colour and a distance of 2 world units, all centred on pos.
		PointLight light = new PointLight(gameWorld.getRayHandler(), 12, color, 2f, pos.x, pos.y);
		// Xray lets the light pass through bodies instead of casting shadows, and a static light
		// does not need updating every frame.
		light.setXray(true);
		light.setStaticLight(true);
	}

	@Override
	public Vector2 getPosition() 
	{
		return null;
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		m_Sprite.draw(batch);
	}
	
	@Override
	public boolean isDeco() 
	{
		return true;
	}

}
