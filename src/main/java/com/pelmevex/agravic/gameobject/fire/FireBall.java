/*
 * Moving fire projectile that kills the player on touch and carries an orange point light. A
 * circular sensor body feeds contact callbacks. Wall contacts switch the light on or off depending
 * on whether the ball's centre lies inside that wall's polygon. A sprite updater follows the body,
 * and render advances the animation and turns the sprite to face the direction of travel.
 */
package com.pelmevex.agravic.gameobject.fire;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.AnimationData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.MapObject;

public class FireBall extends GameObject {

  private Body m_Body;
  private Sprite m_Sprite;
  private Animation<TextureRegion> m_Animation;
  private float m_PassedTime;
  private PointLight m_PointLight;

  public FireBall(GameWorld gameWorld, Vector2 position, float angle) {
    super(gameWorld);

    m_Animation = AnimationData.getFireBallAnimation();
    // The sprite starts on frame 0 and is given a 1 x 1.5 size. Its origin (0.5, 0.75) is the
    // sprite centre, so rotation in render spins it in place.
    m_Sprite = new Sprite(m_Animation.getKeyFrame(0, true));
    m_Sprite.setBounds(0, 0, 1, 1.5f);
    m_Sprite.setOrigin(0.5f, 0.75f);
    
    m_Body = createBody(gameWorld.getBox2DWorld(), position, angle);

    // A light of distance 1 with 12 rays, attached at the body centre so it moves with the ball
    // without per-frame updates.
    m_PointLight = new PointLight(gameWorld.getRayHandler(), 12, Color.ORANGE, 1.0f, 0, 0);
    m_PointLight.setXray(true);
    m_PointLight.setSoft(false);
    m_PointLight.attachToBody(m_Body, 0, 0);
    
    gameWorld.addSpriteUpdater(new SpriteUpdater(m_Sprite, m_Body));
  }
  
  @Override
	public void beginContact(Contact contact) {
    Player player = m_GameWorld.getPlayer();
    // The player check comes first. Any other contact only matters if one fixture is a wall.
    if (contact.getFixtureA().getBody() == player.getBody() || contact.getFixtureB().getBody() == player.getBody()) {
      player.kill();
    } else if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL || contact.getFixtureB().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL) {
      Fixture wallFixture;
      // If both fixtures are walls, fixture A is used.
      if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL) wallFixture = contact.getFixtureA(); else wallFixture = contact.getFixtureB();
      Vector2 pos = getPosition();
      // Wall bodies must carry a MapObject as user data, or this cast throws. With the centre
      // outside the wall polygon on contact start the light goes off; with it inside the light
      // goes on.
      if (!((MapObject)wallFixture.getBody().getUserData()).polygon.contains(pos.x, pos.y)) {
        m_PointLight.setActive(false);
      } else {
        m_PointLight.setActive(true);
      }
    }
  }

  @Override
  public void endContact(Contact contact) {
    if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL || contact.getFixtureB().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL) {
      Fixture wallFixture;
      if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL) wallFixture = contact.getFixtureA(); else wallFixture = contact.getFixtureB();
      Vector2 pos = getPosition();
      // This is the inverse of beginContact. Leaving a wall with the centre outside turns the
      // light back on, and leaving with it inside turns it off.
      if (!((MapObject)wallFixture.getBody().getUserData()).polygon.contains(pos.x, pos.y)) {
        m_PointLight.setActive(true);
      } else {
        m_PointLight.setActive(false);
      }
    }
  }

	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public Body getBody() {
		return m_Body;
	}	

	@Override
	public void render(SpriteBatch batch, float deltaTime) {
		m_PassedTime += deltaTime;
		m_Sprite.setRegion(m_Animation.getKeyFrame(m_PassedTime, true));
		// Vector2.angle() gives the velocity direction in degrees. Subtracting 90 points the
		// sprite's up axis along travel, for example rising straight up (90°) gives rotation 0. At
		// zero velocity the angle is 0, so the sprite shows -90.
		m_Sprite.setRotation(m_Body.getLinearVelocity().angle() - 90);
		m_Sprite.draw(batch);
	}

		private Body createBody(World world, Vector2 position, float angle) {

			BodyDef bodyDef = new BodyDef();
			bodyDef.position.set(position);
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			// Callers pass degrees; Box2D bodies take radians.
			bodyDef.angle = angle * MathUtils.degreesToRadians;

			Body body = world.createBody(bodyDef);

			CircleShape shape = new CircleShape();
			shape.setRadius(0.45f);

			// Create our fixture and attach it to the body
			FixtureDef fDef = new FixtureDef();
			fDef.shape = shape;
			// As a sensor the ball reports contacts but never pushes or blocks anything. Density
			// still gives it mass for the joint motor that drives it.
			fDef.isSensor = true;
			fDef.density = 0.5f;
			fDef.filter.groupIndex = 0;
			
			body.createFixture(fDef);
			shape.dispose();
			
			// The body's user data points back to this object, so code holding only the body can
			// reach the fireball.
			body.setUserData(this);
			
			return body;
	}
	
}
