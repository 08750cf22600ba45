/*
 * Starts a full Game with a stub action resolver and drives the real menu GUIs through stage
 * touches and key events. It checks when the hardcore button and the success panel's Next button
 * respond, that time trial asks for no ad button, that pause toggles persist, and how world and
 * level selection navigate. Progress is faked by editing the normal save game's last beaten level
 * in memory. Settings written to disk are put back at the end of the tests that change them, so
 * later tests start from the same files.
 */
package com.pelmevex.agravic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelmevex.agravic.GdxTestSupport.currentScreen;
import static com.pelmevex.agravic.GdxTestSupport.field;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.IActionResolver;
import com.pelmevex.agravic.savegame.GameSettings;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.LevelSelectionScreen;
import com.pelmevex.agravic.screen.Screen;
import com.pelmevex.agravic.screen.TitleScreen;
import com.pelmevex.agravic.screen.WorldSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Rules of the menus that the game's jobs rest on, driven through the real game, its assets and
 * stage input.
 */
public class GuiRulesTest
{
	/**
	 * Counted down only by the stub's getAdButton; JUnit builds a new test object for each method,
	 * so every test gets its own latch.
	 */
	private final CountDownLatch m_AdRequested = new CountDownLatch(1);

	@Test
	public void hardcoreButtonOpensOnlyOnceWorld4Level30IsBeatenInNormal()
	{
		Game game = startGame();
		TitleScreen title = new TitleScreen(game);
		LevelInfo lastBeat = game.getNormalSaveGame().getLastBeatLevel();
		// With 4-29 as the last beaten level, row 1 leaves the mode normal; moving to 4-30 is what
		// switches it to hardcore.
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
		// With normal beaten up to 2-5, normal mode allows Next on 1-29 but not on 1-30; in time
		// trial, Next on 2-5 stays off until 2-6 is beaten too.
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
		GdxTestSupport.startLevel(game);
		// startLevel builds the HUD; the half second wait gives it time to call getAdButton, which
		// would count the latch down and make await return true.
		assertFalse(m_AdRequested.await(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void pauseMenuSoundAndVibrationTogglesAreSavedAtOnce() throws Exception
	{
		Game game = startGame();
		GameSettings settings = game.getGameSettings();
		boolean sound = settings.getPlaySound(), vibration = settings.getVibration();
		game.setScreen(GdxTestSupport.startLevel(game));
		currentScreen(game);
		// The app pause opens the pause panel; its stage is read by reflection from the private
		// m_Stage of the input processor.
		game.pause();
		Stage stage = (Stage)field(GdxTestSupport.processor, "m_Stage");
		Table toggles = stage.getRoot().findActor("settingstable");
		// The first two children of settingstable are taken as the sound and vibration toggles, in
		// that order.
		Actor soundButton = toggles.getChildren().get(0), vibrationButton = toggles.getChildren().get(1);

		GdxTestSupport.tap(soundButton);
		// A new GameSettings loaded from .settings reads the file on disk, so this proves the
		// toggle was saved at once and not only changed in memory.
		assertEquals(!sound, savedSettings().getPlaySound());
		GdxTestSupport.tap(vibrationButton);
		assertEquals(!vibration, savedSettings().getVibration());
		// back as they were for the other tests
		GdxTestSupport.tap(soundButton);
		GdxTestSupport.tap(vibrationButton);
	}

	@Test
	public void worldTapOpensItsLevelSelectionAndIsRememberedAndBackLeadsToTheTitle() throws Exception
	{
		Game game = startGame();
		// The remembered world is read from disk first so it can be written back at the end.
		int lastWorld = savedSettings().getLastPlayedLevel().worldIndex;
		game.setScreen(new WorldSelectionScreen(game, 3));
		currentScreen(game);
		// Tapping the first child of screen table 2 is expected to open world 3, one past the
		// zero-based table index.
		GdxTestSupport.tap(((ScrollableInputProcessor)GdxTestSupport.processor).m_Gui.getScreenTable(2).getChildren().first());
		Screen levels = currentScreen(game);
		assertTrue("the tap opens level selection", levels instanceof LevelSelectionScreen);
		assertEquals(3, field(levels, "m_World"));
		assertEquals(3, savedSettings().getLastPlayedLevel().worldIndex);

		// Two BACK presses walk back one screen each: levels to worlds, then worlds to the title.
		GdxTestSupport.processor.keyUp(Input.Keys.BACK);
		assertTrue("back from levels", currentScreen(game) instanceof WorldSelectionScreen);
		GdxTestSupport.processor.keyUp(Input.Keys.BACK);
		assertTrue("back from worlds", currentScreen(game) instanceof TitleScreen);

		// Only the world index was recorded above, so the level is set to 1 when it is restored.
		game.getGameSettings().setLastPlayedLevel(new LevelInfo(lastWorld, 1));
		game.getGameSettings().save();
	}

	@Test
	public void lockedLevelsDoNothingAndTimeTrialOpensOnlyLevelsBeatenInNormal() throws Exception
	{
		Game game = startGame();
		LevelInfo lastBeat = game.getNormalSaveGame().getLastBeatLevel();
		lastBeat.worldIndex = 1;
		lastBeat.levelIndex = 3;
		// normal: level 4 is the next to play, 5 is locked
		assertEquals(0, tapLevel(game, 5));
		assertEquals(4, tapLevel(game, 4));

		// time trial: only the levels beaten in normal, up to 3
		game.setGameMode(GameMode.MODE_TIMETRIAL);
		assertEquals(0, tapLevel(game, 4));
		assertEquals(3, tapLevel(game, 3));
	}

	private Game startGame()
	{
		GdxTestSupport.start();
		// Every platform service is a no-op stub; only getAdButton has an effect, counting the
		// latch down, and it returns no button.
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
		// create() loads the game's data, so it must run before any screen or GUI is built from
		// this game.
		game.create();
		return game;
	}

	/**
	 * Lays the menu out and taps the centre of the mode button at the given row.
	 */
	private static void tapModeButton(ModeSelectionGui gui, int row)
	{
		// present(0) draws one frame with no time passing, which lays the table out so the button
		// has a size and position to hit.
		gui.present(0);
		Stage stage = gui.getStage();
		Actor button = ((Table)stage.getRoot().findActor("selectiontable")).getChildren().get(row);
		// The button's centre goes from local to stage to screen coordinates, because
		// Stage.touchDown takes screen pixels with y pointing down.
		Vector2 p = stage.stageToScreenCoordinates(
			button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
		// A down and an up at the same point make a click on the button.
		stage.touchDown((int)p.x, (int)p.y, 0, 0);
		stage.touchUp((int)p.x, (int)p.y, 0, 0);
	}

	/**
	 * Opens level selection of world 1 and taps the given level's button on its first page.
	 * @return the level the tap started, 0 if the selection stays
	 */
	private static int tapLevel(Game game, int level) throws ReflectiveOperationException
	{
		// Shows world 1 from page 0; level n is child n - 1 of the first screen table.
		game.setScreen(new LevelSelectionScreen(game, 1, 0));
		Screen selection = currentScreen(game);
		GdxTestSupport.tap(((ScrollableInputProcessor)GdxTestSupport.processor).m_Gui.getScreenTable(0).getChildren().get(level - 1));
		Screen screen = currentScreen(game);
		// An unchanged screen means the tap was ignored and gives 0; otherwise the new screen is
		// cast to GameScreen to read its level.
		return screen == selection ? 0 : ((GameScreen)screen).getLevelInfo().levelIndex;
	}

	private static GameSettings savedSettings()
	{
		// Reads the settings file afresh, apart from the game's in-memory copy.
		GameSettings settings = new GameSettings(".settings");
		settings.load();
		return settings;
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
