/*
 * Each test gets a new EditorModel, EditorGui and EditorInputProcessor on a fresh camera, but all
 * tests share one headless Game and the editor assets, which are loaded once. Input goes straight
 * to the processor methods, with world points turned into window pixels by screenX and screenY.
 * Keys held during a frame come from GdxTestSupport.pressedKey.
 */
package com.pelmevex.agravic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pelmevex.agravic.GdxTestSupport.currentScreen;
import static com.pelmevex.agravic.GdxTestSupport.field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.world.MapObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's model driven headless: polygons are committed only from 3 points and in
 * counter-clockwise order, objects are placed, selected and deleted, typed colours applied, the
 * start dragged and the view zoomed through the editor's input processor and GUI.
 */
public class EditorModelTest
{
	/**
	 * Static and created once, because the headless backend starts only once per JVM.
	 */
	static Game game;
	EditorModel model;
	EditorGui gui;
	EditorInputProcessor input;

	@BeforeClass
	public static void startGame()
	{
		if (game != null) return;
		game = GdxTestSupport.newGame();
		EditorAssetData.load();
	}

	@Before
	public void newEditor()
	{
		// The same camera set-up as EditorScreen: world (0,0) at the lower-left corner.
		OrthographicCamera camera = new OrthographicCamera(GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits());
		// Centring the camera on half the view size puts world (0,0) at the lower-left corner,
		// which screenX and screenY assume.
		camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0);
		camera.update();
		model = new EditorModel(game, camera, new EditorGrid(camera, 1));
		gui = new EditorGui(model);
		gui.present(0);
		input = new EditorInputProcessor(model, gui);
	}

	@Test
	public void polygonIsCommittedFromThreePointsCounterClockwise()
	{
		model.getEditableObject().addPoint(new Vector2(0, 0));
		model.getEditableObject().addPoint(new Vector2(0, 4));
		// keyUp reports the key as handled even when the two-point polygon is rejected.
		assertTrue(input.keyUp(Input.Keys.ENTER));
		assertEquals(0, model.getGameWorld().getMapObjectList().size());
		assertEquals(2, model.getEditableObject().getPointList().size());

		// (0,0) (0,4) (4,4) runs clockwise and is stored reversed.
		model.getEditableObject().addPoint(new Vector2(4, 4));
		input.keyUp(Input.Keys.ENTER);
		assertEquals(1, model.getGameWorld().getMapObjectList().size());
		MapObject obj = model.getGameWorld().getMapObjectList().get(0);
		// The shoelace sum for (0,0) (0,4) (4,4) is -16, which is negative and so clockwise;
		// reversed, the list reads (4,4) (0,4) (0,0).
		assertEquals(new Vector2(4, 4), obj.points.get(0));
		assertEquals(new Vector2(0, 0), obj.points.get(2));
		assertSame(model.getCurrentTexture(), obj.texture);
		// A committed polygon takes the current texture and empties the editable point list for
		// the next one.
		assertTrue(model.getEditableObject().getPointList().isEmpty());
	}

	@Test
	public void clickOnPolygonInEditModeTakesItBackForEditing()
	{
		// The square from (8,4) to (10,6) is given counter-clockwise, with a shoelace sum of +8.
		for (Vector2 p : new Vector2[] {new Vector2(8, 4), new Vector2(10, 4), new Vector2(10, 6), new Vector2(8, 6)})
			model.getEditableObject().addPoint(p);
		model.applyMapObject();
		model.setEditorMode(EditorModel.EditorMode.EDIT_MODE);

		// (9,5) is the square's centre; clicking there removes the polygon from the world and
		// returns its four points for editing.
		input.touchUp(screenX(9), screenY(5), 0, Input.Buttons.LEFT);
		assertEquals(0, model.getGameWorld().getMapObjectList().size());
		assertEquals(4, model.getEditableObject().getPointList().size());
	}

	@Test
	public void objectIsPlacedSelectedEditedAndDeleted()
	{
		// The template is copied on placing, the placed copy sits where the preview was.
		EditableGameObject windPlant = template("windplant");
		windPlant.getSprite().setPosition(8, 4);
		model.setCurrentGameObject(windPlant);
		input.touchUp(screenX(8.5f), screenY(4.5f), 0, Input.Buttons.LEFT);
		assertEquals(1, model.getGameObjectList().size());
		EditableGameObject placed = model.getGameObjectList().get(0);
		assertFalse(placed == windPlant);

		// Escape drops the preview; in edit mode a click selects and tints red, empty space
		// deselects.
		input.keyUp(Input.Keys.ESCAPE);
		assertFalse(model.hasCurrentGameObject());
		model.setEditorMode(EditorModel.EditorMode.EDIT_MODE);
		input.touchUp(screenX(8.5f), screenY(4.5f), 0, Input.Buttons.LEFT);
		assertSame(placed, model.getSelectedGameObject());
		assertEquals(Color.RED, placed.getSprite().getColor());
		// (12,2) lies away from the object placed at (8,4), so this click hits nothing.
		input.touchUp(screenX(12), screenY(2), 0, Input.Buttons.LEFT);
		assertNull(model.getSelectedGameObject());
		assertEquals(Color.WHITE, placed.getSprite().getColor());

		// E opens the attributes, keys other than Escape are swallowed while they show.
		input.touchUp(screenX(8.5f), screenY(4.5f), 0, Input.Buttons.LEFT);
		input.keyUp(Input.Keys.E);
		assertTrue(gui.isShowingAttributes());
		// Delete pressed while the attributes show must leave the object in place.
		input.keyUp(Input.Keys.FORWARD_DEL);
		assertEquals(1, model.getGameObjectList().size());
		input.keyUp(Input.Keys.ESCAPE);
		assertFalse(gui.isShowingAttributes());

		// With the attributes closed, the same key deletes the still-selected object and clears
		// the selection.
		input.keyUp(Input.Keys.FORWARD_DEL);
		assertTrue(model.getGameObjectList().isEmpty());
		assertNull(model.getSelectedGameObject());
	}

	@Test
	public void typedValuesApplyOnEnterAndGiveTheEditorKeysBack()
	{
		// Fields are found by their current text: the background colour field shows its rgb888
		// integer, and red is typed as 16711680 (0xFF0000).
		type(findField(gui.getStage().getRoot(), String.valueOf(Color.rgb888(model.getGameWorld().getBGColor()))), String.valueOf(Color.rgb888(1, 0, 0)));
		assertEquals(Color.rgb888(1, 0, 0), Color.rgb888(model.getGameWorld().getBGColor()));
		// The ambient field is found by its current value as printed by String.valueOf.
		type(findField(gui.getStage().getRoot(), String.valueOf(model.getGameWorld().getAmbient())), "0.75");
		assertEquals(0.75f, model.getGameWorld().getAmbient(), 0.001f);

		for (Vector2 p : new Vector2[] {new Vector2(0, 0), new Vector2(4, 0), new Vector2(4, 4)})
			model.getEditableObject().addPoint(p);
		// After typing, Enter must reach the editor again, so this three-point counter-clockwise
		// polygon is committed.
		input.keyUp(Input.Keys.ENTER);
		assertEquals(1, model.getGameWorld().getMapObjectList().size());
		// The selection is set directly; E then opening the attributes shows that the text field
		// no longer holds the keys.
		model.setSelectedGameObject(template("windplant"));
		input.keyUp(Input.Keys.E);
		assertTrue(gui.isShowingAttributes());
	}

	@Test
	public void editorOpensWithTheStoredBackgroundColour() throws Exception
	{
		// editor.txt in the external root holds the background colour as an rgb888 integer; blue
		// is 255.
		Gdx.files.external("editor.txt").writeString(String.valueOf(Color.rgb888(0, 0, 1)), false);
		EditorScreen screen = new EditorScreen(game);
		game.setScreen(screen);
		assertEquals(Color.rgb888(0, 0, 1), Color.rgb888(((EditorModel)field(screen, "m_EditorModel")).getGameWorld().getBGColor()));
		// Deleted so that the stored colour does not reach later tests that open an EditorScreen.
		Gdx.files.external("editor.txt").delete();
	}

	@Test
	public void draggingThePlayerMovesTheStartAndTheWheelZooms()
	{
		// The start is at (5.5, 5.5); the release after the drag adds no wall point.
		input.touchDown(screenX(5.5f), screenY(5.5f), 0, Input.Buttons.LEFT);
		input.touchDragged(screenX(9), screenY(3), 0);
		input.touchUp(screenX(9), screenY(3), 0, Input.Buttons.LEFT);
		// The tolerance of 0.05 allows for world points being rounded to whole pixels in screenX
		// and screenY.
		assertEquals(9, model.getStartPosition().x, 0.05f);
		assertEquals(3, model.getStartPosition().y, 0.05f);
		assertTrue(model.getEditableObject().getPointList().isEmpty());

		input.scrolled(0, 1);
		// A new camera starts at zoom 1, so one notch out reads as 1.1.
		assertEquals(1.1f, model.getCamera().zoom, 0.001f);
		// Zooming in stops short of zero, where the view would collapse and flip.
		for (int step = 0; step < 15; step++) input.scrolled(0, -1);
		assertEquals(0.1f, model.getCamera().zoom, 0.001f);
	}

	@Test
	public void pPlaysTheLevelAndEscapeReturnsButNotWhileANameIsTyped() throws Exception
	{
		EditorScreen editor = new EditorScreen(game);
		game.setScreen(editor);
		// One frame switches the game to the editor.
		currentScreen(game);
		EditorGui editorGui = (EditorGui)field(editor, "m_Gui");
		editorGui.showSaveAsWindow((EditorModel)field(editor, "m_EditorModel"));
		// findField returns the first field whose text is empty, here the new file-name field.
		TextField name = findField(editorGui.getStage().getRoot(), "");
		GdxTestSupport.tap(name);
		try
		{
			// A 'p' typed into the file name stays in the field.
			GdxTestSupport.pressedKey = Input.Keys.P;
			GdxTestSupport.processor.keyTyped('p');
			// Two frames run with P held; the focused text field keeps the editor from switching.
			currentScreen(game);
			assertSame(editor, currentScreen(game));
			GdxTestSupport.pressedKey = -1;
			// Tapping the last child of the field's parent saves the level under the typed name p.
			GdxTestSupport.tap(name.getParent().getChildren().peek());
			assertTrue(Gdx.files.external("agravic/lvl/p").exists());

			// Once saved, P plays the level, even with a tool window holding the keyboard focus.
			currentScreen(game);
			GdxTestSupport.pressedKey = Input.Keys.P;
			currentScreen(game);
			assertTrue(currentScreen(game) instanceof LevelTestScreen);
			// Playing also leaves test.tvm in the external root.
			assertTrue(Gdx.files.external("test.tvm").exists());
			GdxTestSupport.pressedKey = Input.Keys.ESCAPE;
			currentScreen(game);
			assertSame(editor, currentScreen(game));
			// Returning must reinstall the editor's own input processor, the one GdxTestSupport
			// recorded last.
			assertSame(field(editor, "m_InputProcessor"), GdxTestSupport.processor);
		}
		finally
		{
			// pressedKey is static, so it is cleared even when an assertion fails, and later tests
			// see no held key.
			GdxTestSupport.pressedKey = -1;
		}
	}

	/** Focuses the field, types the value and presses Enter as the desktop backend does ('\n'). */
	void type(TextField field, String text)
	{
		// Focus goes to the field first, so the GUI routes the Enter events to it.
		gui.getStage().setKeyboardFocus(field);
		field.setText(text);
		input.keyDown(Input.Keys.ENTER);
		input.keyTyped('\n');
		input.keyUp(Input.Keys.ENTER);
	}

	static TextField findField(Group group, String text)
	{
		for (Actor a : group.getChildren())
		{
			if (a instanceof TextField && ((TextField)a).getText().equals(text)) return (TextField)a;
			// The search is depth-first, and a nested group is searched twice: once to test for a
			// match and once to return it.
			if (a instanceof Group && findField((Group)a, text) != null) return findField((Group)a, text);
		}
		return null;
	}

	static EditableGameObject template(String type)
	{
		// Each call returns a new copy of the first template of that type, not the list's own
		// entry; an unknown type throws.
		for (EditableGameObject obj : new EditorObjectList().getObjectList())
			if (obj.getType().equals(type))
				return new EditableGameObject(obj);
		throw new IllegalArgumentException(type);
	}

	// World units to window pixels of the 800x480 test screen (y pointing down).
	static int screenX(float x)
	{
		// Scales world units by 800 pixels over the view width in units.
		return Math.round(x * 800 / GraphicsHelper.getWidthUnits());
	}

	static int screenY(float y)
	{
		// Flips y: world 0 maps to pixel row 480, and the full view height maps to row 0.
		return Math.round(480 - y * 480 / GraphicsHelper.getHeightUnits());
	}
}
