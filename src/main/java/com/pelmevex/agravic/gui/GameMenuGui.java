/*
 * Builds the pause menu shown over a running level: a centered window with the world-level label
 * and the retry, level-selection and resume buttons. In time-trial mode only, the window also
 * shows the bronze, silver and gold target times. A bottom-left column holds sound and vibration
 * toggles. Retry and level selection replace the whole screen, while resume hands the stored
 * earlier state back to the same GameScreen. Each toggle flips one GameSettings flag, swaps its
 * icon to match and saves the settings right away.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.savegame.GameSettings;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.screen.LevelSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

public class GameMenuGui extends BaseGui implements IBackButtonProcessor {
	private final Game m_Game;
	/**
	 * The level is captured at construction for the back button; the click handlers instead read
	 * it from the screen each time.
	 */
	private final LevelInfo m_CurrentLevelInfo;
	
	public GameMenuGui(Game game, GameScreen screen, IGameState lastState) {
		super();
		m_Game = game;
		m_CurrentLevelInfo = screen.getLevelInfo();
		createGui(game, screen, lastState);
	}

	
	private void createGui(final Game game, final GameScreen screen, final IGameState lastState) {
		Button retryButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		retryButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				boolean medalUnlocked = false;
				// Time-trial retries ignore saved medals; other modes look up whether this level's
				// medal is unlocked.
				if (game.getGameMode() != GameMode.MODE_TIMETRIAL) 
					medalUnlocked = game.getCurrentModeSaveGame().isMedalUnlocked(screen.getLevelInfo().worldIndex, 
																					screen.getLevelInfo().levelIndex);
				
				GameWorld world = new GameWorld(game, medalUnlocked);
				// The world must be loaded before GameScreen is built around it.
				WorldLoader.load(game, world, AssetData.getLevelFileHandle(screen.getLevelInfo()));
				
				game.setScreen(new GameScreen(game, world, screen.getLevelInfo()));
			}
		});
		
		retryButton.add(new Image(UiAssetData.getRegion("retryicon")));
		
		Button lvlSelectionButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		lvlSelectionButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
				// Maps the 1-based level to its 0-based page, e.g. level 12 with 5 per page gives
				// floor(11/5)=2.
				int index = MathUtils.floor((screen.getLevelInfo().levelIndex - 1) / (float)levelsPerPage);
				game.setScreen(new LevelSelectionScreen(game, screen.getLevelInfo().worldIndex, index));
			}
		});
		
		lvlSelectionButton.add(new Image(UiAssetData.getRegion("levelicon")));
		
		Button playButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		playButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				// Resume rebuilds nothing; it restores the state that was passed in when this menu
				// was made.
				screen.setGameState(lastState);
			}
		});
		
		playButton.add(new Image(UiAssetData.getRegion("playicon")));
		
		Table table = new Table();
		table.setBackground(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		table.defaults().space(20);
		table.row();
		table.add(createLevelTable(screen.getLevelInfo())).colspan(3).center();
		// The target-time row is added only in time-trial mode; colspan 3 stretches it over the
		// three button columns.
		if (game.getGameMode() == GameMode.MODE_TIMETRIAL) {
			table.row();
			table.add(createTrophyTimeTable(screen.getGameWorld())).colspan(3);
		}
		table.row();
		table.add(retryButton);
		table.add(lvlSelectionButton);
		table.add(playButton);
		// Packing first gives the table its preferred size, which the centering below needs; the
		// int casts snap the position to whole units.
		table.pack();
		
		table.setX((int)(m_Stage.getWidth() / 2 - table.getWidth() / 2));
		table.setY((int)(m_Stage.getHeight() / 2 - table.getHeight() / 2));
		
		m_Stage.addActor(table);
		
		final GameSettings settings = game.getGameSettings();
		final Image vibImage = new Image(getVibrationRegion(settings.getVibration()));
		Button vibButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		vibButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				// Toggle order: flip the flag, redraw the icon from the new value, then persist
				// the settings.
				settings.setVibration(!settings.getVibration());
				vibImage.setDrawable(new TextureRegionDrawable(getVibrationRegion(settings.getVibration())));
				settings.save();
			}
		});
		
		vibButton.add(vibImage);
		vibButton.pack();
		
		final Image soundImage = new Image(getSoundRegion(settings.getPlaySound()));
		Button soundButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		soundButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				settings.setPlaySound(!settings.getPlaySound());
				soundImage.setDrawable(new TextureRegionDrawable(getSoundRegion(settings.getPlaySound())));
				settings.save();
			}
		});
		
		soundButton.add(soundImage);
		soundButton.pack();
		
		Table settingsTable = new Table();
		settingsTable.setName("settingstable");
		settingsTable.defaults().pad(2);
		// Fixed 10-unit offset from the stage's bottom-left corner; sound sits in the upper row
		// and vibration in the row below.
		settingsTable.setX(10);
		settingsTable.setY(10);
		settingsTable.add(soundButton);
		settingsTable.row();
		settingsTable.add(vibButton);
		settingsTable.pack();
		
		m_Stage.addActor(settingsTable);
	}

	
	/**
	 * Three rows, each pairing a small stopwatch icon with the world's bronze, silver or gold time
	 * shown through a TimeTable.
	 */
	private static Table createTrophyTimeTable(GameWorld world) {
		Table t = new Table();
		t.defaults().pad(2);
		t.add(new Image(UiAssetData.getRegion("stopwatchbronzesmall")));
		t.add(new TimeTable(world.getBronzeTime(), true));
		t.row();
		t.add(new Image(UiAssetData.getRegion("stopwatchsilversmall")));
		t.add(new TimeTable(world.getSilverTime(), true));
		t.row();
		t.add(new Image(UiAssetData.getRegion("stopwatchgoldsmall")));
		t.add(new TimeTable(world.getGoldTime(), true));
		t.pack();
		return t;
	} 

	
	/**
	 * Windowed label showing the world number, a hyphen and the level number, the same layout
	 * FailGui builds without a background.
	 */
	private static Table createLevelTable(LevelInfo info) {
		Table t = new Table();
		t.setBackground(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		t.defaults().pad(5);
		t.add(new Image(UiAssetData.getRegion(String.valueOf(info.worldIndex))));
		t.add(new Image(UiAssetData.getRegion("hyphen")));
		UiAssetData.addNumberToTable(t, info.levelIndex);
		return t;
	}
	

	
	@Override
	public void onBackButtonUp() {
		int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
		int index = MathUtils.floor((m_CurrentLevelInfo.levelIndex - 1) / (float)levelsPerPage);
		m_Game.setScreen(new LevelSelectionScreen(m_Game, m_CurrentLevelInfo.worldIndex, index));
	}

	/**
	 * Chooses the icon that matches the current vibration flag.
	 */
	private TextureRegion getVibrationRegion(boolean vibrate) {
		return vibrate ? UiAssetData.getRegion("vibrationicon") : UiAssetData.getRegion("novibrationicon");
	}
	
	/**
	 * Same choice for the sound flag.
	 */
	private TextureRegion getSoundRegion(boolean sound) {
		return sound ? UiAssetData.getRegion("soundicon") : UiAssetData.getRegion("nosoundicon");
	}
}
