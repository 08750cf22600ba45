/*
 * Drives GameScreen directly, calling update and present with fixed 1/60 s steps.
 * GdxTestSupport.processor is taken as the active input processor, and it tells what the screen
 * shows: an InputMultiplexer while the level runs, a MenuInputProcessor for a panel, and null
 * while input is held back. Panels are read through the private m_Stage of the menu processor and
 * tapped through GdxTestSupport. A music stub records the volume so that pause effects can be
 * checked.
 */
package com.pelmevex.agravic.screen;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.gameobject.triggerable.TriggerableObject;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.FocusedActivation;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.savegame.SaveGame;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Plays level 1-1 through GameScreen: touches right of the centre steer the ball over the medal
 * into the goal, and the finish saves progress and medal; pause and death panels come back with
 * working buttons after an app pause, and a camera pan stays untouchable after one.
 */
public class LevelPlayTest
{
	@Test
	public void touchesSteerTheBallToTheGoalAndTheFinishIsSaved()
	{
		Game game = GdxTestSupport.newGame();
		// Live buffer count before the level loads; after dispose it must match again, so nothing
		// the level created stays allocated.
		int buffers = GdxTestSupport.live("Buffer");
		GameScreen screen = GdxTestSupport.startLevel(game);
		GameWorld world = screen.getGameWorld();
		assertTrue("the level's music is the world's", world.hasMusic());
		assertTrue(GdxTestSupport.processor instanceof InputMultiplexer);

		// The goal lies 18 units right of the start, on the same line, the medal half way.
		for (int frame = 0; frame < 900 && !(GdxTestSupport.processor instanceof MenuInputProcessor); frame++)
		{
			// One tap every 60 frames, once a second, at 200 px right of the centre of the 800x480
			// screen; the loop stops once the success menu takes input, or after 900 frames, which
			// is 15 s.
			if (frame % 60 == 0)
			{
				GdxTestSupport.processor.touchDown(600, 240, 0, 0);
				GdxTestSupport.processor.touchUp(600, 240, 0, 0);
			}
			screen.update(1 / 60f);
			screen.present(1 / 60f);
		}
		assertTrue("finished state shows the success panel", GdxTestSupport.processor instanceof MenuInputProcessor);
		assertFalse(world.getPlayer().isDead());

		// Read back from disk, so the finish must have been saved and not only kept in memory.
		SaveGame saved = new SaveGame(".normal");
		saved.load();
		assertTrue(saved.isLevelBeat(1, 1));
		assertTrue(saved.isMedalUnlocked(1, 1));
		screen.dispose();
		assertEquals("the level's meshes are released", buffers, GdxTestSupport.live("Buffer"));
	}

	@Test
	public void pauseHalvesTheMusicAndPlayAfterAnAppPauseResumesAtFullVolume() throws Exception
	{
		GameScreen screen = GdxTestSupport.startLevel(GdxTestSupport.newGame());
		LevelMusic music = new LevelMusic();
		// The stub replaces the world's music after the level starts, so its volume field sees
		// every later change.
		screen.getGameWorld().setMusic(music);

		GdxTestSupport.processor.keyUp(Keys.BACK);
		assertEquals(0.5f, music.volume, 0f);
		Stage pausePanel = stage(GdxTestSupport.processor);
		screen.pause();
		// PLAY on the app pause's panel brings the first pause panel back, its PLAY the game.
		GdxTestSupport.tap(panel(screen).peek());
		assertSame(pausePanel, stage(GdxTestSupport.processor));
		GdxTestSupport.tap(panel(screen).peek());
		assertTrue(GdxTestSupport.processor instanceof InputMultiplexer);
		assertEquals(1f, music.volume, 0f);
	}

	@Test
	public void deathShowsTheFailPanelAfterASecondWithButtonsWorkingAfterAnAppPause() throws Exception
	{
		GameScreen screen = GdxTestSupport.startLevel(GdxTestSupport.newGame());
		screen.getGameWorld().getPlayer().kill();
		// 55 frames is a little under one second, so the level still takes input; 10 more frames
		// pass the second and the fail panel appears.
		for (int frame = 0; frame < 55; frame++) screen.update(1 / 60f);
		assertTrue("still running", GdxTestSupport.processor instanceof InputMultiplexer);
		for (int frame = 0; frame < 10; frame++) screen.update(1 / 60f);
		Stage failPanel = stage(GdxTestSupport.processor);

		screen.pause();
		GdxTestSupport.tap(panel(screen).peek());
		assertSame(failPanel, stage(GdxTestSupport.processor));
		// Retry, the fail panel's first button, starts the level again.
		GdxTestSupport.tap(panel(screen).get(2));
		assertTrue(GdxTestSupport.processor instanceof InputMultiplexer);
	}

	@Test
	public void aPanResumedAfterAnAppPauseTakesNoInputUntilItEnds() throws Exception
	{
		GameScreen screen = GdxTestSupport.startLevel(GdxTestSupport.newGame());
		Vector3 camera = screen.getCamera().position;
		// As a trigger does: the door to pan to lies a few units right of the camera.
		screen.getGameWorld().applyFocusedActivation(
				new FocusedActivation(new Vector2(camera.x + 5, camera.y), new ArrayList<TriggerableObject>()));
		for (int frame = 0; frame < 10; frame++) screen.update(1 / 60f);
		// During the pan no processor is set, so touches cannot move the ball.
		assertNull(GdxTestSupport.processor);

		screen.pause();
		GdxTestSupport.tap(panel(screen).peek());
		assertNull("the hidden pause panel keeps no input", GdxTestSupport.processor);
		// Allows up to 600 frames, 10 s, for the pan to finish and hand input back.
		for (int frame = 0; frame < 600 && GdxTestSupport.processor == null; frame++) screen.update(1 / 60f);
		assertTrue("the level's input is back", GdxTestSupport.processor instanceof InputMultiplexer);
	}

	/** The stage of a menu's input processor. */
	private static Stage stage(InputProcessor processor) throws Exception
	{
		return (Stage)GdxTestSupport.field(processor, "m_Stage");
	}

	/** Draws a frame, which lays the panel out, and gives the panel's rows of actors and buttons. */
	private static SnapshotArray<Actor> panel(GameScreen screen) throws Exception
	{
		screen.present(0);
		// The panel is the stage's first actor; in the panels used above, its last child is the
		// PLAY button.
		return ((Group)stage(GdxTestSupport.processor).getActors().first()).getChildren();
	}

	/** Keeps the volume the game sets, which the headless backend's music forgets. */
	private static class LevelMusic extends MockMusic
	{
		/**
		 * Starts at full volume, the value that play after a pause must restore.
		 */
		float volume = 1;

		@Override
		public void setVolume(float volume)
		{
			this.volume = volume;
		}
	}
}
