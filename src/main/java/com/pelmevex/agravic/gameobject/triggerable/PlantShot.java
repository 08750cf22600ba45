/*
 * A projectile. The constructor creates a small dynamic sensor circle at pos and applies the given
 * impulse once; Box2D then moves it, and render draws the sprite wherever the body has gone. On
 * contact it kills the player if the player is involved, and it queues its own removal when it
 * meets anything solid. dispose later destroys the body.
 */
package com.pelmevex.agravic.gameobject.triggerable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.RemovalPostOperation;

public class PlantShot extends GameObject
{
	private Body m_Body;
	private Sprite m_Sprite;
	
	public PlantShot(GameWorld world, Vector2 pos, Vector2 impulse) {
		super(world);
		m_Body = createBody(world.getBox2DWorld(), pos);
		m_Sprite = ObjectAssetData.getSprite("shot");
		// The impulse is applied at the body's centre, so the shot gains velocity without spin;
		// the true flag wakes the body.
		m_Body.applyLinearImpulse(impulse, m_Body.getPosition(), true);
	}
	
	@Override
	public void beginContact(Contact contact) {
		Player player = m_GameWorld.getPlayer();
		
		if(contact.getFixtureA().getBody() == player.getBody() || contact.getFixtureB().getBody() == player.getBody())
			player.kill();
		// The removal test is false only when both fixtures are sensors, so passing through
		// another sensor keeps the shot alive. Removal is queued rather than done here because
		// Box2D does not allow destroying bodies while the world is stepping.
		if(!contact.getFixtureA().isSensor() || !contact.getFixtureB().isSensor())
			m_GameWorld.addPostOperation(new RemovalPostOperation(m_GameWorld, this));
	}
	
	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.setPosition(m_Body.getPosition().x - m_Sprite.getOriginX(), m_Body.getPosition().y - m_Sprite.getOriginY());
		m_Sprite.draw(batch);
	}
	
	private Body createBody(World world, Vector2 pos) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(pos);
		bodyDef.type = BodyType.DynamicBody;
		
		Body body = world.createBody(bodyDef);

		CircleShape shape = new CircleShape();
		shape.setRadius(0.25f);
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		// As a sensor, the shot reports contacts but gets no collision response.
		fDef.isSensor = true;
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_SHOT;
		fDef.filter.groupIndex = 0;
		// collide with everything except its own category
		fDef.filter.maskBits = -9;
		body.createFixture(fDef);
		shape.dispose();
		
		body.setUserData(this);
		
		return body;
	}
	
	@Override
	public void dispose() {
		m_GameWorld.getBox2DWorld().destroyBody(m_Body);
		// After this, render and getPosition must not be called, since both read m_Body.
		m_Body = null;
	}
}
