/*
 * Loads and holds, in static fields, the editor's toolbar icon regions, one preview sprite per
 * object type, and the UI skin. load() has to run before any getter, because every field stays
 * null until then. Getters return the shared instances, so a caller that changes a sprite changes
 * it for every later caller. Icons are cut from one texture sheet in 32-pixel cells, and the
 * object sprites come from a texture atlas, each given a fixed size by setBounds.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Declared abstract so it cannot be instantiated; all access goes through static methods.
 */
public abstract class EditorAssetData
{
    private static Skin uiSkin;

    private static TextureRegion addRegion;
    private static TextureRegion editRegion;
    private static TextureRegion newWorldRegion;
    private static TextureRegion openWorldRegion;
    private static TextureRegion saveWorldRegion;
    private static TextureRegion playWorldRegion;
    private static TextureRegion colorSettingsRegion;

    private static Sprite windPlantSprite;
    private static Sprite triggerSprite;
    private static Sprite spikeSprite;
    private static Sprite rotStoneSprite;
    private static Sprite shootingPlantSprite;
    private static Sprite lavaSprite;
    private static Sprite anchorSprite;
    private static Sprite morningStarSprite;
    private static Sprite doorSprite;
    private static Sprite spikePlatformSprite;
    private static Sprite medalSprite;
    private static Sprite goalSprite;

    public static void load()
    {
        // The regions below cut 32x32 cells from this sheet: four along y 0 (x 0, 32, 64, 96) and
        // three along y 32 (x 0, 32, 64).
        Texture uiTex = new Texture(Gdx.files.internal("ui/editorui.png"));

        addRegion = new TextureRegion(uiTex, 0,0,32,32);
        editRegion = new TextureRegion(uiTex, 32,0,32,32);
        newWorldRegion = new TextureRegion(uiTex, 64,0,32,32);
        openWorldRegion = new TextureRegion(uiTex, 96,0,32,32);
        saveWorldRegion = new TextureRegion(uiTex, 0,32,32,32);
        playWorldRegion = new TextureRegion(uiTex, 32,32,32,32);
        colorSettingsRegion = new TextureRegion(uiTex, 64,32,32,32);

        // createSprite builds a new Sprite for each call, so resizing one sprite here leaves the
        // others alone.
        TextureAtlas objAtlas = new TextureAtlas(Gdx.files.internal("gfx/objects.pack"));
        // Only the bottom part of the wind plant frame is shown in the editor
        windPlantSprite = objAtlas.createSprite("windplant0");
        // Skips the first 96 pixel rows of the atlas frame and keeps the next 48.
        windPlantSprite.setRegionY(windPlantSprite.getRegionY()+96);
        windPlantSprite.setRegionHeight(48);
        // setBounds comes after the crop, so the final size is 1 by 1 whatever pixel height
        // remains; each setBounds below likewise fixes a sprite's size, for example 1 wide by 2
        // high for the door and 3 by 1 for the spike platform.
        windPlantSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        triggerSprite = objAtlas.createSprite("triggerup");
        triggerSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        spikeSprite = objAtlas.createSprite("spike");
        spikeSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        rotStoneSprite = objAtlas.createSprite("stump");
        rotStoneSprite.setBounds(0.0f, 0.0f, 0.5f, 0.5f);
        shootingPlantSprite = objAtlas.createSprite("shootplant0");
        shootingPlantSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        lavaSprite = objAtlas.createSprite("lava0");
        lavaSprite.setBounds(0.0f, 0.0f, 2.0f, 1.0f);
        anchorSprite = objAtlas.createSprite("morningstaranchor");
        anchorSprite.setBounds(0.0f, 0.0f, 0.5f, 0.5f);
        morningStarSprite = objAtlas.createSprite("morningstar");
        morningStarSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        doorSprite = objAtlas.createSprite("door");
        doorSprite.setBounds(0.0f, 0.0f, 1.0f, 2.0f);
        spikePlatformSprite = objAtlas.createSprite("spikeplatform");
        spikePlatformSprite.setBounds(0.0f, 0.0f, 3.0f, 1.0f);
        medalSprite = objAtlas.createSprite("medal");
        medalSprite.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        goalSprite = objAtlas.createSprite("goal");
        goalSprite.setBounds(0.0f, 0.0f, 2.0f, 1.0f);

        // The skin is built from its JSON description plus a separate atlas with its images, after
        // all sprites are ready.
        uiSkin = new Skin(Gdx.files.internal("ui/uiskin.json"),
                new TextureAtlas(Gdx.files.internal("ui/uiskin.atlas")));
    }

    public static TextureRegion getAddRegion()
    {
        // Null until load() has run; the same holds for every getter below.
        return addRegion;
    }

    public static TextureRegion getEditRegion()
    {
        return editRegion;
    }

    public static TextureRegion getNewWorldRegion()
    {
        return newWorldRegion;
    }

    public static TextureRegion getOpenWorldRegion()
    {
        return openWorldRegion;
    }

    public static TextureRegion getSaveWorldRegion()
    {
        return saveWorldRegion;
    }

    public static TextureRegion getPlayWorldRegion()
    {
        return playWorldRegion;
    }

    public static TextureRegion getColorSettingsRegion()
    {
        return colorSettingsRegion;
    }

    public static Sprite getWindPlantSprite()
    {
        // Returns the shared sprite; EditableGameObject's constructor sets the origin of the
        // sprite it receives, so pass a copy when the shared one must stay as loaded.
        return windPlantSprite;
    }

    public static Sprite getTriggerSprite()
    {
        return triggerSprite;
    }

    public static Sprite getSpikeSprite()
    {
        return spikeSprite;
    }

    public static Sprite getMedalSprite()
    {
        return medalSprite;
    }

    public static Sprite getGoalSprite()
    {
        return goalSprite;
    }

    public static Sprite getRotStoneSprite()
    {
        return rotStoneSprite;
    }

    public static Sprite getShootingPlantSprite()
    {
        return shootingPlantSprite;
    }

    public static Sprite getLavaSprite()
    {
        return lavaSprite;
    }

    public static Sprite getAnchorSprite()
    {
        return anchorSprite;
    }

    public static Sprite getMorningStarSprite()
    {
        return morningStarSprite;
    }

    public static Sprite getDoorSprite()
    {
        return doorSprite;
    }

    public static Sprite getSpikePlatformSprite()
    {
        return spikePlatformSprite;
    }

    public static Skin getSkin()
    {
        return uiSkin;
    }
}
