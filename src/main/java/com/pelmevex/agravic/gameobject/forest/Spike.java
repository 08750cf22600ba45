/*
 * A static triangular hazard. The constructor places the sprite so that its origin sits on pos. It
 * then builds a Box2D body of matching size and rotation. Any contact that involves the player's
 * body kills the player. The player is read from the world once, at construction, and cached, so
 * the world must already hold a player when a Spike is built.
 */
package com.pelmevex.agravic.gameobject.forest;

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
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.world.GameWorld;

public class Spike extends GameObject
{
	/**
	 * The size of this sprite also sets the size of the collision triangle in createBody.
	 */
	private Sprite m_Sprite = ObjectAssetData.getSprite("spike");
	private Body m_Body;
	private Player m_Player;
	
	public Spike(GameWorld gameWorld, Vector2 pos, float rotation) {
		super(gameWorld);
		// Subtracting the origin puts the sprite's origin on pos, which is also the body's centre.
		m_Sprite.setPosition(pos.x - m_Sprite.getOriginX(), pos.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(rotation);
		m_Player = gameWorld.getPlayer();
		// Runs last because createBody reads the sprite's width and height.
		createBody(gameWorld.getBox2DWorld(), pos, rotation);
	}
	
	@Override
	public void beginContact(Contact contact) 
	{
		// Either fixture may belong to the player, so both sides are compared against the cached
		// player's body.
		if(contact.getFixtureA().getBody() == m_Player.getBody() || contact.getFixtureB().getBody() == m_Player.getBody())
			m_Player.kill();
	}
	
	private void createBody(World world, Vector2 pos, float rotation) {
		BodyDef bodyDef = new BodyDef();
		
		float halfWidth = m_Sprite.getWidth() * 0.5f;
		float halfHeight = m_Sprite.getHeight() * 0.5f;
		
		bodyDef.position.set(pos);
		// The sprite takes degrees and Box2D takes radians, so the same rotation is converted
		// here; 90 becomes about 1.571.
		bodyDef.angle = rotation * MathUtils.degreesToRadians;
		bodyDef.type = BodyType.StaticBody;
		m_Body = world.createBody(bodyDef);
		
		PolygonShape shape = createTriangle(halfWidth, halfHeight);

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.filter.groupIndex = 0;
		m_Body.createFixture(fDef);
		// The fixture keeps its own copy of the geometry, so the native shape can be freed once
		// createFixture has returned.
		shape.dispose();
		
		m_Body.setUserData(this);
	}

	private PolygonShape createTriangle(float halfWidth, float halfHeight) {
		PolygonShape shape = new PolygonShape();
		// The apex points along local +y and the base lies along -y; for a 1x1 sprite the vertices
		// are (0.5,-0.5), (0,0.5) and (-0.5,-0.5).
		Vector2[] vecs = {new Vector2(halfWidth, -halfHeight), new Vector2(0f, halfHeight),
				new Vector2(-halfWidth, -halfHeight)};
		
		shape.set(vecs);
		return shape;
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
