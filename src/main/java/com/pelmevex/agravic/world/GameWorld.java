/*
 * Owns the Box2D world, the game and map objects, the player, the lighting and the per-level
 * settings. update advances physics on a fixed 60 Hz step using an accumulator; each step updates
 * the objects and the player, steps the world and then runs queued post operations. After the
 * steps it refreshes the tracked sprite poses and, every half second, activates only objects near
 * the player. Code that must change the world outside a step queues a PostOperation through
 * addPostOperation.
 */
package com.pelmevex.agravic.world;

import box2dLight.RayHandler;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.gameobject.Medal;
import com.pelmevex.agravic.main.FocusedActivation;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SpriteUpdater;
import com.pelmevex.agravic.savegame.TTSaveGame;

import java.util.ArrayList;

public class GameWorld
{
	private final float FIXED_TIMESTEP = 1.0f/60.0f;
	/**
	 * At most five steps run per update; time beyond that has already been taken out of the
	 * accumulator, so it is dropped. For example, a 0.2 s frame yields 12 steps, but only 5 run.
	 */
	private final int MAX_STEPS = 5;
	/**
	 * Seconds of accumulated frame time between culling passes.
	 */
	private final float CULL_TIME = 0.5f;
	private float m_TimeStepAccumulator;
	/**
	 * Leftover fraction of one step, in the range 0 to 1, used as the interpolation weight for
	 * sprites.
	 */
	private float m_TimeStepAccumulatorRatio;
	private World m_Box2DWorld;
	private ArrayList<MapObject> m_MapObjectList;
	private ArrayList<GameObject> m_GameObjectList;
	public Texture m_BGTexture;
	private Player m_Player;
	private boolean m_IsFinished;
	private boolean m_IsMedalUnlocked;
	private Medal m_Medal;
	/**
	 * A null value means no focused activation is applied.
	 */
	private FocusedActivation m_FocusedActivation;
	private Music m_Music;
	private Color m_BGColor;
	private float m_Ambient;
	private RayHandler m_RayHandler;
	private float m_BronzeTime;
	private float m_SilverTime;
	private float m_GoldTime;
	private float m_PassedCullTime;
	private Vector2 m_CullVector;
	private ArrayList<PostOperation> m_PostOpList;
	private Vector2 m_TmpVector;
	private ArrayList<SpriteUpdater> m_SpriteUpdaterList;
	private boolean m_IsCullingEnabled;
	
	public GameWorld( Game game, boolean medalUnlocked )
	{
		m_IsMedalUnlocked = medalUnlocked;
		m_CullVector = new Vector2();
		m_TmpVector = new Vector2();
		m_SpriteUpdaterList = new ArrayList<SpriteUpdater>( 30 );
		m_PostOpList = new ArrayList<PostOperation>( 20 );
		
		Vector2 gravity = new Vector2( 0.0f, 0.0f );
		// Zero gravity, and the false argument disables body sleeping.
		m_Box2DWorld = new World( gravity, false );
		// Forces are kept across every sub-step of one update and cleared once after the loop.
		m_Box2DWorld.setAutoClearForces( false );
		m_MapObjectList = new ArrayList<MapObject>();
		m_GameObjectList = new ArrayList<GameObject>();
		m_Player = new Player( this, new Vector2( 5, 5 ) );
		m_Box2DWorld.setContactListener( new ObjectContactListener( game ) );
		m_FocusedActivation = null;
		m_BGColor = new Color( Color.WHITE );
		m_Ambient = 1.0f;
		RayHandler.setGammaCorrection(false);
		m_RayHandler = new RayHandler( m_Box2DWorld, 100, 50 );
		m_RayHandler.setBlur(false);
		m_RayHandler.setCulling(true);
		
		m_RayHandler.setShadows(false);
		m_IsCullingEnabled = true;
	}
	
	public void setCullingEnabled( boolean culling )
	{
		m_IsCullingEnabled = culling;
	}
	
	public RayHandler getRayHandler()
	{
		return m_RayHandler;
	}
	
	public void addSpriteUpdater( SpriteUpdater su )
	{
		m_SpriteUpdaterList.add( su );
	}
	
	public void removeSpriteUpdater( SpriteUpdater su )
	{
		m_SpriteUpdaterList.remove( su );
	}
	
	public Color getBGColor()
	{
		return m_BGColor;
	}
	
	public void setBGColor( Color bgColor )
	{
		m_BGColor = bgColor;
	}
	
	public float getAmbient()
	{
		return m_Ambient;
	}
	
	public void setAmbient( float ambient )
	{
		m_Ambient = ambient;
	}
	
	public void setMedal( Medal medal )
	{
		m_Medal = medal;
	}
	
	public boolean hasMedal()
	{
		return m_Medal != null;
	}
	
	public Medal getMedal()
	{
		return m_Medal;
	}
	
	public boolean hasFocusedActivation()
	{
		return m_FocusedActivation!=null;
	}
	
	public void applyFocusedActivation( FocusedActivation fa )
	{
		m_FocusedActivation = fa;
	}
	
	public FocusedActivation getFocusedActivation()
	{
		return m_FocusedActivation;
	}
	
	public void removeFocusedActivation()
	{
		m_FocusedActivation = null;
	}
	
	public void setFinished()
	{
		m_IsFinished = true;
	}
	
	public boolean isFinished()
	{
		return m_IsFinished;
	}
	
	public void unlockMedal()
	{
		m_IsMedalUnlocked = true;
	}
	
	public boolean isMedalUnlocked()
	{
		return m_IsMedalUnlocked;
	}
	
	public void update( float deltaTime )
	{
		m_TimeStepAccumulator += deltaTime;
		// Example: an accumulator of 0.04 gives floor(2.4) = 2 steps, leaving about 0.0067 s and a
		// ratio of 0.4.
		int nSteps = MathUtils.floor( m_TimeStepAccumulator/FIXED_TIMESTEP );
		if ( nSteps > 0 )
		{ 
			m_TimeStepAccumulator -= nSteps*FIXED_TIMESTEP;
		}
		m_TimeStepAccumulatorRatio = m_TimeStepAccumulator/FIXED_TIMESTEP;
		
		int nStepsClamped = Math.min( nSteps, MAX_STEPS );  
		for( int i = 0; i < nStepsClamped; i++ )
		{
			// Order per step: game objects, then the player, then the physics step, then post
			// operations.
			for( GameObject obj : m_GameObjectList )
			{
				obj.update( FIXED_TIMESTEP );
			}
			m_Player.update( FIXED_TIMESTEP );
			m_Box2DWorld.step( FIXED_TIMESTEP, 10, 10 );
			if ( !m_PostOpList.isEmpty() )
			{
				// exec must not queue another post operation, because this list is being iterated.
				for( PostOperation op : m_PostOpList )
				{
					op.exec();
				}
			}
			// Cleared after every step, so each queued operation runs exactly once.
			m_PostOpList.clear();
			
			// Records each tracked body's pose after this step as both its previous and its
			// smoothed pose.
			resetSmoothSprites();
		}
		
		m_Box2DWorld.clearForces();
		
		updateSmoothSprites();
		
		for( SpriteUpdater su : m_SpriteUpdaterList )
		{
			su.updateSprite();
		}
		
		m_PassedCullTime += deltaTime;
		
		if ( m_IsCullingEnabled && m_PassedCullTime >= CULL_TIME )
		{
			// Culling centres on the player's body with a radius of 17 world units.
			cullBox2DObjects( m_Player.getBody().getPosition(), 17.0f );
			m_PassedCullTime = 0.0f;
		}
	}
	
	public void addPostOperation( PostOperation op )
	{
		m_PostOpList.add( op );
	}
	
	public Player getPlayer()
	{
		return m_Player;
	}
	
	public boolean hasMusic()
	{
		return m_Music != null;
	}
	
	public Music getMusic()
	{
		return m_Music;
	}
	
	public void setMusic( Music music )
	{
		m_Music = music;
	}
	
	public World getBox2DWorld()
	{
		return m_Box2DWorld;
	}
	
	public ArrayList<MapObject> getMapObjectList()
	{
		return m_MapObjectList;
	}
	
	public ArrayList<GameObject> getGameObjectList()
	{
		return m_GameObjectList;
	}
	
	public void dispose()
	{
		m_GameObjectList.clear();
		// Map objects are disposed, in reverse order, before the Box2D world is disposed; game
		// objects are only removed from their list.
		for( int i = m_MapObjectList.size()-1; i >= 0; --i )
		{
			m_MapObjectList.get(i).dispose();
		}
		m_MapObjectList.clear();
		m_Box2DWorld.dispose();
		if ( m_Music != null )
		{
			m_Music.dispose();
		}
		m_RayHandler.dispose();
	}
	
	public void setTrophyTimes( float bronze, float silver, float gold )
	{
		m_BronzeTime = bronze;
		m_SilverTime = silver;
		m_GoldTime = gold;
	}
	
	public float getBronzeTime()
	{
		return m_BronzeTime;
	}
	
	public float getSilverTime()
	{
		return m_SilverTime;
	}
	
	public float getGoldTime()
	{
		return m_GoldTime;
	}
	
	public TTSaveGame.TimeTrophy getTimeTrophy( float time )
	{
		TTSaveGame.TimeTrophy tt = TTSaveGame.TimeTrophy.TROPHY_NONE;
		// Tiers are checked gold, silver, then bronze with a 0.009 tolerance, and the first match
		// wins; for example, with gold at 30.0 a time of 30.008 earns gold.
		if ( time <= m_GoldTime+0.009f )
		{
			tt = TTSaveGame.TimeTrophy.TROPHY_GOLD;
		}
		else if ( time <= m_SilverTime+0.009f )
		{
			tt = TTSaveGame.TimeTrophy.TROPHY_SILVER;
		}
		else if ( time <= m_BronzeTime+0.009f )
		{
			tt = TTSaveGame.TimeTrophy.TROPHY_BRONZE;
		}
		return tt;
	}
	
	private void cullBox2DObjects( Vector2 pos, float radius )
	{
		// Squared distances are compared, so no square root is needed; 17 squared is 289.
		final float radius2 = radius*radius;
		for( GameObject obj : m_GameObjectList )
		{
			Vector2 objPos = obj.getPosition();
			if ( objPos != null )
			{
				m_CullVector.set( obj.getPosition() );
				m_CullVector.sub( pos );
				// Example: an offset of (10, 14) has len2 296, which is above 289, so the object
				// becomes inactive. Objects with a null position keep their current active state.
				obj.setActive( m_CullVector.len2() <= radius2 );
			}
		}
	}
	
	// interpolates sprite positions and angles between the previous and the current physics step
	private void updateSmoothSprites()
	{
		float oneMinusRatio = 1.0f-m_TimeStepAccumulatorRatio;
		for( SpriteUpdater su : m_SpriteUpdaterList )
		{
			su.smoothedPosition.set( su.body.getPosition().scl(m_TimeStepAccumulatorRatio) );
			// Copies previousPosition into the scratch vector, because scl changes a vector in
			// place.
			m_TmpVector.set( su.previousPosition );
			
			su.smoothedPosition.add( m_TmpVector.scl(oneMinusRatio) );
			// Example: a ratio of 0.25, a body angle of 1.0 and a previous angle of 0.0 give 0.25.
			su.smoothedAngle = m_TimeStepAccumulatorRatio*su.body.getAngle() + su.previousAngle*oneMinusRatio;
		}
	}
	
	private void resetSmoothSprites()
	{
		for( SpriteUpdater su : m_SpriteUpdaterList )
		{
			su.smoothedPosition.set( su.previousPosition.set( su.body.getPosition() ) );
			su.smoothedAngle = su.previousAngle = su.body.getAngle();
		}
	}
}
