/*
 * Builds a level in an EditorModel, saves it with WorldSaver, then reads the same file twice:
 * through the game's WorldLoader into a fresh GameWorld, and through WorldSaver.load into a second
 * model. Both results are compared against what was built. Every model is made by newModel from
 * EditorModelTest.game, so the class setup must start that game first. Two more cases load a
 * handwritten file and an absent one, to check how unknown types and failed loads are handled.
 */
package com.pelmevex.agravic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A level saved by the editor loads in the game's WorldLoader and back into the editor.
 */
public class WorldSaverTest
{
	@BeforeClass
	public static void startGame()
	{
		// Runs once for the class; newModel and EditorModelTest.template both use
		// EditorModelTest.game, so it has to exist before the first test.
		EditorModelTest.startGame();
	}

	@Test
	public void savedLevelLoadsInGameAndEditor()
	{
		EditorModel model = newModel();
		model.setCurrentTexture(AssetData.loadTexture("1.png"));
		// Three points give one outline, and applyMapObject turns it into the single map object
		// that both loaders later find with its 3 points.
		for (Vector2 p : new Vector2[] {new Vector2(0, 0), new Vector2(6, 0), new Vector2(6, 2)})
			model.getEditableObject().addPoint(p);
		model.applyMapObject();
		EditableGameObject goal = EditorModelTest.template("goal");
		goal.setID("exit");
		goal.setBox2DPosition(new Vector2(4, 3));
		model.addGameObject(goal);
		EditableGameObject plant = EditorModelTest.template("windplant");
		plant.getAttributeMap().put("force", "5.0");
		plant.setRotation(90);
		plant.setBox2DPosition(new Vector2(2, 2));
		model.addGameObject(plant);
		model.setStartPosition(3, 4);
		model.getGameWorld().setAmbient(0.5f);
		model.getGameWorld().setBGColor(new Color(1, 0, 0, 1));

		// Saving stores only the file name as the last path and writes the background colour as an
		// rgb888 integer to editor.txt, which the assertions below compare.
		FileHandle file = Gdx.files.external("agravic/lvl/roundtrip.tvm");
		assertTrue(WorldSaver.save(file, model));
		assertEquals("roundtrip.tvm", model.getLastFilePath());
		assertEquals(String.valueOf(Color.rgb888(1, 0, 0)), Gdx.files.external("editor.txt").readString());

		// The game's own loader must accept the editor's output: one map object sharing the cached
		// 1.png texture, both game objects, and the player's body at the start position (3, 4).
		GameWorld world = new GameWorld(EditorModelTest.game, false);
		assertTrue(WorldLoader.load(EditorModelTest.game, world, file));
		assertEquals(1, world.getMapObjectList().size());
		assertSame(AssetData.loadTexture("1.png"), world.getMapObjectList().get(0).texture);
		assertEquals(2, world.getGameObjectList().size());
		assertEquals(new Vector2(3, 4), world.getPlayer().getBody().getPosition());
		assertEquals(0.5f, world.getAmbient(), 0);
		assertEquals(Color.rgb888(1, 0, 0), Color.rgb888(world.getBGColor()));

		EditorModel loaded = newModel();
		assertTrue(WorldSaver.load(file, loaded));
		assertEquals(1, loaded.getGameWorld().getMapObjectList().size());
		assertEquals(3, loaded.getGameWorld().getMapObjectList().get(0).points.size());
		// Objects come back in the order they were added, the goal first and the plant second.
		EditableGameObject loadedGoal = loaded.getGameObjectList().get(0);
		EditableGameObject loadedPlant = loaded.getGameObjectList().get(1);
		assertEquals("exit", loadedGoal.getID());
		assertTrue(loadedGoal.getBox2DPosition().epsilonEquals(4, 3, 0.001f));
		assertEquals("5.0", loadedPlant.getAttributeMap().get("force"));
		assertEquals(90, loadedPlant.getRotation(), 0);
		assertTrue(loadedPlant.getBox2DPosition().epsilonEquals(2, 2, 0.001f));
		assertEquals(new Vector2(3, 4), loaded.getStartPosition());
	}

	@Test
	public void objectOfNoKnownTypeIsSkippedAsInTheGame()
	{
		FileHandle file = Gdx.files.external("agravic/lvl/unknown.tvm");
		// The unknown type comes before a known one, so the load must carry on past the skipped
		// entry for the goal to be found.
		file.writeString("<TrianVecMap><GameObject type=\"sundial\" x=\"1\" y=\"1\"/>"
			+ "<GameObject type=\"goal\" x=\"4\" y=\"3\"/></TrianVecMap>", false);
		EditorModel model = newModel();
		assertTrue(WorldSaver.load(file, model));
		assertEquals(1, model.getGameObjectList().size());
		assertEquals("goal", model.getGameObjectList().get(0).getType());
	}

	@Test
	public void missingFileLeavesEditorEmpty()
	{
		EditorModel model = newModel();
		// The model starts with one object, so the empty list below shows that a failed load
		// clears what was there.
		model.addGameObject(EditorModelTest.template("medal"));
		assertFalse(WorldSaver.load(Gdx.files.external("agravic/lvl/missing.tvm"), model));
		assertTrue(model.getGameObjectList().isEmpty());
	}

	static EditorModel newModel()
	{
		// A new 10 by 10 camera and grid on each call keep the saving and loading models apart;
		// both still share EditorModelTest.game.
		OrthographicCamera camera = new OrthographicCamera(10, 10);
		return new EditorModel(EditorModelTest.game, camera, new EditorGrid(camera, 1));
	}
}
