/*
 * Loads every level of every world with WorldLoader into a fresh GameWorld. For each, it checks
 * the medal times and the medal, that the ball starts clear of every wall, that the goal lies on
 * the start's horizontal line, and that each early level of world 1 holds the type it introduces.
 * It then taps once to the right of centre and steps physics for up to 10 s, expecting a win with
 * the medal. A second case writes a small level with a wood box and a wind plant, then checks the
 * box stays put and the plant's sprite after two triggers.
 */
package com.pelmevex.agravic.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.gameobject.BallTrigger;
import com.pelmevex.agravic.gameobject.BouncingBall;
import com.pelmevex.agravic.gameobject.CandyCane;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.gameobject.GlueShooter;
import com.pelmevex.agravic.gameobject.Goal;
import com.pelmevex.agravic.gameobject.InvisibleWall;
import com.pelmevex.agravic.gameobject.Muffin;
import com.pelmevex.agravic.gameobject.RotatingObject;
import com.pelmevex.agravic.gameobject.SlidingObject;
import com.pelmevex.agravic.gameobject.TriggerBall;
import com.pelmevex.agravic.gameobject.castle.Blade;
import com.pelmevex.agravic.gameobject.castle.Lamp;
import com.pelmevex.agravic.gameobject.castle.WoodBox;
import com.pelmevex.agravic.gameobject.castle.WoodPlate;
import com.pelmevex.agravic.gameobject.fire.Door;
import com.pelmevex.agravic.gameobject.fire.Lava;
import com.pelmevex.agravic.gameobject.fire.SpikeBall;
import com.pelmevex.agravic.gameobject.forest.Spike;
import com.pelmevex.agravic.gameobject.forest.Stone;
import com.pelmevex.agravic.gameobject.forest.Trigger;
import com.pelmevex.agravic.gameobject.triggerable.ShootingPlant;
import com.pelmevex.agravic.gameobject.triggerable.WindPlant;
import com.pelmevex.agravic.input.PlayerInputProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.savegame.LevelInfo;

import org.junit.Test;

/**
 * Loads every level file through WorldLoader, checks its objects and plays it with one tap toward
 * the goal; a wind plant pushes only what is in its wind.
 */
public class WorldLoaderTest
{
	/** What levels 1-1 onward feature, one GameObjectFactory type each in the factory's order. */
	private static final Class<?>[] FEATURED = { RotatingObject.class, RotatingObject.class, RotatingObject.class,
		RotatingObject.class, RotatingObject.class, SlidingObject.class, SlidingObject.class, SpikeBall.class, Blade.class,
		WoodPlate.class, Spike.class, Lava.class, Door.class, BouncingBall.class, InvisibleWall.class, WindPlant.class,
		ShootingPlant.class, GlueShooter.class, Trigger.class, TriggerBall.class, BallTrigger.class, Muffin.class,
		Stone.class, Lamp.class, WoodBox.class, CandyCane.class };

	@Test
	public void everyLevelLoadsWithItsObjectsAndIsWonByTappingTowardTheGoal()
	{
		// create() runs the game's own loaders: graphics helper, object and UI atlases, textures,
		// sounds, animations, settings and save games.
		Game game = GdxTestSupport.newGame();

		for (int w = 1; w <= LevelSelectionModel.getWorldCount(); w++)
			for (int l = 1; l <= LevelSelectionModel.getLevelsPerWorld(); l++)
			{
				String lvl = w + "-" + l;
				GameWorld world = new GameWorld(game, false);
				assertTrue(lvl, WorldLoader.load(game, world, AssetData.getLevelFileHandle(new LevelInfo(w, l))));
				assertTrue(lvl, world.getGoldTime() < world.getSilverTime() && world.getSilverTime() < world.getBronzeTime());
				assertTrue(lvl, world.hasMedal());

				// The ball starts in the room, clear of every wall.
				Vector2 start = new Vector2(world.getPlayer().getBody().getPosition());
				for (MapObject m : world.getMapObjectList())
				{
					// polygon.contains catches a start inside a wall; the segment loop below wraps
					// with % to close the outline, and it requires more than 0.5 units to every
					// edge.
					assertFalse(lvl, m.polygon.contains(start.x, start.y));
					for (int i = 0; i < m.points.size(); i++)
						assertTrue(lvl, Intersector.distanceSegmentPoint(m.points.get(i), m.points.get((i + 1) % m.points.size()), start) > 0.5f);
				}

				Goal goal = null;
				// Levels outside world 1, or past the length of FEATURED in it, need no featured
				// type; level 1-l needs an object whose exact class is FEATURED[l - 1], so 1-6
				// needs a SlidingObject.
				boolean featured = w > 1 || l > FEATURED.length;
				for (GameObject obj : world.getGameObjectList())
				{
					if (obj instanceof Goal)
						goal = (Goal) obj;
					if (!featured && obj.getClass() == FEATURED[l - 1])
						featured = true;
					// A trigger switches what its triggerable_id names: pressing it focuses on that.
					if (obj instanceof Trigger)
					{
						// Called straight on the object with a null contact, with no physics step
						// between it and the check.
						obj.beginContact(null);
						assertTrue(lvl, world.hasFocusedActivation());
					}
				}
				assertTrue(lvl, featured);
				// Zero tolerance: the goal must share the start's y exactly, so a flat push to the
				// right reaches it.
				assertEquals(lvl, start.y, goal.getPosition().y, 0f);

				// A tap right of the screen centre sends the ball along its line to the goal.
				new PlayerInputProcessor(world.getPlayer()).touchDown(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2, 0, 0);
				// At most 600 steps of 1/60 s, which is 10 s of game time.
				for (int step = 0; step < 600 && !world.isFinished(); step++)
					world.update(1 / 60f);
				assertTrue(lvl, world.isFinished() && world.isMedalUnlocked() && !world.getPlayer().isDead());
				world.dispose();
			}
	}

	@Test
	public void theWindPlantPushesOnlyWhatIsInItsWindAndShowsItAgainWhenSwitchedBackOn() throws Exception
	{
		// A box placed before the plant, touching the side of the plant itself below the wind.
		FileHandle file = Gdx.files.external("agravic/lvl/wind.tvm");
		file.writeString("<TrianVecMap><GameObject type=\"woodbox\" x=\"12.99\" y=\"4.9\"/>"
			+ "<GameObject type=\"windplant\" x=\"12\" y=\"5\"><Attribute name=\"force\" value=\"3\"/>"
			+ "<Attribute name=\"windLength\" value=\"5\"/></GameObject></TrianVecMap>", false);
		Game game = GdxTestSupport.newGame();
		GameWorld world = new GameWorld(game, false);
		assertTrue(WorldLoader.load(game, world, file));
		// Objects are listed in file order, the box first and the plant second.
		GameObject box = world.getGameObjectList().get(0);
		WindPlant plant = (WindPlant) world.getGameObjectList().get(1);

		for (int step = 0; step < 60; step++)
			world.update(1 / 60f);
		// After one second of updates the box must still be at y 4.9, within 0.01, so the wind has
		// not lifted it.
		assertEquals(4.9f, box.getPosition().y, 0.01f);

		// Triggered twice before the sprite is read; its height is then expected to be 3.
		plant.trigger();
		plant.trigger();
		// m_Sprite is private, so it is read by reflection through GdxTestSupport.field.
		assertEquals("the wind's column", 3, ((Sprite) GdxTestSupport.field(plant, "m_Sprite")).getHeight(), 0);
		world.dispose();
	}
}
