package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

/**
 * An enemy entity that uses a sensor shape to detect if player is near.
 * 
 * While the player is inside the detection sensor, the muffin moves towards the player.
 * When the player touches the body of the muffin, the player is killed.
 * 
 */
public class Muffin extends GameObject
{

	/**
	 * Kept so contact callbacks can tell the detection circle from the solid box.
	 */
	private Fixture m_SensorFixture;
	private Vector2 m_TmpVector = new Vector2();
	private float m_Speed;
	private Sprite m_Sprite;
	private Body m_Body;
	private boolean m_FollowPlayer;

	/**
	 * Creates a new muffin object
	 * 
	 * @param world the world of object
	 * @param pos the position of the object
	 * @param speed the speed of object while following player
	 * @param radius the radius of the detection sensor
	 */
	public Muffin(GameWorld world, Vector2 pos, float speed, float radius)
	{
		super(world);
		m_Speed = speed;
		m_Body = createBody(world.getBox2DWorld(), pos, radius);
		m_Body.setUserData(this);
		m_FollowPlayer = false;
		m_Sprite = ObjectAssetData.getSprite("muffin");
		world.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
	}

	public void beginContact(final Contact contact)
	{
		Player player = m_GameWorld.getPlayer();
		if (contact.getFixtureA().getBody() == player.getBody() || contact.getFixtureB().getBody() == player.getBody())
		{
			// Only the sensor starts the chase; a contact with the solid box kills the player.
			if (contact.getFixtureA() == m_SensorFixture || contact.getFixtureB() == m_SensorFixture)
			{
				m_FollowPlayer = true;
			}
			else
			{
				AssetData.getHitSound().play();
				player.kill();
			}
		}
	}

	@Override
	public void endContact(final Contact contact)
	{
		Player player = m_GameWorld.getPlayer();
		// A single flag, not a count: the first player fixture to leave the sensor stops the
		// chase, even if another player fixture is still inside. Leaving the solid box has no
		// effect.
		if (contact.getFixtureA().getBody() == player.getBody() || contact.getFixtureB().getBody() == player.getBody())
			if (contact.getFixtureA() == m_SensorFixture || contact.getFixtureB() == m_SensorFixture)
			{
				m_FollowPlayer = false;
			}
	}
	
	@Override
	public Vector2 getPosition()
	{
		return m_Body.getPosition();
	}

	@Override
	public void update(float deltaTime)
	{
		if (m_FollowPlayer)
		{
			// If both positions coincide, nor() leaves a zero vector, so no force is applied.
			m_TmpVector.set(m_GameWorld.getPlayer().getBody().getPosition()).sub(m_Body.getPosition()).nor();
			// m_Speed is a force magnitude, not a velocity. It is applied every update, so the
			// muffin keeps accelerating: speed 5 gives 5 units of force toward the player each
			// frame.
			m_TmpVector.scl(m_Speed);
			m_Body.applyForceToCenter(m_TmpVector, true);
		}
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		m_Sprite.draw(batch);
	}
	
	private Body createBody(World world, Vector2 pos, float radius)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		Body body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		// Half extents, so the body box is 1 wide and 1.5 tall.
		shape.setAsBox(0.5f, 0.75f);
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 0.9f;
		fDef.friction = 0.8f;
		fDef.isSensor = false;
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_OBJECT;
		fDef.filter.maskBits = Box2DUtil.CATEGORY_ALL;
		body.createFixture(fDef);
		shape.dispose();

		CircleShape sensorShape = new CircleShape();
		sensorShape.setRadius(radius);
		// fDef is reused, so every field that differs from the solid fixture is overwritten below.
		fDef.shape = sensorShape;
		// Zero density keeps the detection circle from adding mass.
		fDef.density = 0;
		fDef.friction = 0;
		fDef.isSensor = true;
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_OBJECT;
		fDef.filter.maskBits = Box2DUtil.CATEGORY_ALL;
		m_SensorFixture = body.createFixture(fDef);
		sensorShape.dispose();
		return body;
	}
}
