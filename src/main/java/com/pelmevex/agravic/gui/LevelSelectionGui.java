/*
 * Builds the paged level grid for one world on top of the scrolling page GUI. Each page table
 * receives its share of level buttons: playable ones open the level in a new GameScreen, and
 * locked ones are dimmed and cannot be touched. A dot row at the bottom tracks the page nearest to
 * the current scroll, and a back button returns to world selection. update recomputes that page
 * each frame and refreshes the dots only when it changes.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.WorldSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

public class LevelSelectionGui extends ScrollableScreenGui {
	private DotTable 			m_DotTable;
	/**
	 * Page last shown by the dots. It starts at 0 while the dots start at screenIndex, so a
	 * non-zero start index triggers one refresh on the first update.
	 */
	private int	 				m_LastIndex;
	private final int 			HORIZONTAL_LVL_COUNT = 5;
	private TextureRegion		m_MedalRegion; 				
	private TextureRegion 		m_MedalPlaceholderRegion;

	public LevelSelectionGui(Game game, int world, int screenIndex) {
		super(LevelSelectionModel.getPagesPerWorld(), screenIndex);
		m_MedalRegion = UiAssetData.getRegion("medalsmall");
		m_MedalPlaceholderRegion = UiAssetData.getRegion("medalplaceholdersmall");
		
		createGui(game, world, screenIndex);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Nearest page from the scroll offset: a displacement of -1.6 stage widths rounds to page
		// 2, and the clamp then keeps the result within 0..pagesPerWorld-1 when scrolled past
		// either end.
		int index = MathUtils.round(-getDisplacement() / m_Stage.getWidth()); 
		index = Math.max(Math.min(index, LevelSelectionModel.getPagesPerWorld()-1), 0);
		
		if (index != m_LastIndex) {
			m_DotTable.updateDots(index);
			m_LastIndex = index;
		}
	}


	private void createGui(final Game game, final int world, int screenIndex) {
		int pagesPerWorld = LevelSelectionModel.getPagesPerWorld();
		int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
		LevelInfo lastBeatLevel = game.getCurrentModeSaveGame().getLastBeatLevel();
		// The record is copied so that incrementing it leaves the save game's own record alone;
		// the advanced copy marks the last playable level.
		LevelInfo lastUnlockedLevel = new LevelInfo(lastBeatLevel.worldIndex, lastBeatLevel.levelIndex);
		LevelSelectionModel.incrementLevelInfo(lastUnlockedLevel);

		// Shrinks the page group to 80% of its height, e.g. 500 becomes 400.
		getTableGroup().setHeight(getTableGroup().getHeight() / 100 * 80);

		int levelCounter = 1;
		// levelCounter is not reset per page, so page i takes levels (i-1)*levelsPerPage+1 through
		// i*levelsPerPage.
		for (int i = 1; i <= pagesPerWorld; ++i) {
			Table table = getScreenTable(i-1);
			table.padTop(table.getHeight() * 0.06f);
			table.padLeft(table.getWidth() * 0.11f);
			table.padRight(table.getWidth() * 0.11f);
			table.padBottom((int)(table.getHeight() / 100 * 20));
			table.defaults().space(table.getHeight() * 0.05f, table.getWidth() * 0.05f, table.getHeight() * 0.05f, table.getWidth() * 0.05f);
			
			for (; levelCounter <= i * levelsPerPage; ++levelCounter) {
				Stack levelStack;
				
				// Locking compares the world first: any later world is locked, any earlier world
				// is fully playable, and in the same world only levels up to the unlocked index
				// are playable.
				if (world > lastUnlockedLevel.worldIndex) {
					levelStack = createDisabledLevelStack(levelCounter);
				}
				else if (world < lastUnlockedLevel.worldIndex) {
					levelStack = createLevelStack(game, world, levelCounter, game.getCurrentModeSaveGame().isMedalUnlocked(world, levelCounter));
				}
				else { // same world
					if (levelCounter > lastUnlockedLevel.levelIndex) {
						levelStack = createDisabledLevelStack(levelCounter);
					}
					else {
						levelStack = createLevelStack(game, world, levelCounter, game.getCurrentModeSaveGame().isMedalUnlocked(world, levelCounter));
					}
				}
				table.add(levelStack).expand();
				// Rows break on the running level count, not on the position within the page.
				if (levelCounter % HORIZONTAL_LVL_COUNT == 0) table.row();
			}
		}
		
		Button backButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		backButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new WorldSelectionScreen(game, world));
			}
		});
		
		m_DotTable = new DotTable(LevelSelectionModel.getPagesPerWorld(), screenIndex);
		// Centered on the screen width from Gdx.graphics rather than on the stage width.
		m_DotTable.setX(Gdx.graphics.getWidth() / 2f - m_DotTable.getWidth() / 2f);
		m_DotTable.setY(10);
		m_Stage.addActor(m_DotTable);
		
		backButton.add(new Image(UiAssetData.getRegion("backicon")));
		backButton.pack();
		
		backButton.setX(Gdx.graphics.getWidth() - 20 - backButton.getWidth()); 
		backButton.setY(10);
		m_Stage.addActor(backButton);
	}

	
	private Stack createLevelStack(final Game game, final int world, final int level, final boolean hasMedal) {
		Stack s = new Stack();
		final ImageButton button = new ImageButton(new TextureRegionDrawable(UiAssetData.getDefaultLvlButton()));
		button.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				// A click starts the level only if the pages were not being dragged and the
				// release point lies inside the button.
				if (!isDragged()) {
					if (x >= 0 && y >= 0 && x <= button.getWidth() && y <= button.getHeight()) {  
						GameWorld gameWorld = new GameWorld(game, hasMedal);
						
						LevelInfo info = new LevelInfo(world, level);
						WorldLoader.load(game, gameWorld, AssetData.getLevelFileHandle(info));
						game.setScreen(new GameScreen(game, gameWorld, info));
					}
				}
			}
		});
		
		button.setTouchable(Touchable.enabled);
		s.addActor(button);
		
		TextureRegion region = hasMedal ? m_MedalRegion : m_MedalPlaceholderRegion; 						
		Table t = new Table();
		// The number overlay ignores touches, so taps fall through to the button beneath it in the
		// stack.
		t.setTouchable(Touchable.disabled);
		t.row().padTop(Value.percentHeight(0.02f, t));
		UiAssetData.addNumberToTable(t, level);
		t.row().padTop(Value.percentHeight(0.22f, t));
		t.add(new Image(region)).colspan(2);
		s.addActor(t);
		s.pack();

		return s;
	}
	

	private Stack createDisabledLevelStack(int level) {
		ImageButton button = new ImageButton(new TextureRegionDrawable(UiAssetData.getDefaultLvlButton())); 
		button.setTouchable(Touchable.disabled);
		
		Stack s = new Stack();
		s.addActor(button);
		// Alpha 0.4 dims the whole locked stack, which shows the placeholder medal and has no
		// listener.
		s.getColor().a = 0.4f;

		Table t = new Table();
		t.row().padTop(Value.percentHeight(0.02f, t));
		UiAssetData.addNumberToTable(t, level);
		t.row().padTop(Value.percentHeight(0.22f, t));
		t.add(new Image(m_MedalPlaceholderRegion)).colspan(2);
		s.addActor(t);
		s.pack();

		return s;
	}

}
