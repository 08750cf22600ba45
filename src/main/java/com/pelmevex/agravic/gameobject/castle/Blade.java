/*
 * Makes a static triangular hazard that kills the player when they touch it. The constructor loads
 * the sprite first, because createBody sizes the triangle from the sprite's width and height. It
 * then builds the body, stores this object as its user data and registers a sprite updater.
 * beginContact checks both fixtures of a contact against the player's body, then plays the hit
 * sound and calls kill.
 */
package com.pelmevex.agravic.gameobject.castle;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SoundManager;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.GameWorld;

public class Blade extends GameObject
{
	private Sprite m_Sprite;
	private Player m_Player;
	private Body m_Body;
	private Sound m_HitSound;
	
	public Blade(GameWorld gameWorld, Vector2 pos, float rotation, boolean flip)
	{
		super(gameWorld);
		
		m_Sprite = ObjectAssetData.getSprite("blade");
		// Only the sprite is flipped; the triangle is symmetric about its vertical axis, so the
		// body needs no matching flip.
		m_Sprite.flip(flip, false);
		
		// The player is read once here, so the world must already have its player when a blade is
		// built.
		m_Player = gameWorld.getPlayer();
		
		m_Body = createBody(gameWorld.getBox2DWorld(), pos, rotation);
		
		m_HitSound = AssetData.getHitSound();
        
        gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}
	
	@Override
	public void beginContact(Contact contact)
	{
		// Either fixture may be the player's, so both sides of the contact are checked; contacts
		// with anything else are ignored.
		if (contact.getFixtureA().getBody() == m_Player.getBody()
			|| contact.getFixtureB().getBody() == m_Player.getBody())
		{
			SoundManager.playSound(m_HitSound);
			m_Player.kill();
		}
	}
	
	private Body createBody(final World world, 
			final Vector2 pos, final float rotation)
	{			
		final BodyDef bodyDef = new BodyDef();
		
		final float halfWidth = m_Sprite.getWidth() * 0.5f;
		final float halfHeight = m_Sprite.getHeight() * 0.5f;
		
		//sprite pivot to center of body
		bodyDef.position.set(pos);
		// Rotation comes in degrees and is converted because Box2D body angles are in radians.
		bodyDef.angle = rotation * MathUtils.degreesToRadians;
		bodyDef.type = BodyDef.BodyType.StaticBody;
		
		final Body b = world.createBody(bodyDef);
		
		final PolygonShape shape = createTriangle(halfWidth, halfHeight);
		
		final FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 3.0f;
		fDef.friction = 5.0f;
		
		b.createFixture(fDef);
		shape.dispose();
		b.setUserData(this);
		
		return b;
	}
	
	/**
	 * Builds an upward-pointing triangle centred on the body. For a 1 by 0.5 sprite it uses half
	 * sizes 0.5 and 0.25, giving the points (0.5,-0.25), (0,0.25) and (-0.5,-0.25), listed
	 * counter-clockwise.
	 */
	private PolygonShape createTriangle(float halfWidth, float halfHeight)
	{
		final PolygonShape shape = new PolygonShape();

		final Vector2 [] vecs = new Vector2[3];
		vecs[0] = new Vector2(halfWidth, -halfHeight);
		vecs[1] = new Vector2(0, halfHeight);
		vecs[2] = new Vector2(-halfWidth, -halfHeight);
		
		shape.set(vecs);
		
		return shape;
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
