package com.pelmevex.agravic.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.InputMultiplexer;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.savegame.SaveGame;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

/**
 * Plays level 1-1 through GameScreen: touches right of the centre steer the ball over the medal
 * into the goal, and the finish saves progress and medal.
 */
public class LevelPlayTest
{
	@Test
	public void touchesSteerTheBallToTheGoalAndTheFinishIsSaved()
	{
		Game game = GdxTestSupport.newGame();
		LevelInfo info = new LevelInfo(1, 1);
		GameWorld world = new GameWorld(game, false);
		assertTrue(WorldLoader.load(game, world, AssetData.getLevelFileHandle(info)));
		assertTrue("the level's music is the world's", world.hasMusic());
		GameScreen screen = new GameScreen(game, world, info);
		assertTrue(GdxTestSupport.processor instanceof InputMultiplexer);

		// The goal lies 18 units right of the start, on the same line, the medal half way.
		for (int frame = 0; frame < 900 && !(GdxTestSupport.processor instanceof MenuInputProcessor); frame++)
		{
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

		SaveGame saved = new SaveGame(".normal");
		saved.load();
		assertTrue(saved.isLevelBeat(1, 1));
		assertTrue(saved.isMedalUnlocked(1, 1));
		screen.dispose();
	}
}
