/*
 * Spiked platform hazard that kills the player on any contact. A dynamic box body sized from its
 * sprite supplies both the collision shape and the contact callback. A sprite updater keeps the
 * sprite on the body, and render only draws it.
 */
package com.pelmevex.agravic.gameobject.fire;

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
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.GameWorld;

public class SpikePlatform extends GameObject {

  private Sprite m_Sprite;
  private Body m_Body;

  public SpikePlatform(GameWorld gameWorld, Vector2 position, float angle) {
    super(gameWorld);

    // The sprite must be loaded before createBody, which sizes the box from its width and height.
    m_Sprite = ObjectAssetData.getSprite("spikeplatform");
    m_Body = createBody(gameWorld.getBox2DWorld(), position, angle);
    gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
  }
  
  @Override
	public void beginContact(Contact contact) {
	  Player p = m_GameWorld.getPlayer();
    // check if player touches the platform
    if (contact.getFixtureA().getBody().getUserData() == p || contact.getFixtureB().getBody().getUserData() == p) {
      p.kill();
    }
  }

	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.draw(batch);
	}
	
  private Body createBody(World world, Vector2 position, float angle) {

    BodyDef bodyDef = new BodyDef();
    bodyDef.position.set(position);
    bodyDef.angle = angle * MathUtils.degreesToRadians;
    // Being dynamic and non-sensor, the platform is solid and can be moved by forces and
    // collisions.
    bodyDef.type = BodyDef.BodyType.DynamicBody;
    Body body = world.createBody(bodyDef);

    PolygonShape shape = new PolygonShape();
    // setAsBox takes half extents, so the box covers 90% of the sprite's width and 70% of its
    // height. A 2 x 1 sprite, for example, gives a 1.8 x 0.7 box.
    shape.setAsBox(m_Sprite.getWidth() * 0.45f, m_Sprite.getHeight() * 0.35f);

    // Create our fixture and attach it to the body
    FixtureDef fDef = new FixtureDef();
    fDef.shape = shape;
    fDef.isSensor = false;
    fDef.density = 1.0f;
    fDef.filter.groupIndex = 0;
    
    body.createFixture(fDef);
    
    shape.dispose();    
    
    body.setUserData(this);

    return body;
  }

	@Override
	public Body getBody() {
		return m_Body;
	}

}
