/*
 * Builds one level object from a type string, an id, a rotation, a position and string attributes.
 * Each branch parses the attributes its object needs. Objects that can be triggered are recorded
 * with their id in one static list, and triggers with the triggerable_id they target in another.
 * Linking waits until updateTriggers, which must run after all objects of a level are built. It
 * joins each trigger to every triggerable with a matching id, then empties both lists. Unknown
 * types, medals and deco types in time trial mode return null.
 */
package com.pelmevex.agravic.gameobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.gameobject.castle.Anchor;
import com.pelmevex.agravic.gameobject.castle.Blade;
import com.pelmevex.agravic.gameobject.castle.InvisibleAnchor;
import com.pelmevex.agravic.gameobject.castle.Lamp;
import com.pelmevex.agravic.gameobject.castle.WoodBox;
import com.pelmevex.agravic.gameobject.castle.WoodPlate;
import com.pelmevex.agravic.gameobject.fire.Door;
import com.pelmevex.agravic.gameobject.fire.FireBall;
import com.pelmevex.agravic.gameobject.fire.Lava;
import com.pelmevex.agravic.gameobject.fire.SpikeBall;
import com.pelmevex.agravic.gameobject.fire.SpikePlatform;
import com.pelmevex.agravic.gameobject.forest.Spike;
import com.pelmevex.agravic.gameobject.forest.Stone;
import com.pelmevex.agravic.gameobject.forest.Trigger;
import com.pelmevex.agravic.gameobject.forest.TriggerData;
import com.pelmevex.agravic.gameobject.triggerable.ShootingPlant;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.gameobject.triggerable.WindPlant;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.Pair;
import com.pelmevex.agravic.world.GameWorld;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * creates a game object using a type id and properties..
 *
 */
public abstract class GameObjectFactory
{
	/**
	 * Triggers built since the last updateTriggers, each with the id of the objects it should
	 * activate.
	 */
	private static ArrayList<TriggerData> m_TriggerDataList;
	/**
	 * Triggerable objects built since the last updateTriggers, paired with their level id; the
	 * same id may appear more than once.
	 */
	private static ArrayList<Pair<String, TriggerableObject>> m_TriggerableList;
	
	static
	{
		m_TriggerDataList = new ArrayList<TriggerData>();
		m_TriggerableList = new ArrayList<Pair<String,TriggerableObject>>();
	}
	
	/**
	 * The type tests are separate ifs, but all the type strings differ, so at most one branch sets
	 * obj. A missing numeric attribute makes the parse throw, while a missing boolean one reads as
	 * false.
	 */
	public static GameObject createGameObject(Game game, GameWorld gameWorld, String objType, String id, float rotationDeg, Vector2 position, HashMap<String, String> attributeMap)
	{
		GameObject obj = null;
		
		if(objType.equals("rotstone")) //------------ROTATIONS----------------
		{
			float radius = Float.parseFloat(attributeMap.get("radius"));
			float speed = Float.parseFloat(attributeMap.get("speed"));
			
			int stoneCount = Integer.parseInt(attributeMap.get("stoneCount"));
			ArrayList<GameObject> stoneList = new ArrayList<GameObject>(stoneCount);
			// Each stone is built at (0, 0) with angle 0 and handed to RotatingObject with the
			// radius and speed from the attributes.
			for(int j = 0; j < stoneCount; ++j)
				stoneList.add(new Stone(gameWorld, new Vector2(), 0));
			
			Anchor anchor = new Anchor(gameWorld, position, false);
			RotatingObject rotObj = new RotatingObject(gameWorld, anchor, stoneList, radius, speed, false);
			obj = rotObj;

			// Registered under the entry's id so a trigger naming that id can reach it.
			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, rotObj));
		}
		if(objType.equals("rotfireball")) //------------ROTATIONS----------------
		{
			float radius = Float.parseFloat(attributeMap.get("radius"));
			float speed = Float.parseFloat(attributeMap.get("speed"));
			
			int ballCount = Integer.parseInt(attributeMap.get("ballCount"));
			ArrayList<GameObject> ballList = new ArrayList<GameObject>(ballCount);
			for(int j = 0; j < ballCount; ++j)
				ballList.add(new FireBall(gameWorld, new Vector2(), 0));
			
			InvisibleAnchor anchor = new InvisibleAnchor(gameWorld, position, false);
			RotatingObject rotObj = new RotatingObject(gameWorld, anchor, ballList, radius, speed, false);
			obj = rotObj;

			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, rotObj));
		}
		
		if(objType.equals("morningstar")) //------------ROTATIONS----------------
		{
			float radius = Float.parseFloat(attributeMap.get("radius"));
			float speed = Float.parseFloat(attributeMap.get("speed"));
			
			int starCount = Integer.parseInt(attributeMap.get("starCount"));
			ArrayList<GameObject> starList = new ArrayList<GameObject>(starCount);
			for(int j = 0; j < starCount; ++j)
				starList.add(new SpikeBall(gameWorld, new Vector2(), 0));
			
			Anchor anchor = new Anchor(gameWorld, position, false);
			RotatingObject rotObj = new RotatingObject(gameWorld, anchor, starList, radius, speed, false);
			obj = rotObj;

			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, rotObj));
		}
		
		if(objType.equals("rotblade")) //------------ROTATIONS----------------
		{
			float speed = Float.parseFloat(attributeMap.get("speed"));
			
			int bladeCount = Integer.parseInt(attributeMap.get("bladeCount"));
			ArrayList<GameObject> bladeList = new ArrayList<GameObject>(bladeCount);
			for(int j = 0; j < bladeCount; ++j)
				bladeList.add(new Blade(gameWorld, new Vector2(), 0, (speed > 0.0f)));
			
			Anchor anchor = new Anchor(gameWorld, position, true);
			// Blades use a fixed radius of 3.0 and pass true for the last flag; stones, fire balls
			// and spike balls take their radius from the attributes and pass false.
			RotatingObject rotObj = new RotatingObject(gameWorld, anchor, bladeList, 3.0f, speed, true);
			obj = rotObj;

			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, rotObj));
		}
		
		if(objType.equals("rotwoodplate")) //------------ROTATIONS----------------
		{
			float speed = Float.parseFloat(attributeMap.get("speed"));
			
			int plateCount = Integer.parseInt(attributeMap.get("plateCount"));
			ArrayList<GameObject> plateList = new ArrayList<GameObject>(plateCount);
			for(int j = 0; j < plateCount; ++j)
				plateList.add(new WoodPlate(gameWorld, new Vector2(), 0));
			
			Anchor anchor = new Anchor(gameWorld, position, true);
			// Wood plates use a fixed radius of 2.8.
			RotatingObject rotObj = new RotatingObject(gameWorld, anchor, plateList, 2.8f, speed, true);
			obj = rotObj;

			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, rotObj));
		}
		
		
		if(objType.equals("spikeplatform")) //-------SLIDING------------
		{
			SpikePlatform pf = new SpikePlatform(gameWorld, position, rotationDeg);
			// The platform is wrapped in a SlidingObject; the wrapper, not the platform, is
			// returned and registered as triggerable.
			obj = createSlidingObject(gameWorld, pf, id, attributeMap);
		}
		
		if(objType.equals("movingspikeball")) //-------SLIDING------------
		{
			SpikeBall spikeBall = new SpikeBall(gameWorld, position, rotationDeg);
			obj = createSlidingObject(gameWorld, spikeBall, id, attributeMap);
		}
		
		if(objType.equals("spikeball")) //----------STATIC--------------
			obj = new SpikeBall(gameWorld, position, rotationDeg);
		if(objType.equals("blade")) //--------------STATIC------------
			obj = new Blade(gameWorld, position, rotationDeg, false);
		if(objType.equals("woodplate"))
			obj = new WoodPlate(gameWorld, position, rotationDeg);
		if(objType.equals("spike")) //------------STATIC--------------
			obj = new Spike(gameWorld, position, rotationDeg);
		if(objType.equals("goal")) //------------STATIC--------------
			obj = new Goal(gameWorld, position, rotationDeg);
		if(objType.equals("lava")) //------------STATIC--------------
		{
			boolean hasFireball = Boolean.parseBoolean(attributeMap.get("hasFireball"));
			float fireballLength = Float.parseFloat(attributeMap.get("fbLength"));
			float fbInterval = Float.parseFloat(attributeMap.get("fbInterval"));
			float fbSpeed = Float.parseFloat(attributeMap.get("fbSpeed"));
			float fbStartTime = Float.parseFloat(attributeMap.get("fbStartTime"));
			obj = new Lava(gameWorld, position, rotationDeg, hasFireball, fireballLength, fbInterval, fbSpeed, fbStartTime);
		}
		if(objType.equals("door")) //---------------STATIC------------
		{
			boolean isOpen = Boolean.parseBoolean(attributeMap.get("isOpen"));
			Door door = new Door(gameWorld, position, rotationDeg, isOpen);
			obj = door;
			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, door));
		}
		if(objType.equals("bouncingball")) //-----------OTHER---------------
		{
			float impulseX = Float.parseFloat(attributeMap.get("impulseX"));
			float impulseY = Float.parseFloat(attributeMap.get("impulseY"));
			obj = new BouncingBall(gameWorld, position, new Vector2(impulseX, impulseY));
		}
		
		if(objType.equals("medal")) //------------SPEC-------------------------- NO MEDAL IN TT!
		{
			// The medal is handed to the world rather than returned, so obj stays null; in time
			// trial it is not created at all.
			if(game.getGameMode() != GameMode.MODE_TIMETRIAL)
				gameWorld.setMedal(new Medal(gameWorld, position, gameWorld.isMedalUnlocked()));
		}
		
		if(objType.equals("inviwall"))
			obj = new InvisibleWall(gameWorld, position, rotationDeg);

		if(objType.equals("windplant")) //------------SOURCE----------------
		{
			float force = Float.parseFloat(attributeMap.get("force"));
			float windLength = Float.parseFloat(attributeMap.get("windLength"));
			WindPlant wp = new WindPlant(gameWorld, position, rotationDeg, force, windLength);
			obj = wp;
			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, wp));
		}
		if(objType.equals("shootplant")) //-------------SOURCE-------------
		{
			float interval = Float.parseFloat(attributeMap.get("interval"));
			float startTime = Float.parseFloat(attributeMap.get("startTime"));
			float shotSpeed = Float.parseFloat(attributeMap.get("shotSpeed"));
			ShootingPlant sp = new ShootingPlant(gameWorld, position, rotationDeg, startTime, interval, shotSpeed);
			obj = sp;
			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, sp));
		}
		if(objType.equals("glueshooter")) //-------------SOURCE-------------
		{
			float interval = Float.parseFloat(attributeMap.get("interval"));
			float rotSpeed = Float.parseFloat(attributeMap.get("rotSpeed"));
			float shotSpeed = Float.parseFloat(attributeMap.get("shotSpeed"));
			boolean follow = Boolean.parseBoolean(attributeMap.get("follow"));
			GlueShooter shooter = new GlueShooter(gameWorld, position, rotationDeg, rotSpeed, interval, shotSpeed, follow);
			obj = shooter;
			m_TriggerableList.add(new Pair<String, TriggerableObject>(id, shooter));
		}
		
		if(objType.equals("trigger")) //----------------TRIGGER-------------
		{
			Trigger trigger = new Trigger(gameWorld, position, rotationDeg);
			obj = trigger;
			// Storing only the target id lets a trigger name an object that is built after it;
			// updateTriggers resolves the id later.
			m_TriggerDataList.add(new TriggerData(trigger, attributeMap.get("triggerable_id")));
		}
		if(objType.equals("triggerball"))
		{
			obj = new TriggerBall(gameWorld, position, rotationDeg);
		}
		if(objType.equals("balltrigger")) //---------------BALLTRIGGER----------------
		{
			BallTrigger trigger = new BallTrigger(gameWorld, position, rotationDeg);
			obj = trigger;
			// A ball trigger is linked the same way as a plain trigger.
			m_TriggerDataList.add(new TriggerData(trigger, attributeMap.get("triggerable_id")));
		}
		
		if(objType.equals("muffin")) //--------------------OTHER--------------------
		{
			float speed = Float.parseFloat(attributeMap.get("speed"));
			float radius = Float.parseFloat(attributeMap.get("radius"));
			obj = new Muffin(gameWorld, position, speed, radius);
		}
		
		//---------------------------DECO (not in time trial)-----------------------------
		if(game.getGameMode() != GameMode.MODE_TIMETRIAL)
		{
			// These deco types are built only outside time trial; in that mode they fall through
			// and null is returned.
			if(objType.equals("stone"))
				obj = new Stone(gameWorld, position, rotationDeg);
			if(objType.equals("lamp")) //-------------DECO----------------
			{
				Color c = new Color();
				// The color attribute is a decimal integer in RGB565 form, e.g. 63488 (0xF800)
				// unpacks to full red with no green or blue. Alpha is set to 1 because RGB565
				// carries none.
				Color.rgb565ToColor(c, Integer.parseInt(attributeMap.get("color")));
				c.a = 1.0f;
				obj = new Lamp(gameWorld, position, rotationDeg, c);
			}
			if(objType.equals("woodbox")) //------------DECO--------
				obj = new WoodBox(gameWorld, position, rotationDeg);
			
			if(objType.equals("candycane"))
				obj = new CandyCane(gameWorld, position, rotationDeg);
		}
		
		return obj;
	}
	
	private static GameObject createSlidingObject(GameWorld world, GameObject obj, String id, HashMap<String, String> attributeMap)
	{
		// isActive is optional and defaults to true; moveX, moveY and speed must be present.
		boolean isActive = true;
		if(attributeMap.containsKey("isActive"))
			isActive = Boolean.parseBoolean(attributeMap.get("isActive"));
		Vector2 moveVec = new Vector2(Float.parseFloat(attributeMap.get("moveX")), Float.parseFloat(attributeMap.get("moveY")));
		float speed = Float.parseFloat(attributeMap.get("speed"));
		SlidingObject so = new SlidingObject(world, obj, moveVec, speed, isActive);
		m_TriggerableList.add(new Pair<String, TriggerableObject>(id, so));
		return so;
	}
	
	public static void updateTriggers()
	{
		// Every trigger is checked against every triggerable. A trigger gets each object whose id
		// matches, so several objects can share one id, and a target id with no match links
		// nothing.
		for(TriggerData td : m_TriggerDataList)
		{
			for(Pair<String, TriggerableObject> data : m_TriggerableList)
			{
				if(data.getL().equals(td.triggerableID))
				{
					td.trigger.addTriggerable(data.getR());
				}
			}
		}
		// Both lists are static and outlive a level, so clearing them stops the next level's
		// triggers from linking to this level's objects.
		m_TriggerableList.clear();
		m_TriggerDataList.clear();
	}
}
