/*
 * A one-shot switch. The body has a sensor box over the sprite and a thin solid slab beneath it.
 * The first contact while untriggered activates every linked triggerable through one focused
 * activation, stops the player, and swaps the sprite to its pressed image with a sound. It then
 * stays pressed until setUntriggered is called; triggerables are linked beforehand through
 * addTriggerable.
 */
package com.pelmevex.agravic.gameobject.forest;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.TriggerGameObject;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.FocusedActivation;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SoundManager;
import com.pelmevex.agravic.world.GameWorld;

import java.util.ArrayList;

public class Trigger extends TriggerGameObject
{
	protected Sound m_Sound = AssetData.loadSound("trigger.ogg");
	protected boolean m_IsTriggered;
	/**
	 * Order matters: the first entry's position is where the focused activation is centred.
	 */
	protected ArrayList<TriggerableObject> m_TriggerableList = new ArrayList<TriggerableObject>();
	protected Sprite m_Sprite = new Sprite();
	protected Body m_Body;

	public Trigger(GameWorld world, Vector2 pos, float rotation)
	{
		super(world);

		// The sprite starts without a texture; the region that setUntriggered sets below supplies
		// one, while these bounds keep it 1x1 and centred on pos.
		m_Sprite.setBounds(0, 0, 1, 1);
		m_Sprite.setOrigin(0.5f, 0.5f);
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(rotation);
		// Sets the released image without the sound that setTriggered plays.
		setUntriggered();
		
		createBody(world.getBox2DWorld(), pos, rotation);
	}

	@Override
	public void addTriggerable(TriggerableObject triggerable)
	{
		m_TriggerableList.add(triggerable);
	}

	@Override
	public void setTriggered()
	{
		SoundManager.playSound(m_Sound);
		m_IsTriggered = true;
		m_Sprite.setRegion(ObjectAssetData.getRegion("triggerdown"));
	}

	@Override
	public void setUntriggered()
	{
		m_IsTriggered = false;
		m_Sprite.setRegion(ObjectAssetData.getRegion("triggerup"));
	}

	@Override
	public void beginContact(Contact contact)
	{
		// Any body touching either fixture counts, not only the player; once pressed, further
		// contacts do nothing.
		if (!m_IsTriggered)
		{
			if(m_TriggerableList.size() != 0)
				m_GameWorld.applyFocusedActivation(new FocusedActivation(m_TriggerableList.get(0).getPosition(), m_TriggerableList));
			
			// The player's velocity is zeroed whichever body caused the contact.
			m_GameWorld.getPlayer().getBody().setLinearVelocity(0, 0);
			this.setTriggered();
		}
	}

	protected void createBody(World world, Vector2 pos, float rotation)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyType.StaticBody;
		bodyDef.angle = rotation * MathUtils.degreesToRadians;
	
		m_Body = world.createBody(bodyDef);
		
		PolygonShape shape = new PolygonShape();
		// The half extents come from the 1x1 sprite, so the sensor is a 1x1 box centred on the
		// body.
		shape.setAsBox(m_Sprite.getWidth() * 0.5f, m_Sprite.getHeight() * 0.5f);

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = true;
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		shape.dispose();
		
		PolygonShape solidShape = new PolygonShape();
		// Half extents of 0.5 by 0.1, centred 0.25 below the body's centre, give a solid slab 1
		// wide that spans local y from -0.35 to -0.15.
		solidShape.setAsBox(0.5f, 0.1f, new Vector2(0, -0.25f), 0f);
		fDef.shape = solidShape;
		// The same FixtureDef is reused, so isSensor must be reset here or the slab would also be
		// a sensor.
		fDef.isSensor = false;
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		solidShape.dispose();
		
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
}
