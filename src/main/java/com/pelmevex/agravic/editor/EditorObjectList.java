/*
 * Builds the fixed palette of game object types the editor offers, each with a type name, a
 * sprite, an ID string and default attributes. Sprites come either from EditorAssetData or from
 * ObjectAssetData by name, and attribute defaults are stored as strings in each object's attribute
 * map. The list is filled once in the constructor and getObjectList returns that same list.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pelmevex.agravic.main.ObjectAssetData;

import java.util.ArrayList;

public class EditorObjectList
{
    private ArrayList<EditableGameObject> m_ObjectList;

    public EditorObjectList()
    {
        m_ObjectList = new ArrayList<EditableGameObject>();

        // Entries without attribute map puts, like this one, carry only a name, sprite and ID.
        EditableGameObject spike = new EditableGameObject("spike", EditorAssetData.getSpikeSprite());
        spike.setID("spike_id");
        m_ObjectList.add(spike);

        // The spikeball shows the morningstar object sprite, while the movingspikeball further
        // down uses a morning star sprite from EditorAssetData.
        EditableGameObject spikeBall = new EditableGameObject("spikeball", ObjectAssetData.getSprite("morningstar"));
        spikeBall.setID("spikeball_id");
        m_ObjectList.add(spikeBall);

        EditableGameObject goal = new EditableGameObject("goal", EditorAssetData.getGoalSprite());
        goal.setID("goal_id");
        m_ObjectList.add(goal);

        EditableGameObject medal = new EditableGameObject("medal", EditorAssetData.getMedalSprite());
        medal.setID("medal_id");
        m_ObjectList.add(medal);

        // Attribute values are strings even for numbers, e.g. force and windLength default to
        // "3.0".
        EditableGameObject windPlant = new EditableGameObject("windplant", EditorAssetData.getWindPlantSprite());
        windPlant.setID("windplant_id");
        windPlant.getAttributeMap().put("force", "3.0");
        windPlant.getAttributeMap().put("windLength", "3.0");
        m_ObjectList.add(windPlant);

        EditableGameObject woodBox = new EditableGameObject("woodbox", ObjectAssetData.getSprite("woodbox"));
        woodBox.setID("woodbox_id");
        m_ObjectList.add(woodBox);

        EditableGameObject candyCane = new EditableGameObject("candycane", ObjectAssetData.getSprite("candycane"));
        candyCane.setID("candycane_id");
        m_ObjectList.add(candyCane);

        EditableGameObject bouncingBall = new EditableGameObject("bouncingball", ObjectAssetData.getSprite("bouncingball"));
        bouncingBall.setID("bouncingball_id");
        bouncingBall.getAttributeMap().put("impulseX", "0.0");
        bouncingBall.getAttributeMap().put("impulseY", "0.0");
        m_ObjectList.add(bouncingBall);

        EditableGameObject stone = new EditableGameObject("stone", ObjectAssetData.getSprite("stone"));
        stone.setID("stone_id");
        m_ObjectList.add(stone);

        EditableGameObject blade = new EditableGameObject("blade", ObjectAssetData.getSprite("blade"));
        blade.setID("blade_id");
        m_ObjectList.add(blade);

        EditableGameObject woodPlate = new EditableGameObject("woodplate", ObjectAssetData.getSprite("woodplate"));
        woodPlate.setID("woodplate_id");
        m_ObjectList.add(woodPlate);

        // The rotstone entry shows the stump sprite; its radius, speed and stoneCount mirror the
        // morningstar and rotfireball entries below, whose attributes differ only in the count
        // key.
        EditableGameObject rotStone = new EditableGameObject("rotstone", ObjectAssetData.getSprite("stump"));
        rotStone.setID("rotstone_id");
        rotStone.getAttributeMap().put("radius", "2.0");
        rotStone.getAttributeMap().put("speed", "2.0");
        rotStone.getAttributeMap().put("stoneCount", "1");
        m_ObjectList.add(rotStone);

        // Both this and the rotfireball entry use the anchor sprite from EditorAssetData, so the
        // type name, not the picture, tells them apart.
        EditableGameObject morningStar = new EditableGameObject("morningstar", EditorAssetData.getAnchorSprite());
        morningStar.setID("morningstar_id");
        morningStar.getAttributeMap().put("radius", "2.0");
        morningStar.getAttributeMap().put("speed", "2.0");
        morningStar.getAttributeMap().put("starCount", "1");
        m_ObjectList.add(morningStar);

        EditableGameObject rotFireball = new EditableGameObject("rotfireball", EditorAssetData.getAnchorSprite());
        rotFireball.setID("rotfireball_id");
        rotFireball.getAttributeMap().put("radius", "2.0");
        rotFireball.getAttributeMap().put("speed", "2.0");
        rotFireball.getAttributeMap().put("ballCount", "1");
        m_ObjectList.add(rotFireball);

        // rotblade and rotwoodplate share the biganchor sprite and have no radius attribute, only
        // speed and a count.
        EditableGameObject rotBlade = new EditableGameObject("rotblade", ObjectAssetData.getSprite("biganchor"));
        rotBlade.setID("rotblade_id");
        rotBlade.getAttributeMap().put("speed", "2.0");
        rotBlade.getAttributeMap().put("bladeCount", "1");
        m_ObjectList.add(rotBlade);

        EditableGameObject rotWoodPlate = new EditableGameObject("rotwoodplate", ObjectAssetData.getSprite("biganchor"));
        rotWoodPlate.setID("rotwoodplate_id");
        rotWoodPlate.getAttributeMap().put("speed", "2.0");
        rotWoodPlate.getAttributeMap().put("plateCount", "1");
        m_ObjectList.add(rotWoodPlate);

        // shootplant and glueshooter both take interval and shotSpeed; the shootplant adds a
        // startTime, the glueshooter a rotSpeed and a follow flag.
        EditableGameObject shootPlant = new EditableGameObject("shootplant", EditorAssetData.getShootingPlantSprite());
        shootPlant.setID("shootplant_id");
        shootPlant.getAttributeMap().put("startTime", "0.0");
        shootPlant.getAttributeMap().put("interval", "1.0");
        shootPlant.getAttributeMap().put("shotSpeed", "2.0");
        m_ObjectList.add(shootPlant);

        // Boolean attributes such as follow are stored as the strings "true" or "false".
        EditableGameObject glueShooter = new EditableGameObject("glueshooter", ObjectAssetData.getSprite("glueshooter0"));
        glueShooter.setID("glueshooter_id");
        glueShooter.getAttributeMap().put("rotSpeed", "2.0");
        glueShooter.getAttributeMap().put("interval", "1.0");
        glueShooter.getAttributeMap().put("shotSpeed", "2.0");
        glueShooter.getAttributeMap().put("follow", "false");
        m_ObjectList.add(glueShooter);

        // Lava keeps its fireball settings under an fb prefix; hasFireball starts as "false".
        EditableGameObject lava = new EditableGameObject("lava", EditorAssetData.getLavaSprite());
        lava.setID("lava_id");
        lava.getAttributeMap().put("hasFireball", "false");
        lava.getAttributeMap().put("fbLength", "3.0");
        lava.getAttributeMap().put("fbInterval", "1.0");
        lava.getAttributeMap().put("fbSpeed", "2.5");
        lava.getAttributeMap().put("fbStartTime", "0.0");
        m_ObjectList.add(lava);

        EditableGameObject door = new EditableGameObject("door", EditorAssetData.getDoorSprite());
        door.setID("door_id");
        door.getAttributeMap().put("isOpen", "false");
        m_ObjectList.add(door);

        // This ID, platform_id, does not follow the name_id pattern used by most entries.
        EditableGameObject spikePlatform = new EditableGameObject("spikeplatform", EditorAssetData.getSpikePlatformSprite());
        spikePlatform.setID("platform_id");
        spikePlatform.getAttributeMap().put("isActive", "true");
        spikePlatform.getAttributeMap().put("moveX", "0.0");
        spikePlatform.getAttributeMap().put("moveY", "0.0");
        spikePlatform.getAttributeMap().put("speed", "2.0");
        m_ObjectList.add(spikePlatform);

        EditableGameObject movingSpikeBall = new EditableGameObject("movingspikeball", EditorAssetData.getMorningStarSprite());
        // The moving spike ball reuses spikeball_id, the same ID as the spikeball entry above.
        movingSpikeBall.setID("spikeball_id");
        movingSpikeBall.getAttributeMap().put("moveX", "0.0");
        movingSpikeBall.getAttributeMap().put("moveY", "0.0");
        movingSpikeBall.getAttributeMap().put("speed", "2.0");
        m_ObjectList.add(movingSpikeBall);

        // muffin pairs speed with a radius of "4.0", twice the radius default of the rotating
        // entries.
        EditableGameObject muffin = new EditableGameObject("muffin", ObjectAssetData.getSprite("muffin"));
        muffin.setID("muffin_id");
        muffin.getAttributeMap().put("speed", "2.0");
        muffin.getAttributeMap().put("radius", "4.0");
        m_ObjectList.add(muffin);

        // triggerable_id defaults to "0" here and for balltrigger below.
        EditableGameObject trigger = new EditableGameObject("trigger", EditorAssetData.getTriggerSprite());
        trigger.setID("trigger_id");
        trigger.getAttributeMap().put("triggerable_id", "0");
        m_ObjectList.add(trigger);

        EditableGameObject lamp = new EditableGameObject("lamp", ObjectAssetData.getSprite("lamp"));
        lamp.setID("lamp_id");
        lamp.getAttributeMap().put("color", "61000");
        m_ObjectList.add(lamp);

        EditableGameObject triggerBall = new EditableGameObject("triggerball", ObjectAssetData.getSprite("triggerball"));
        triggerBall.setID("triggerball_id");
        m_ObjectList.add(triggerBall);

        // balltrigger shows the sprite named balltriggerclosed.
        EditableGameObject ballTrigger =  new EditableGameObject("balltrigger", ObjectAssetData.getSprite("balltriggerclosed"));
        ballTrigger.setID("balltrigger_id");
        ballTrigger.getAttributeMap().put("triggerable_id", "0");
        m_ObjectList.add(ballTrigger);

        // The invisible wall borrows the door sprite; setBounds makes it 1 wide and 2 high at the
        // origin and setColor halves its alpha, after the sprite was already passed to the
        // constructor.
        Sprite doorSprite = ObjectAssetData.getSprite("door");
        EditableGameObject invisibleWall = new EditableGameObject("inviwall", doorSprite);
        doorSprite.setBounds(0, 0, 1, 2);
        doorSprite.setColor(1, 1, 1, 0.5f);
        invisibleWall.setID("inviwall_id");
        m_ObjectList.add(invisibleWall);
    }

    /**
     * Returns the live list, not a copy, so callers changing it change the palette.
     */
    public ArrayList<EditableGameObject> getObjectList()
    { return m_ObjectList; }
}
