/*
 * A static plant that blows a column of wind. Its body holds a solid 1x1 box and, above it, a
 * sensor as long as windLength. beginContact and endContact keep a list of the bodies inside that
 * sensor. While activated, each update pushes every listed body with a fixed force along the
 * plant's rotated up direction and advances the looping animation. trigger toggles the wind,
 * swapping the 1x3 animated sprite for a single 1x1 frame and back.
 */
package com.pelmevex.agravic.gameobject.triggerable;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.main.AnimationData;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.GameWorld;

import java.util.ArrayList;

public class WindPlant extends TriggerableObject
{
	/**
	 * Holds one entry per wind-sensor contact, so a body with two fixtures in the wind is listed
	 * and pushed twice. Contacts are still tracked while the plant is off, so bodies already
	 * inside are pushed as soon as it turns back on.
	 */
	private ArrayList<Body> m_ContactBodyList;
	private Fixture m_WindFixture;
	private Sprite m_Sprite = new Sprite();
	private Animation<TextureRegion> m_Animation;
	private float m_StateTime;
	private Vector2 m_ForceVector;
	private Body m_Body;
	private boolean m_IsActivated;
	
	public WindPlant(GameWorld world, Vector2 pos, float rotation, float force, float windLength) {
		super(world);
		m_Sprite.setBounds(0, 0, 1, 3);
		// Origin (0.5,0.5) is the centre of the bottom cell, so the 1x3 sprite is centred on pos,
		// reaches 2.5 units up, and rotates around the plant.
		m_Sprite.setOrigin(0.5f, 0.5f);
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(rotation);
		
		m_Animation = AnimationData.getWindPlantAnimation();
		m_Sprite.setRegion(m_Animation.getKeyFrame(0, true));
		
		m_ForceVector = new Vector2(0, force);
		m_ForceVector.rotate(rotation);
		
		m_ContactBodyList = new ArrayList<Body>(1);
		m_IsActivated = true;
		
		createBody(world.getBox2DWorld(), pos, rotation, windLength);
	}
	
	@Override
	public void beginContact(Contact contact) {
		// Only the wind sensor pushes; a body touching the solid plant is not listed.
		if (contact.getFixtureA() != m_WindFixture && contact.getFixtureB() != m_WindFixture)
			return;
		Fixture fixture = contact.getFixtureA() == m_WindFixture ? contact.getFixtureB() : contact.getFixtureA();
		m_ContactBodyList.add(fixture.getBody());
	}
	
	@Override
	public void endContact(Contact contact) {
		if (contact.getFixtureA() != m_WindFixture && contact.getFixtureB() != m_WindFixture)
			return;
		Fixture fixture = contact.getFixtureA() == m_WindFixture ? contact.getFixtureB() : contact.getFixtureA();
		// ArrayList.remove(Object) drops only the first matching entry, which pairs with one add
		// per contact.
		m_ContactBodyList.remove(fixture.getBody());
	}
	
	private void createBody(World world, Vector2 pos, float rotation, float windLength) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.angle = rotation * MathUtils.degreesToRadians;
		bodyDef.type = BodyType.StaticBody;
		m_Body = world.createBody(bodyDef);

		PolygonShape plantShape = new PolygonShape();
		plantShape.setAsBox(0.5f, 0.5f, new Vector2(0, 0), 0.0f);
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = plantShape;
		fDef.filter.groupIndex = 0;
		
		PolygonShape windShape = new PolygonShape();
		// The sensor starts at the top edge of the plant box: with windLength 4 it has half-height
		// 2 and centre 2.5, and it spans local y from 0.5 to 4.5.
		windShape.setAsBox(0.5f, windLength * 0.5f, new Vector2(0, windLength * 0.5f + 0.5f), 0.0f);
		
		FixtureDef windFixtureDef = new FixtureDef();
		windFixtureDef.shape = windShape;
		windFixtureDef.isSensor = true;
		
		// The wind fixture is kept so the contact handlers can tell it apart from the solid box.
		m_WindFixture = m_Body.createFixture(windFixtureDef);
		m_Body.createFixture(fDef);

		plantShape.dispose();
		windShape.dispose();
		
		m_Body.setUserData(this);
	}
	
	@Override
	public void update(float deltaTime) {
		if(m_IsActivated) {
			// Box2D clears applied forces after each step, so the push must be reapplied on every
			// update.
			for (Body b : m_ContactBodyList)
				b.applyForceToCenter(m_ForceVector, true);
			
			// State time advances only while active, so the animation resumes where it paused.
			m_Sprite.setRegion(m_Animation.getKeyFrame(m_StateTime += deltaTime, true));
		}
		
		super.update(deltaTime);
	}

	@Override
	public void trigger() {
		m_IsActivated = !m_IsActivated;
		if(!m_IsActivated)
		{
			m_Sprite.setRegion(ObjectAssetData.getRegion("windplant0"));
			int width = GraphicsHelper.getSpriteWidth();
			int height = GraphicsHelper.getSpriteHeight();
			// Shifts the region two sprite heights, in texture pixels, from where windplant0
			// begins, keeping one sprite's width and height.
			m_Sprite.setRegion(m_Sprite.getRegionX(), m_Sprite.getRegionY() + height * 2, width, height);
			// Keeping x and y with origin (0.5,0.5) leaves the 1x1 sprite on the body, where the
			// bottom cell of the column was.
			m_Sprite.setBounds(m_Sprite.getX(), m_Sprite.getY(), 1f, 1f);
			m_Sprite.setOrigin(0.5f, 0.5f);
		}
		else
		{
			// Switched on again, the animation's 1x3 column comes back.
			m_Sprite.setSize(1f, 3f);
		}
	}

	@Override
	public boolean isActivated() {
		return m_IsActivated;
	}

	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.draw(batch);
	}
}
