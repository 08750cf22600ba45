package com.pelmevex.agravic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.IActionResolver;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.TitleScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

/**
 * Rules of the menus that the game's jobs rest on, driven through the real game, its assets and
 * stage input.
 */
public class GuiRulesTest
{
	private final CountDownLatch m_AdRequested = new CountDownLatch(1);

	@Test
	public void hardcoreButtonOpensOnlyOnceWorld4Level30IsBeatenInNormal()
	{
		Game game = startGame();
		TitleScreen title = new TitleScreen(game);
		LevelInfo lastBeat = game.getNormalSaveGame().getLastBeatLevel();
		lastBeat.worldIndex = 4;
		lastBeat.levelIndex = 29;
		tapModeButton(new ModeSelectionGui(game, title), 1);
		assertEquals(GameMode.MODE_NORMAL, game.getGameMode());

		lastBeat.levelIndex = 30;
		tapModeButton(new ModeSelectionGui(game, title), 1);
		assertEquals(GameMode.MODE_HARDCORE, game.getGameMode());
	}

	@Test
	public void successNextIsDisabledOnLastLevelAndInTimeTrialUntilNormalBeatsTheNextLevel()
	{
		Game game = startGame();
		GameWorld world = new GameWorld(game, false);
		LevelInfo lastBeat = game.getNormalSaveGame().getLastBeatLevel();
		lastBeat.worldIndex = 2;
		lastBeat.levelIndex = 5;
		assertTrue(isNextTouchable(game, world, 1, 29));
		assertFalse(isNextTouchable(game, world, 1, 30));

		game.setGameMode(GameMode.MODE_TIMETRIAL);
		assertFalse(isNextTouchable(game, world, 2, 5));
		lastBeat.levelIndex = 6;
		assertTrue(isNextTouchable(game, world, 2, 5));
	}

	@Test
	public void timeTrialHudRequestsNoAdWhenAdsAreOff() throws InterruptedException
	{
		Game game = startGame();
		game.setGameMode(GameMode.MODE_TIMETRIAL);
		LevelInfo info = new LevelInfo(1, 1);
		GameWorld world = new GameWorld(game, false);
		WorldLoader.load(game, world, AssetData.getLevelFileHandle(info));
		new GameScreen(game, world, info);
		assertFalse(m_AdRequested.await(500, TimeUnit.MILLISECONDS));
	}

	private Game startGame()
	{
		GdxTestSupport.start();
		Game game = new Game(new IActionResolver()
		{
			@Override public void openUri(String uri) {}
			@Override public String getDeviceID() { return "test"; }
			@Override public String getMarketUrl() { return ""; }
			@Override public String getFullVersionUrl() { return ""; }
			@Override public Button getAdButton() { m_AdRequested.countDown(); return null; }
			@Override public void trackEvent(String category, String action, String label, int value) {}
			@Override public void requestPurchase(String productId) {}
		}, false);
		game.create();
		return game;
	}

	/**
	 * Lays the menu out and taps the centre of the mode button at the given row.
	 */
	private static void tapModeButton(ModeSelectionGui gui, int row)
	{
		gui.present(0);
		Stage stage = gui.getStage();
		Actor button = ((Table)stage.getRoot().findActor("selectiontable")).getChildren().get(row);
		Vector2 p = stage.stageToScreenCoordinates(
			button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
		stage.touchDown((int)p.x, (int)p.y, 0, 0);
		stage.touchUp((int)p.x, (int)p.y, 0, 0);
	}

	/**
	 * The success panel is the stage's only actor and Next is its last button.
	 */
	private static boolean isNextTouchable(Game game, GameWorld world, int worldIndex, int levelIndex)
	{
		SuccessGui gui = new SuccessGui(new LevelInfo(worldIndex, levelIndex), game, world, 10);
		Table panel = (Table)gui.getStage().getRoot().getChildren().first();
		return panel.getChildren().peek().isTouchable();
	}
}
