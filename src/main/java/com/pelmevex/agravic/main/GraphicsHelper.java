package com.pelmevex.agravic.main;

import com.badlogic.gdx.Gdx;

/**
 * This class is used to adjust graphics to different screen resolutions.
 */
public class GraphicsHelper
{
	/**
	 * Resolution classes chosen by getResolution() from the smaller screen side.
	 */
	private static enum Resolution { LOW, MEDIUM, HIGH }
	
	private static final float SCALE_LOW = 0.6f;			//scale factor is 0.6 for low resolution devices
	private static final float SCALE_MEDIUM = 1.0f;			//scale factor is 1.0 for medium resolution devices
	private static final float SCALE_HIGH = 1.4f;			//scale factor is 1.4 for high resolution devices
	private static final int SPRITE_WIDTH_LOW = 32;			//sprite width on low end devices
	private static final int SPRITE_HEIGHT_LOW = 32;		//sprite height on low end devices
	private static final int SPRITE_WIDTH_MEDIUM = 48;		//sprite width on medium end devices
	private static final int SPRITE_HEIGHT_MEDIUM = 48;		//sprite height on medium end devices
	private static final int SPRITE_WIDTH_HIGH = 64;		//sprite width on high end devices
	private static final int SPRITE_HEIGHT_HIGH = 64;		//sprite height on high end devices
	private static final int BG_WIDTH_LOW = 480;			//bg width on low end devices
	private static final int BG_HEIGHT_LOW = 320;			//bg height on low end devices
	private static final int BG_WIDTH_MEDIUM = 800;			//bg width on medium end devices
	private static final int BG_HEIGHT_MEDIUM = 480;		//bg height on medium end devices
	private static final int BG_WIDTH_HIGH = 1024;			//bg width on high end devices
	private static final int BG_HEIGHT_HIGH = 576;			//bg height on high end devices
	
	/**
	 * All fields stay unset until initialize() runs, so it must run before any getter or any asset
	 * load that reads them.
	 */
	private static float m_ScaleFactor;
	private static int m_SpriteWidth;
	private static int m_SpriteHeight;
	private static int m_BGWidth;
	private static int m_BGHeight;
	private static float m_WidthUnits;
	private static float m_HeightUnits;
	private static String m_GfxPath;
	private static String m_GeneralGfxPath;
	
	/**
	 * Initialize.
	 */
	public static void initialize()
	{
		m_GeneralGfxPath = "gfx/";
		switch(getResolution())
		{			
			case LOW:
			{
				m_ScaleFactor = SCALE_LOW;
				m_SpriteWidth = SPRITE_WIDTH_LOW;
				m_SpriteHeight = SPRITE_HEIGHT_LOW;
				m_BGWidth = BG_WIDTH_LOW;
				m_BGHeight = BG_HEIGHT_LOW;
				m_GfxPath = "gfx-low/";
				break;
			}
			case MEDIUM:
			{
				m_ScaleFactor = SCALE_MEDIUM;
				m_SpriteWidth = SPRITE_WIDTH_MEDIUM;
				m_SpriteHeight = SPRITE_HEIGHT_MEDIUM;
				m_BGWidth = BG_WIDTH_MEDIUM;
				m_BGHeight = BG_HEIGHT_MEDIUM;
				m_GfxPath = "gfx-medium/";
				break;
			}
			case HIGH:
			{
				m_ScaleFactor = SCALE_HIGH;
				m_SpriteWidth = SPRITE_WIDTH_HIGH;
				m_SpriteHeight = SPRITE_HEIGHT_HIGH;
				m_BGWidth = BG_WIDTH_HIGH;
				m_BGHeight = BG_HEIGHT_HIGH;
				m_GfxPath = "gfx-high/";
				break;
			}
		}
		// The Box2D view spans the screen in sprite-sized units, e.g. 800x480 is MEDIUM: 800/48 =
		// 16.67 by 480/48 = 10; 1280x720 is HIGH: 1280/64 = 20 by 720/64 = 11.25.
		m_WidthUnits = Gdx.graphics.getWidth() / (float) m_SpriteWidth;
		m_HeightUnits = Gdx.graphics.getHeight() / (float) m_SpriteHeight;
		//after computing the units, sprites are always sized with the medium sprite size
		m_SpriteWidth = SPRITE_WIDTH_MEDIUM;
		m_SpriteHeight = SPRITE_HEIGHT_MEDIUM;
	}
	
	/**
	 * Get the scale factor.
	 */
	public static float getScaleFactor()
	{
		return m_ScaleFactor;
	}
	
	/**
	 * Get the sprite width.	
	 */
	public static int getSpriteWidth()
	{
		return m_SpriteWidth;
	}
	
	/**
	 * Get the sprite height.
	 */
	public static int getSpriteHeight()
	{
		return m_SpriteHeight;
	}
	
	/**
	 * Get the bg width.
	 */
	public static int getBGWidth()
	{
		return m_BGWidth;
	}
	
	/**
	 * Get the bg height.
	 */
	public static int getBGHeight()
	{
		return m_BGHeight;
	}
	
	/**
	 * Get the width of the coordinate system for Box2D.
	 */
	public static float getWidthUnits()
	{
		return m_WidthUnits;
	}
	
	/**
	 * Get the height of the coordinate system for Box2D.	
	 */
	public static float getHeightUnits()
	{
		return m_HeightUnits;
	}
	
	/**
	 * Get the graphics path that contains graphics designed for the current resolution.
	 */
	public static String getGfxPath()
	{
		return m_GfxPath;
	}
	
	/**
	 * Get the graphics path that contains graphics which can be used on every resolution.
	 */
	public static String getGeneralGfxPath()
	{
		return m_GeneralGfxPath;
	}
	
	//Pick the resolution class from the smaller screen side
	private static Resolution getResolution()
	{
		// Using the smaller side makes the result the same in portrait and landscape.
		float smallerSize = Gdx.graphics.getHeight();
		if(Gdx.graphics.getWidth() < smallerSize)
			smallerSize = Gdx.graphics.getWidth();
		if(smallerSize >= BG_HEIGHT_HIGH)
			return Resolution.HIGH;
		else if(smallerSize >= BG_HEIGHT_MEDIUM)
			return Resolution.MEDIUM;
		else
			return Resolution.LOW;
	}
}
