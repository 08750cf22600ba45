/*
 * Holds shared sprite animations built from named regions of ObjectAssetData, and each getter
 * returns the same static instance to every caller. Game.create loads the object atlas before it
 * calls init. Until init runs, every getter returns null.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class AnimationData
{
	private static Animation<TextureRegion> windPlantAnimation;
	private static Animation<TextureRegion> shootingPlantAnimation;
	private static Animation<TextureRegion> glueShooterAnimation;
	private static Animation<TextureRegion> fireBallAnimation;
	private static Animation<TextureRegion> lavaAnimation;
	
	public static void init()
	{
		// The windplant sequence plays frames 0, 1, 2, 1 at 0.25 s each, so when looped it swings
		// back and forth with a full cycle of 1 second.
		windPlantAnimation = new Animation<TextureRegion>(0.25f, 
					ObjectAssetData.getRegion("windplant0"),
					ObjectAssetData.getRegion("windplant1"),
					ObjectAssetData.getRegion("windplant2"),
					ObjectAssetData.getRegion("windplant1"));
		
		shootingPlantAnimation = new Animation<TextureRegion>(0.1f,
					ObjectAssetData.getRegion("shootplant0"),
					ObjectAssetData.getRegion("shootplant1"),
					ObjectAssetData.getRegion("shootplant2"));
		
		glueShooterAnimation = new Animation<TextureRegion>(0.1f,
					ObjectAssetData.getRegion("glueshooter0"),
					ObjectAssetData.getRegion("glueshooter1"),
					ObjectAssetData.getRegion("glueshooter2"));
		
		// At 0.05 s per frame, the three fireball frames cycle every 0.15 s, the fastest of these
		// animations.
		fireBallAnimation = new Animation<TextureRegion>(0.05f,
					ObjectAssetData.getRegion("fireball0"),
					ObjectAssetData.getRegion("fireball1"),
					ObjectAssetData.getRegion("fireball2"));
		
		lavaAnimation = new Animation<TextureRegion>(0.25f,
					ObjectAssetData.getRegion("lava0"),
					ObjectAssetData.getRegion("lava1"));
	}
	
	public static Animation<TextureRegion> getWindPlantAnimation()
	{
		return windPlantAnimation;
	}
	
	public static Animation<TextureRegion> getShootingPlantAnimation()
	{
		return shootingPlantAnimation;
	}
	
	public static Animation<TextureRegion> getGlueShooterAnimation()
	{
		return glueShooterAnimation;
	}
	
	public static Animation<TextureRegion> getFireBallAnimation()
	{
		return fireBallAnimation;
	}
	
	public static Animation<TextureRegion> getLavaAnimation()
	{
		return lavaAnimation;
	}
}
