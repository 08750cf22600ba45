/*
 * Runs a dynamic ball that is pushed once when created, spins slowly and kills the player on
 * contact. A SpriteUpdater registered with the game world moves the sprite with the body. Each
 * update adds the frame time, and once a second has built up it compares the body's speed with the
 * length of the starting impulse. If the ball is slower, it scales the velocity up to that length
 * along its current direction. No friction and full restitution keep the losses between these
 * checks small.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * ball that kills the player on contact and keeps its initial speed
 * 
 */
public class BouncingBall extends GameObject
{
	private Sprite m_Sprite;
	private Body m_Body;
	/**
	 * Seconds since the last speed check; reset to 0 after each check.
	 */
	private float m_PassedTime;
	/**
	 * Target speed for the checks, taken from the impulse length; a zero impulse turns the checks
	 * off.
	 */
	private float m_ImpulseLength;
	
	public BouncingBall(GameWorld gameWorld, Vector2 position, Vector2 impulse)
	{
		super(gameWorld);
		m_Body = createBody(gameWorld.getBox2DWorld(), position);
		m_Sprite = ObjectAssetData.getSprite("bouncingball");
		
		// Applied at the body's centre, so the push itself adds no spin; the last argument wakes
		// the body.
		m_Body.applyLinearImpulse(impulse, m_Body.getPosition(), true);
		// A quarter turn each second.
		m_Body.setAngularVelocity(MathUtils.HALF_PI);
		m_ImpulseLength = impulse.len();
		gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}
	
	@Override
	public void beginContact(Contact co)
	{
		Player player = m_GameWorld.getPlayer();

		// The player can be either fixture of the contact, so both are compared with the player's
		// body.
		if(co.getFixtureA().getBody() == player.getBody()
		|| co.getFixtureB().getBody() == player.getBody())
			player.kill();
	}
	
	@Override
	public Vector2 getPosition()
	{
		return m_Body.getPosition();
	}
	
	@Override
	public void update(float deltaTime)
	{
		m_PassedTime += deltaTime;
		// Example: impulse (3, 4) has length 5; if after a second the velocity is (0, 2), len2 is
		// 4 < 25, so the velocity becomes (0, 5).
		if(m_PassedTime >= 1.0f && m_ImpulseLength > 0.0f)
		{
			// restore the initial speed once per second if the ball got slower
			if(m_Body.getLinearVelocity().len2() < m_ImpulseLength * m_ImpulseLength)
				m_Body.setLinearVelocity(m_Body.getLinearVelocity().nor().scl(m_ImpulseLength));
			// Reset to zero rather than reduced by one, so any time past the second is dropped.
			m_PassedTime = 0.0f;
		}
	}
	
	@Override
	public void render(SpriteBatch batch, float stateTime)
	{
		m_Sprite.draw(batch);
	}
	
	private Body createBody(World world, Vector2 position)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		Body b = world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		// Radius 0.49 keeps the circle just inside one unit across.
		shape.setRadius(0.49f);
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = false;
		
		fDef.friction = 0.0f;
		fDef.density = 1.0f;
		// Zero friction and restitution 1 let bounces keep as much speed as Box2D allows; update
		// tops up what is still lost.
		fDef.restitution = 1.0f;
		
		// The ball collides with all categories.
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_BALL;
		// The mask takes every category, so the ball collides with anything whose own filter
		// accepts CATEGORY_BALL.
		fDef.filter.maskBits = Box2DUtil.CATEGORY_ALL;

		b.createFixture(fDef);
		shape.dispose();
		
		// Lets contact handling map this body back to this object.
		b.setUserData(this);
		
		return b;
	}
}
