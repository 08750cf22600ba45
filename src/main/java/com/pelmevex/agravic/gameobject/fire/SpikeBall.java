/*
 * Fixed spiked ball hazard that kills the player on any contact. Its static solid circle body both
 * blocks movement and feeds the contact callback. A sprite updater keeps the sprite on the body,
 * and render only draws it.
 */
package com.pelmevex.agravic.gameobject.fire;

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
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.GameWorld;

public class SpikeBall extends GameObject {

  private Sprite m_Sprite;
  private Body m_Body;
  
	public SpikeBall(GameWorld gameWorld, Vector2 position, float angle) {
		super(gameWorld);
		
        m_Sprite = ObjectAssetData.getSprite("morningstar");        

        m_Body = createBody(gameWorld.getBox2DWorld(), position, angle);
        gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
        
	}
	
	@Override
	public void beginContact(Contact contact) {
	  // The player is matched by body identity against either fixture, since Box2D gives no fixed
	  // order for A and B.
	  if (contact.getFixtureA().getBody() == m_GameWorld.getPlayer().getBody() || contact.getFixtureB().getBody() == m_GameWorld.getPlayer().getBody()) {
      m_GameWorld.getPlayer().kill();
	  }	  
	}


	private Body createBody(World world, Vector2 position, float angle) {
    
    BodyDef bodyDef = new BodyDef();
    bodyDef.position.set(position);
    // A static body never moves, so density and fixedRotation below do not affect motion. Box2D
    // gives static bodies zero mass.
    bodyDef.type = BodyDef.BodyType.StaticBody;
    bodyDef.fixedRotation = false;
    bodyDef.angle = angle * MathUtils.degreesToRadians;
    
    Body body = world.createBody(bodyDef);
    
    CircleShape shape = new CircleShape();
    // A radius of 0.4 gives a solid circle 0.8 units across.
    shape.setRadius(0.4f);
    
    // Create our fixture and attach it to the body
    FixtureDef fDef = new FixtureDef();
    fDef.shape = shape;
    fDef.density = 10.0f;
    fDef.friction = 0.5f;
    
    body.createFixture(fDef);
    body.setUserData(this);
    
    shape.dispose();
        
    return body;
	}

	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_Sprite.draw(batch);
	}
	
	@Override
	public Body getBody() {
		return m_Body;
	}

	
	
}
