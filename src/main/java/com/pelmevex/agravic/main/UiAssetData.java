package com.pelmevex.agravic.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * This class is responsible for all assets
 * belonging into the UI like Buttons and Windows.
 * Sound assets are handled by AssetData.
 */
public abstract class UiAssetData
{
	private static TextureAtlas uiAtlas;
	private static TextureRegion[] worldBGRegionArray;
	private static NinePatch defaultPatch, windowPatch, windowPatchHC, windowPatchTT;
	private static TextureRegion defaultLvlButton, normalLvlButton, hcLvlButton, ttLvlButton;
	private static ParticleEffect touchParticleEffect;
	private static Animation<TextureRegion> tutorialAnimation;
	
	/**
	 * Load all UI assets from the given FileHandle and process other assets.
	 * @param fh FileHandle with the UI assets
	 */
	public static void load(FileHandle fh)
	{
		// GraphicsHelper.initialize() must run first, since the scale factor, paths and background
		// size come from it.
		uiAtlas = new TextureAtlas(fh);
		
		// The edge grows with resolution: 20 * 0.6 = 12 on low, 20 on medium, 28 on high.
		int edgeWidth = (int)(20 * GraphicsHelper.getScaleFactor());
		
		windowPatch = new NinePatch(uiAtlas.findRegion("windowbg"), edgeWidth, edgeWidth, edgeWidth, edgeWidth);
		windowPatchHC = new NinePatch(uiAtlas.findRegion("windowbghard"), edgeWidth, edgeWidth, edgeWidth, edgeWidth);
		windowPatchTT = new NinePatch(uiAtlas.findRegion("windowbgtt"), edgeWidth, edgeWidth, edgeWidth, edgeWidth);
		// The default patch and button start as the normal variants. The setters swap in the HC or
		// TT ones.
		defaultPatch = windowPatch;
		
		normalLvlButton = uiAtlas.findRegion("lvlbutton");
		hcLvlButton = uiAtlas.findRegion("lvlbuttonhard");
		ttLvlButton = uiAtlas.findRegion("lvlbuttontt");
		defaultLvlButton = normalLvlButton;
		
		Texture tutorialTexture = new Texture(Gdx.files.internal("ui/tutorial.png"));
		// The tutorial sheet holds two 250x200 frames side by side, shown 0.8 s each.
		TextureRegion tut1 = new TextureRegion(tutorialTexture, 0, 0, 250, 200);
		TextureRegion tut2 = new TextureRegion(tutorialTexture, 250, 0, 250, 200);
		tutorialAnimation = new Animation<TextureRegion>(0.8f, tut1, tut2);
		
		int worldCount = LevelSelectionModel.getWorldCount();
		worldBGRegionArray = new TextureRegion[worldCount];
		for(int i = 0; i < worldCount; i++)
		{
			// Loads world1.png to world4.png from the resolution folder. Each is cropped to the
			// background size, e.g. 800x480 on medium.
			Texture tex = new Texture(Gdx.files.internal(GraphicsHelper.getGfxPath() + "world" + (i + 1) + ".png"));
			worldBGRegionArray[i] = new TextureRegion(tex, 0, 0, GraphicsHelper.getBGWidth(), GraphicsHelper.getBGHeight());
		}
		
		touchParticleEffect = new ParticleEffect();
		// The effect's images come from the general folder, the same on every resolution.
		touchParticleEffect.load(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "toucheffect.p"),
								Gdx.files.internal(GraphicsHelper.getGeneralGfxPath()));
	}
	
	/**
	 * Get a region by searching with the given region name.
	 * @param name region name
	 * @return region with the given name
	 */
	public static TextureRegion getRegion(String name)
	{
		return uiAtlas.findRegion(name);
	}
	
	/**
	 * Set the default UI window NinePatch.
	 * @param patch default UI window NinePatch
	 */
	public static void setDefaultWindowPatch(NinePatch patch)
	{
		defaultPatch = patch;
	}
	
	/**
	 * Get the default UI window NinePatch.
	 * @return the default UI window NinePatch
	 */
	public static NinePatch getDefaultWindowPatch()
	{
		return defaultPatch;
	}
	
	/**
	 * Get the basic UI window NinePatch.
	 * @return the basic UI window NinePatch
	 */
	public static NinePatch getWindowPatch()
	{
		return windowPatch;
	}
	/**
	 * Get the HC UI window NinePatch.
	 * @return the HC UI window NinePatch
	 */
	public static NinePatch getWindowPatchHC()
	{
		return windowPatchHC;
	}
	
	/**
	 * Get the TT UI window NinePatch.
	 * @return the TT UI window NinePatch
	 */
	public static NinePatch getWindowPatchTT()
	{
		return windowPatchTT;
	}
	
	/**
	 * Get the default level pack button.
	 * @return the default level pack button
	 */
	public static TextureRegion getDefaultLvlButton()
	{
		return defaultLvlButton;
	}
	
	/**
	 * Set the default level pack button.
	 * @param button default level pack button
	 */
	public static void setDefaultLvlButton(TextureRegion button)
	{
		defaultLvlButton = button;
	}
	
	/**
	 * Get the normal level pack button.
	 * @return the normal level pack button
	 */
	public static TextureRegion getNormalLvlButton()
	{
		return normalLvlButton;
	}
	
	/**
	 * Get the HC level pack button.
	 * @return the HC level pack button
	 */
	public static TextureRegion getHCLvlButton()
	{
		return hcLvlButton;
	}
	
	/**
	 * Get the TT level pack button.
	 * @return the TT level pack button
	 */
	public static TextureRegion getTTLvlButton()
	{
		return ttLvlButton;
	}
	
	/**
	 * Get the world background picture region with the given index.
	 * @param world world number, starts with 1
	 * @return World background region with the given index.
	 */
	public static TextureRegion getWorldBGRegion(int world)
	{
		// World numbers start at 1, so world 1 reads index 0. A world outside 1 to 4 throws an
		// exception.
		return worldBGRegionArray[world - 1];
	}
	
	/**
	 * Get world bg region array
	 * @return array with world background regions
	 */
	public static TextureRegion[] getWorldBGRegionArray()
	{
		// Returns the internal array itself, so changes made by the caller also change what
		// getWorldBGRegion returns.
		return worldBGRegionArray;
	}
	
	/**
	 * Get the tutorial animation.
	 * @return tutorial animation
	 */
	public static Animation<TextureRegion> getTutorialAnimation()
	{
		return tutorialAnimation;
	}
	
	/**
	 * Add a number to the given table.
	 * @param t table to which the number is added
	 * @param nr number to add to the table
	 */
	public static void addNumberToTable(Table t, int nr)
	{
		// Digits come from atlas regions named "0" to "9", e.g. 27 adds "2" then "7". Only 0 to 99
		// map to single-digit regions.
		if(nr >= 10)
			t.add(new Image(getRegion(String.valueOf(MathUtils.floor(nr/10f)))));
		t.add(new Image(getRegion(String.valueOf(nr % 10))));
	}
	
	/**
	 * Get the touch particle effect.
	 * @return the touch particle effect
	 */
	public static ParticleEffect getTouchParticleEffect()
	{
		return touchParticleEffect;
	}
}
