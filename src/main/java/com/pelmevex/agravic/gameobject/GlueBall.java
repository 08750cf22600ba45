/*
 * Models a small glue projectile. The constructor builds a dynamic circular sensor body, launches
 * it with the given impulse and hooks its sprite to that body through the world's sprite updaters.
 * On its first contacts it paralyzes the player if the player's body is involved, and it queues
 * its own removal when the other fixture is solid; dispose then destroys the body.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SoundManager;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.RemovalPostOperation;

public class GlueBall extends GameObject
{
	private Body m_Body;
	private Sprite m_Sprite;
	public GlueBall(GameWorld world, Vector2 pos, Vector2 impulse)
	{
		super(world);
		m_Body = createBody(world.getBox2DWorld(), pos);
		m_Sprite = ObjectAssetData.getSprite("glueball");
		// Applying the impulse at the body's own position, which is the circle's center, adds
		// linear velocity without any spin.
		m_Body.applyLinearImpulse(impulse, m_Body.getPosition(), true);
		world.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}

	public void beginContact(final Contact contact)
	{
		Player player = m_GameWorld.getPlayer();
		if (contact.getFixtureA().getBody() == player.getBody() || contact.getFixtureB().getBody() == player.getBody())
		{
			SoundManager.playSound(AssetData.getHitSound());
			player.paralyze();			
		}
		// Removal is queued when either fixture is not a sensor, so touching another sensor leaves
		// the ball flying. Deferring it through a post operation keeps the body from being
		// destroyed while Box2D is still inside its contact callback.
		if (!contact.getFixtureA().isSensor() || !contact.getFixtureB().isSensor())
			m_GameWorld.addPostOperation(new RemovalPostOperation(m_GameWorld, this));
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

	private Body createBody(World world, Vector2 pos)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		Body body = world.createBody(bodyDef);

		CircleShape shape = new CircleShape();
		shape.setRadius(0.25f);

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		// As a sensor the ball reports contacts but is never pushed back by what it touches.
		fDef.isSensor = true;
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_SHOT;
		fDef.filter.groupIndex = 0;
		// collides with every category except its own
		fDef.filter.maskBits = -9;
		body.createFixture(fDef);
		shape.dispose();

		body.setUserData(this);
		return body;
	}

	@Override
	public void dispose()
	{
		m_GameWorld.getBox2DWorld().destroyBody(m_Body);
		m_Body = null;
	}
}
