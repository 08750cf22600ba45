package com.pelmevex.agravic.main;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * This class is responsible for the assets
 * belonging to game objects like Walls and Player.
 */
public abstract class ObjectAssetData
{
	private static TextureAtlas atlas;
	
	/**
	 * Load a TextureAtlas from a FileHandle, fh.
	 * @param fh FileHandle with the TextureAtlas
	 */
	public static void load(FileHandle fh)
	{
		// load() must run before any other method here, and unload() only after it.
		atlas = new TextureAtlas(fh);
	}
	
	/**
	 * Unload TextureAtlas and dispose everything from GPU.
	 */
	public static void unload()
	{
		atlas.dispose();
	}
	
	/**
	 * Get a region from atlas.
	 * @param name region name
	 * @return the corresponding region
	 */
	public static TextureRegion getRegion(String name)
	{
		return atlas.findRegion(name);
	}
	
	/**
	 * Get a sprite made from atlas region.
	 * @param name region name
	 * @return the corresponding sprite
	 */
	public static Sprite getSprite(String name)
	{
		Sprite s = atlas.createSprite(name);
		// Size is in world units: region pixels divided by the sprite size, which is 48 after
		// GraphicsHelper.initialize(), so a 48-pixel region is 1 unit wide.
		s.setBounds(0f,
					0f,
					(float) s.getRegionWidth() / GraphicsHelper.getSpriteWidth(),
					(float) s.getRegionHeight() / GraphicsHelper.getSpriteHeight());
		// A centred origin makes the sprite rotate about the body centre, matching SpriteUpdater,
		// which subtracts the origin.
		s.setOrigin(s.getWidth() * 0.5f, s.getHeight() * 0.5f);
		return s;
	}
}
