/*
 * Lava tile that kills the player on contact and lights its surroundings with a flickering static
 * light. It can also own a fireball. A prismatic joint with a motor ties the fireball to the lava
 * body, and the four-state cycle in update drives that motor. The fireball starts after a delay,
 * rises to the joint's upper limit, falls back, then waits an interval before repeating. update
 * must run each frame for both the cycle and the lava animation.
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
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.AnimationData;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.Box2DUtil;
import com.pelmevex.agravic.world.GameWorld;

public class Lava extends GameObject {

  public static final Color LIGHT_COLOR = new Color(1.0f, 0.68f, 0f, 1.0f);

	private Sprite m_Sprite;
  private Animation<TextureRegion> m_Animation;
  private FireBall m_FireBall;
  private PrismaticJoint m_PrismaticJoint;
  private float m_PassedTime;
  private Body m_Body;
  private PointLight m_Light;

  private enum FireBallState {
  	WAITING_FOR_START,
    MOVING_UP,
    MOVING_DOWN,
    WAITING
  }
  
  /**
   * Seconds spent in the current fireball state; each transition resets it to 0.
   */
  private float m_StateTime;
  private float m_FireBallInterval;
  private float m_FireBallStartTime;
  private float m_FireBallSpeed;
  private FireBallState m_FireBallState;
  
	
	public Lava(GameWorld gameWorld, Vector2 position,
			float angle, boolean hasFireball, float fireBallLength, float fireballInterval, float fireballSpeed, float fireballStartTime) {
		super(gameWorld);
		
              
    m_Animation = AnimationData.getLavaAnimation();
		m_Sprite = ObjectAssetData.getSprite("lava0");
		// The sprite is offset by its origin so the origin, not the lower-left corner, lands on
		// position.
		m_Sprite.setPosition(position.x - m_Sprite.getOriginX(), position.y - m_Sprite.getOriginY());
		m_Sprite.setRotation(angle);
		
    // A light distance of 3 before the flicker in update is applied.
    m_Light = new PointLight(gameWorld.getRayHandler(), 12, LIGHT_COLOR, 3.0f, position.x, position.y);
    m_Light.setXray(true);
    m_Light.setStaticLight(true);
    
    // As a sensor, the lava box reports the player touching it without blocking movement.
    m_Body = Box2DUtil.createBoxSensor(gameWorld.getBox2DWorld(), 2.0f, 0.8f, position, angle);
    m_Body.setUserData(this);

    if (hasFireball) {
    	// The fireball spawns half a unit below the lava's local origin, the same point the joint
    	// anchor uses, so translation starts near 0.
    	Vector2 localPoint = new Vector2(0, -0.5f);

    	m_FireBall = new FireBall(gameWorld, m_Body.getWorldPoint(localPoint), angle);
    	m_FireBallInterval = fireballInterval;
    	m_FireBallStartTime = fireballStartTime;
    	m_FireBallSpeed = fireballSpeed;
      initFireBall(gameWorld.getBox2DWorld(), fireBallLength);
      // With no interval the start delay is skipped and the ball rises at once. Otherwise it waits
      // fireballStartTime first.
      if (fireballInterval <= 0.001f) {
      	m_PrismaticJoint.setMotorSpeed(m_FireBallSpeed);
      	m_FireBallState = FireBallState.MOVING_UP;
      } else {
      	m_FireBallState = FireBallState.WAITING_FOR_START;
      }
    }
	}
	
  @Override
	public void beginContact(Contact contact) {
    if (contact.getFixtureA().getBody() == m_GameWorld.getPlayer().getBody() || contact.getFixtureB().getBody() == m_GameWorld.getPlayer().getBody()) {
      m_GameWorld.getPlayer().kill();
    }
  }
  
	@Override
	public Vector2 getPosition() {
		return m_Body.getPosition();
	}
	
	@Override
	public void update(float deltaTime) {
    // The distance swings between 2.75 and 3.25. The sine argument grows 3.5 per second, so one
    // flicker lasts about 1.8 s.
    m_Light.setDistance(3 + MathUtils.sin(m_PassedTime * 3.5f) * 0.25f);
    if (m_FireBall != null) {
    	// update fireball
    	
    	m_StateTime += deltaTime;
    	
    	switch (m_FireBallState) {

    	case WAITING_FOR_START: {
        // waiting for start
    		if (m_StateTime >= m_FireBallStartTime) {
    			startMoving();
    			m_FireBallState = FireBallState.MOVING_UP;
    			m_StateTime = 0;
    		}
    		break;
    	}
    	
    	case MOVING_UP: { 
        // moving up
    		if (m_PrismaticJoint.getJointTranslation() >= m_PrismaticJoint.getUpperLimit() - 0.001f) {
        	// start moving down
        	m_PrismaticJoint.setMotorSpeed(-m_FireBallSpeed);
        	m_FireBallState = FireBallState.MOVING_DOWN;
        	m_StateTime = 0;
        }
    		break;
    	}

    	case MOVING_DOWN: {
    		// moving down
        if (m_PrismaticJoint.getJointTranslation() <= m_PrismaticJoint.getLowerLimit() + 0.001f) {
        	// start waiting
        	m_PrismaticJoint.setMotorSpeed(0);
        	m_FireBallState = FireBallState.WAITING;
        	m_StateTime = 0;
        }
        break;
    	}
    	
    	case WAITING: {
				// waiting
    		if (m_StateTime >= m_FireBallInterval) {
    			startMoving();
    			m_FireBallState = FireBallState.MOVING_UP;
    			m_StateTime = 0;
    		}
      	break;
    	}
    	
        
    	}
    	
    	// Called only while a fireball exists; the cycle above never runs for lava without one.
    	m_FireBall.update(deltaTime);
    }
    m_PassedTime += deltaTime;
    m_Sprite.setRegion(m_Animation.getKeyFrame(m_PassedTime, true));
	}
	
	@Override
	public void render(SpriteBatch batch, float deltaTime) {
    // The fireball is drawn first so the lava sprite covers it where they overlap.
    if (m_FireBall != null) {
    	m_FireBall.render(batch, deltaTime);
    }
		m_Sprite.draw(batch);
	}
	
	private void startMoving() {
		m_PrismaticJoint.setMotorSpeed(m_FireBallSpeed);
	}
	
  private void initFireBall(World world, float fireBallLength) {		
    // create prismatic joint
    Vector2 axisVector = new Vector2(0, 1);
    axisVector.rotate(m_Body.getAngle() * MathUtils.radiansToDegrees);
    
    // Half a unit below the lava body's local centre, expressed in the lava body's frame.
    Vector2 anchor = new Vector2(m_Body.getLocalCenter().x, m_Body.getLocalCenter().y - 0.5f);
    
    PrismaticJointDef jointDef = new PrismaticJointDef();
    jointDef.initialize(m_Body, m_FireBall.getBody(), anchor, axisVector);
    // These override the anchors initialize computed. That call passes a local point as a world
    // anchor, so only its axis and reference angle results are kept.
    jointDef.localAnchorA.set(m_Body.getLocalCenter().x, m_Body.getLocalCenter().y - 0.5f);
    jointDef.localAnchorB.set(m_FireBall.getBody().getLocalCenter());
    jointDef.collideConnected = false;
    jointDef.enableMotor = true;
    jointDef.motorSpeed = 0;
    jointDef.maxMotorForce = 100.0f;
    jointDef.enableLimit = true;
    jointDef.lowerTranslation = 0;
    // The fireball travels from the anchor up to fireBallLength units along the lava's rotated up
    // axis.
    jointDef.upperTranslation = fireBallLength;
    
    m_PrismaticJoint = (PrismaticJoint) world.createJoint(jointDef);
  }

}
