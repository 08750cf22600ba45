package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.audio.Sound;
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
import com.pelmevex.agravic.main.MedalRemovalOperation;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SoundManager;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Represents a single Medal object that players can collect
 *
 */
public class Medal extends GameObject
{
	
	// the unlock sound
	private Sound m_Sound;
	// the body of the medal
	private Body m_Body;
	// the sprite of the medal
	private Sprite m_Sprite;
	
	/**
	 * Creates a new object
	 * 
	 * @param gameWorld the world of the object
	 * @param pos       the position of the object
	 * @param unlocked  if medal is already unlocked
	 */
	public Medal(GameWorld gameWorld, Vector2 pos, boolean unlocked)
	{
		super(gameWorld);
		m_Sound = AssetData.loadSound("coin.ogg");
		// Only the sprite depends on unlocked; collecting works the same either way.
		if (unlocked)
			m_Sprite = ObjectAssetData.getSprite("medalunlocked");
		else
			m_Sprite = ObjectAssetData.getSprite("medal");
		// Offsets by the origin so the sprite is centred on pos.
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		createBody(gameWorld.getBox2DWorld(), pos);
	}

	@Override
	public void beginContact(final Contact contact)
	{
		if (contact.getFixtureA().getBody() == m_GameWorld.getPlayer().getBody()
				|| contact.getFixtureB().getBody() == m_GameWorld.getPlayer().getBody())
		{
			SoundManager.playSound(m_Sound);
			m_GameWorld.unlockMedal();			
			// The world's medal reference is cleared before removal. The body is destroyed later
			// by the post operation, because Box2D does not allow destroying bodies during a
			// contact callback.
			m_GameWorld.setMedal(null);
			m_GameWorld.addPostOperation(new MedalRemovalOperation(this));
		}
	}
	
	private void createBody(World world, Vector2 pos)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		m_Body = world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.5f);
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = true;
		// No category or mask is set, so the Box2D defaults apply (category 1, mask all): any
		// fixture can trigger the sensor.
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		shape.dispose();
		m_Body.setUserData(this);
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
	public void dispose()
	{
		// Destroys through the body's own world. The field is not cleared, so getBody still
		// returns the destroyed body afterwards.
		m_Body.getWorld().destroyBody(m_Body);
	}

	/**
	 * Returns the body of this medal
	 * 
	 * @return returns the body of this medal
	 */
	public Body getBody()
	{
		return m_Body;
	}
}
