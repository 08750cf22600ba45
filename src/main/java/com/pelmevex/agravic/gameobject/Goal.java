/*
 * Marks a level exit: a static 2 by 1 sensor box at pos that calls setFinished on the world when
 * it touches the player's body. The sprite is placed once, with its origin on pos, and rotated,
 * since the body never moves.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class Goal extends GameObject
{
	private Sprite m_Sprite;
	private Body m_Body;

	public Goal(GameWorld gameWorld, Vector2 pos, float rotation)
	{
		super(gameWorld);
		m_Sprite = ObjectAssetData.getSprite("goal");
		m_Sprite.setPosition(
				pos.x - m_Sprite.getOriginX(),
				pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(rotation);
		m_Body = Box2DUtil.createBoxSensor(gameWorld.getBox2DWorld(), 2, 1, pos, rotation);
		m_Body.setUserData(this);
	}

	@Override
	public void beginContact(final Contact contact)
	{
		// Box2D gives no fixed order for the two fixtures, so both sides are checked against the
		// player's body.
		if (contact.getFixtureA().getBody() == m_GameWorld.getPlayer().getBody()
				|| contact.getFixtureB().getBody() == m_GameWorld.getPlayer().getBody())
		{
			m_GameWorld.setFinished();
		}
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
}
