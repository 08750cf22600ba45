package com.pelmevex.agravic.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.IActionResolver;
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
	private InputProcessor m_Processor;

	@Test
	public void touchesSteerTheBallToTheGoalAndTheFinishIsSaved()
	{
		GdxTestSupport.start();
		Input oldInput = Gdx.input;
		// the headless input forgets its processor; this one keeps it
		Gdx.input = new MockInput()
		{
			@Override public void setInputProcessor(InputProcessor processor) { m_Processor = processor; }
			@Override public InputProcessor getInputProcessor() { return m_Processor; }
		};
		try
		{
			Game game = new Game(new IActionResolver()
			{
				public void openUri(String uri) {}
				public String getDeviceID() { return ""; }
				public String getMarketUrl() { return ""; }
				public String getFullVersionUrl() { return ""; }
				public Button getAdButton() { return null; }
				public void trackEvent(String category, String action, String label, int value) {}
				public void requestPurchase(String productId) {}
			}, false);
			game.create();
			LevelInfo info = new LevelInfo(1, 1);
			GameWorld world = new GameWorld(game, false);
			assertTrue(WorldLoader.load(game, world, AssetData.getLevelFileHandle(info)));
			assertTrue("the level's music is the world's", world.hasMusic());
			GameScreen screen = new GameScreen(game, world, info);
			assertTrue(m_Processor instanceof InputMultiplexer);

			// The goal lies 18 units right of the start, on the same line, the medal half way.
			for (int frame = 0; frame < 900 && !(m_Processor instanceof MenuInputProcessor); frame++)
			{
				if (frame % 60 == 0)
				{
					m_Processor.touchDown(600, 240, 0, 0);
					m_Processor.touchUp(600, 240, 0, 0);
				}
				screen.update(1 / 60f);
				screen.present(1 / 60f);
			}
			assertTrue("finished state shows the success panel", m_Processor instanceof MenuInputProcessor);
			assertFalse(world.getPlayer().isDead());

			SaveGame saved = new SaveGame(".normal");
			saved.load();
			assertTrue(saved.isLevelBeat(1, 1));
			assertTrue(saved.isMedalUnlocked(1, 1));
			screen.dispose();
		}
		finally
		{
			Gdx.input = oldInput;
		}
	}
}
