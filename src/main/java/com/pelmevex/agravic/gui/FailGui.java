/*
 * Builds the level-failed dialog: a centered window with a fail banner, the world-level label and
 * two buttons. One button reloads the same level into a new GameScreen, and the other returns to
 * the level-selection page that contains the level. The back button takes the same route as the
 * level button. Both paths replace the current screen through Game.setScreen.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.LevelSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

public class FailGui extends BaseGui implements IBackButtonProcessor {
	
	private final LevelInfo m_CurrentInfo;
	private final Game m_Game;

	
	public FailGui(final LevelInfo currentInfo, final Game game) {
		super();
		
		m_Game = game;
		m_CurrentInfo = currentInfo;
		createGui(currentInfo, game);
	}
	
	private void createGui(final LevelInfo currentInfo, final Game game) {
		Table t = new Table();
		
		Button retryButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		retryButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				boolean medalUnlocked = false;
				// Time-trial runs never read a medal from the save; other modes pass whether this
				// level's medal is already unlocked into the rebuilt world.
				if (game.getGameMode() != GameMode.MODE_TIMETRIAL) 
					medalUnlocked = game.getCurrentModeSaveGame().isMedalUnlocked(currentInfo.worldIndex, 
																					currentInfo.levelIndex);
				
				GameWorld world = new GameWorld(game, medalUnlocked);
				// The new world is filled from the level file before the screen is created around
				// it.
				WorldLoader.load(game, world, AssetData.getLevelFileHandle(currentInfo));
				
				game.setScreen(new GameScreen(game, world, currentInfo));
			}
		});
		
		retryButton.add(new Image(UiAssetData.getRegion("retryicon")));
		
		Button lvlButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		lvlButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
				// Converts the 1-based level number to a 0-based page: with 6 levels per page,
				// level 6 gives floor(5/6)=0 and level 7 gives floor(6/6)=1.
				int index = MathUtils.floor((currentInfo.levelIndex - 1) / (float)levelsPerPage);
				game.setScreen(new LevelSelectionScreen(game, currentInfo.worldIndex, index));
			}
		});
		
		lvlButton.add(new Image(UiAssetData.getRegion("levelicon")));
		
		Table infoTable = new Table();
		infoTable.defaults().pad(5);
		// The world number is looked up as a region named by its digits, followed by a hyphen
		// image and then the level number added through UiAssetData.
		infoTable.add(new Image(UiAssetData.getRegion(String.valueOf(currentInfo.worldIndex))));
		infoTable.add(new Image(UiAssetData.getRegion("hyphen")));
		UiAssetData.addNumberToTable(infoTable, currentInfo.levelIndex);
		
		// Half the stage acts only as a minimum size; the setSize below grows the table when its
		// content needs more room.
		t.setWidth(m_Stage.getWidth() * 0.5f);
		t.setHeight(m_Stage.getHeight() * 0.5f);
		t.setBackground(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		t.defaults().pad(8);
		// The banner and the info row span both columns, so the two buttons share the last row
		// side by side.
		t.add(new Image(UiAssetData.getRegion("failtext"))).colspan(2).expand().center();
		t.row().expand();
		t.add(infoTable).colspan(2).center();
		t.row().expand();
		t.add(retryButton).center();
		t.add(lvlButton).center();
		// Packs to the content, but no smaller than half the stage set above.
		t.setSize(Math.max(t.getWidth(), t.getPrefWidth()), Math.max(t.getHeight(), t.getPrefHeight()));
		
		// Centers the sized table on the stage, so its size must be set first.
		t.setX(m_Stage.getWidth() / 2 - t.getWidth() * 0.5f);
		t.setY(m_Stage.getHeight() / 2 - t.getHeight() * 0.5f);
		
		m_Stage.addActor(t);
	}
	
	
	@Override
	public void onBackButtonUp() {
		// Same page calculation as the level button's click handler.
		int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
		int index = MathUtils.floor((m_CurrentInfo.levelIndex - 1) / (float)levelsPerPage);
		m_Game.setScreen(new LevelSelectionScreen(m_Game, m_CurrentInfo.worldIndex, index));
	}

}
