package com.pelmevex.agravic.main;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * This class represents the player ball.
 */
public class Player
{
	/**
	 * SPEED scales each impulse. MAX_VELOCITY caps speed in update(). PARALYZED_TIME is in
	 * seconds.
	 */
	private final float SPEED = 2.0f;
	private final float MAX_VELOCITY = 22f;
	private final float PARALYZED_TIME = 4.0f;
	
	private Body m_Body;
	private ParticleEffect m_BurstEffect;
	private Sound m_BurstSound = AssetData.loadSound("burst.ogg");	
	private boolean m_IsDead = false;
	private boolean m_IsParalyzed = false;
	private float m_ParalyzedTime;
	private Sprite m_Sprite;
	
	/**
	 * Constructs a new player.
	 * @param gWorld game world which contains the player
	 * @param pos initial position
	 */
	public Player(GameWorld gWorld, Vector2 pos)
	{
		m_Sprite = ObjectAssetData.getSprite("player");
		m_Sprite.setColor(Color.WHITE);
		m_Body = createBody(gWorld.getBox2DWorld(), pos);
		gWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
		// getTouchParticleEffect() always returns the one instance, so this effect is shared with
		// every other user of it.
		m_BurstEffect = UiAssetData.getTouchParticleEffect();
	}
	
	/**
	 * Set the player ball to the specified position.
	 * @param pos new position
	 */
	public void setPosition(Vector2 pos)
	{
		m_Body.setTransform(pos, 0f);
	}
	
	/**
	 * Use a directed impulse to move the player into a direction.
	 * @param direction direction of movement
	 */
	public void applyImpulse(Vector2 direction)
	{
		if (!m_IsParalyzed)
			m_Body.applyLinearImpulse(direction.scl(SPEED), m_Body.getWorldCenter(), true);
		
	}
	
	/**
	 * Update the balls status and velocity.
	 * @param delta time elapsed since the last frame
	 */
	public void update(float delta)
	{
		Vector2 vel = m_Body.getLinearVelocity();
		float speed = vel.len();
		if (speed > MAX_VELOCITY)
			m_Body.setLinearVelocity(vel.scl(MAX_VELOCITY / speed));
		
		if (m_IsParalyzed)
		{
			// Counts up from 0 and ends paralysis after 4 seconds.
			m_ParalyzedTime += delta;
			if (m_ParalyzedTime >= PARALYZED_TIME)
			{
				unparalyze();
			}
		}
		if (m_IsDead)
			m_BurstEffect.update(delta);
	}
	
	/**
	 * Render the player ball.
	 * @param batch batch to draw with
	 */
	public void render(SpriteBatch batch)
	{
		if (!m_IsDead)
			m_Sprite.draw(batch);
		else
			m_BurstEffect.draw(batch);
	}
	
	/**
	 * Get the player ball sprite.
	 * @return sprite of the player
	 */
	public Sprite getSprite()
	{
		return m_Sprite;
	}
	
	/**
	 * Get the player ball body.
	 * @return body of the player
	 */
	public Body getBody()
	{
		return m_Body;
	}
	
	/**
	 * Kill player and play burst effect.
	 */
	public void kill()
	{
		SoundManager.playSound(m_BurstSound);
		// The burst starts at the ball's centre.
		m_BurstEffect.setPosition(m_Body.getPosition().x, m_Body.getPosition().y);
		m_BurstEffect.allowCompletion();
		m_BurstEffect.start();
		m_IsDead = true;
	}
	
	/**
	 * Paralyze player temporarily.
	 */
	public void paralyze()
	{
		// Calling again while paralyzed resets the timer, so it lasts a full 4 seconds from the
		// last call.
		m_IsParalyzed = true;
		m_ParalyzedTime = 0.0f;
		m_Sprite.setColor(Color.YELLOW);
	}
	
	/**
	 * Unparalyze player.
	 */
	public void unparalyze()
	{
		m_IsParalyzed = false;
		m_ParalyzedTime = 0.0f;
		m_Sprite.setColor(Color.WHITE);
	}
	
	/**
	 * Check if player is dead.
	 * @return true: player is dead, false: player is alive
	 */
	public boolean isDead()
	{
		return m_IsDead;
	}
	
	/**
	 * Check if player is paralyzed.
	 * @return true: player is paralyzed, false: player isnt paralyzed
	 */
	public boolean isParalyzed()
	{
		return m_IsParalyzed;
	}
	
	private Body createBody(World world, Vector2 pos)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(pos);
        bodyDef.fixedRotation = false;
        
        Body body = world.createBody(bodyDef);
        
        CircleShape shape = new CircleShape();
        // Radius 0.5 gives a diameter of 1 unit, the size of a 48-pixel sprite.
        shape.setRadius(0.5f);
        
        FixtureDef fDef = new FixtureDef();
        fDef.restitution = 0.3f;
        fDef.shape = shape;
        fDef.density = 0.9f;
        fDef.filter.categoryBits = Box2DUtil.CATEGORY_PLAYER;
        
        body.createFixture(fDef);
        // The fixture keeps its own copy of the shape, so the native shape can be freed right
        // away.
        shape.dispose();
        // Lets collision code find this Player from the Box2D body.
        body.setUserData(this);
        return body;
	}
}
