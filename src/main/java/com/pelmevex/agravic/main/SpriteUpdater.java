package com.pelmevex.agravic.main;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A class to update sprites to a corresponding body.
 */
public class SpriteUpdater
{
	public final Sprite sprite;
	public final Body body;
	public float previousAngle;
	public float smoothedAngle;
	public final Vector2 previousPosition;
	public final Vector2 smoothedPosition;
	
	/**
	 * Constructor
	 * @param s sprite which belongs to the body
	 * @param b body which belongs to the sprite
	 */
	public SpriteUpdater(Sprite s, Body b)
	{
		sprite = s;
		body = b;
		previousAngle = body.getAngle();
		smoothedAngle = body.getAngle();
		// Copies are taken so that later body movement does not change the stored values. Starting
		// the smoothed values at the body pose keeps the first draw from appearing at 0,0.
		previousPosition = new Vector2(body.getPosition());
		smoothedPosition = new Vector2(body.getPosition());
	}
	
	/**
	 * Update the corresponding sprite.
	 * Use sprite center and convert angle from radians to degrees.
	 */
	public void updateSprite()
	{
		// Sprite position is its lower-left corner, so subtracting the origin centres it on the
		// body.
		sprite.setPosition(smoothedPosition.x - sprite.getOriginX(), smoothedPosition.y - sprite.getOriginY());
		sprite.setRotation(smoothedAngle * MathUtils.radiansToDegrees);
	}
}
