/*
 * Builds the time-trial level selection for one world as scrolling pages of level tiles, with a
 * page-dot indicator and a back button. The constructor loads the three stopwatch regions before
 * createGui, because both tile builders read them. Levels past the last one beaten in the normal
 * save game are faded and do nothing when touched. Unlocked levels show their trophy from the
 * time-trial save game and open the level on click. update keeps the dots in step with the scroll
 * position.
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
import com.pelmevex.agravic.savegame.TTSaveGame;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.WorldSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

public class TTLevelSelectionGui extends ScrollableScreenGui {
	private DotTable m_DotTable;
	/**
	 * Page the dots last showed. update calls updateDots only when the computed page differs from
	 * it.
	 */
	private int m_LastIndex;
	
	/**
	 * Levels per grid row. The row break tests the running level number, so levels 5, 10, 15 and
	 * so on end a row.
	 */
	private final int HORIZONTAL_LVL_COUNT = 5;
	private TextureRegion m_BronzeWatchRegion;
	private TextureRegion m_SilverWatchRegion;
	private TextureRegion m_GoldWatchRegion;

	public TTLevelSelectionGui(final Game game, final int world, int screenIndex) {
		super(LevelSelectionModel.getPagesPerWorld(), screenIndex);
		m_BronzeWatchRegion = UiAssetData.getRegion("stopwatchbronzesmall");
		m_SilverWatchRegion = UiAssetData.getRegion("stopwatchsilversmall");
		m_GoldWatchRegion = UiAssetData.getRegion("stopwatchgoldsmall");

		createGui(game, world, screenIndex);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);

		// The displacement is negated, divided by the page width and rounded to the nearest page,
		// so -1.6 widths gives page 2. The next line clamps the result to 0 through pagesPerWorld
		// - 1.
		int index = MathUtils.round(-getDisplacement()/m_Stage.getWidth());
		index = Math.max(Math.min(index, LevelSelectionModel.getPagesPerWorld() - 1), 0);
		
		if(index != m_LastIndex) {
			m_DotTable.updateDots(index);
			m_LastIndex = index;
		}
	}
	
	private void createGui(final Game game, final int world, int screenIndex) {
		LevelInfo lvlInfo = new LevelInfo(world, 1);
		int pagesPerWorld = LevelSelectionModel.getPagesPerWorld();
		int levelsPerPage = LevelSelectionModel.getLevelsPerPage();
		LevelInfo lastBeatLevel = game.getNormalSaveGame().getLastBeatLevel();
		
		Stack levelStack;
		// Cuts the page area to 80 percent of its height. The dots and the back button are placed
		// on the stage separately, near the bottom.
		getTableGroup().setHeight(getTableGroup().getHeight() / 100 * 80);
		// lvlCounter is never reset per page, so page i gets levels (i-1)*levelsPerPage+1 through
		// i*levelsPerPage. With 10 per page, page 2 holds levels 11 to 20.
		for(int i = 1, lvlCounter = 1; i <= pagesPerWorld; ++i) {
			Table table = getScreenTable(i-1);
			table.padTop(table.getHeight() * 0.06f);
			table.padLeft(table.getWidth() * 0.11f);
			table.padRight(table.getWidth() * 0.11f);
			// Paddings and spacing are fractions of the page size, so the grid scales with the
			// screen. The bottom padding is truncated to whole pixels.
			table.padBottom((int) (table.getHeight()/100*20));
			table.defaults().space(table.getHeight() * 0.05f, table.getWidth() * 0.05f, table.getHeight() * 0.05f, table.getWidth() * 0.05f);
			
			for(;lvlCounter <= i * levelsPerPage; ++lvlCounter) {
				// A later world than the last beaten one is fully locked, and in that same world
				// only levels up to the beaten index are open. With world 2 level 3 last beaten,
				// world 2 level 4 is locked, world 2 level 3 opens and every level of world 1
				// opens.
				if(world > lastBeatLevel.worldIndex)
					levelStack = createDisabledLevelStack(lvlCounter);
				else if(world >= lastBeatLevel.worldIndex && lvlCounter > lastBeatLevel.levelIndex) 					
					levelStack = createDisabledLevelStack(lvlCounter);
				else {
					// One LevelInfo is reused for every trophy lookup, with only its level index
					// changed.
					lvlInfo.levelIndex = lvlCounter;
					levelStack = createLevelStack(game, world, lvlCounter, game.getTTSaveGame().getTimeTrophy(lvlInfo));
				}
				
				table.add(levelStack).expand();
				
				if(lvlCounter % HORIZONTAL_LVL_COUNT == 0)
					table.row();
			}
		}
			
		Button backButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Returns to world selection for this same world.
				game.setScreen(new WorldSelectionScreen(game, world));
			}
		});
		
		m_DotTable = new DotTable(LevelSelectionModel.getPagesPerWorld(), screenIndex);
		// Centred on the window width, 10 pixels above the bottom.
		m_DotTable.setX(Gdx.graphics.getWidth() / 2f - m_DotTable.getWidth()/2);
		m_DotTable.setY(10);
		m_Stage.addActor(m_DotTable);
		
		backButton.add(new Image(UiAssetData.getRegion("backicon")));
		// Packing first sizes the button to its icon, so the width used next for right alignment
		// is correct.
		backButton.pack();
		backButton.setX(Gdx.graphics.getWidth() - 20 - backButton.getWidth());
		backButton.setY(10);
		m_Stage.addActor(backButton);
	}
	
	/**
	 * Builds a playable tile: the level button with an overlay table showing the level number and
	 * the trophy stopwatch.
	 */
	private Stack createLevelStack(final Game game, final int world, final int level, TTSaveGame.TimeTrophy tt) {
		Stack stack = new Stack();
		final ImageButton button = new ImageButton(new TextureRegionDrawable(UiAssetData.getDefaultLvlButton()));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Ignores a release that ends a page drag or lands outside the button, so swiping
				// between pages never starts a level.
				if(!TTLevelSelectionGui.this.isDragged() && (x >= 0 && y >= 0 && x <= button.getWidth() && y <= button.getHeight()))
				{
					GameWorld gameWorld = new GameWorld(game, false);
					LevelInfo info = new LevelInfo(world, level);
					// The level file is loaded into a fresh world before the game screen is
					// created with that world.
					WorldLoader.load(game, gameWorld, AssetData.getLevelFileHandle(info));
					
					game.setScreen(new GameScreen(game, gameWorld, info));
				}
			}
		});
		
		button.setTouchable(Touchable.enabled);
		stack.addActor(button);
		
		Table textTable = new Table();
		// Lets touches pass through the overlay to the button beneath.
		textTable.setTouchable(Touchable.disabled);
		textTable.row().padTop(Value.percentHeight(0.02f, textTable));
		
		UiAssetData.addNumberToTable(textTable, level);
		textTable.row().padTop(Value.percentHeight(0.22f, textTable));
		textTable.add(createTrophyImage(tt)).colspan(2);
		
		stack.addActor(textTable);
		stack.pack();
		return stack;
	}
	
	/**
	 * Locked tiles keep the same layout but have no listener and an untouchable button. They are
	 * drawn at 40 percent opacity and always show the bronze stopwatch.
	 */
	private Stack createDisabledLevelStack(int level) {
		ImageButton button = new ImageButton(new TextureRegionDrawable(UiAssetData.getDefaultLvlButton()));
		button.setTouchable(Touchable.disabled);
		
		Stack stack = new Stack();
		stack.addActor(button);
		stack.getColor().a = 0.4f;
		
		Table textTable = new Table();
		textTable.row().padTop(Value.percentHeight(0.02f, textTable));
		
		UiAssetData.addNumberToTable(textTable, level);
		textTable.row().padTop(Value.percentHeight(0.22f, textTable));
		textTable.add(new Image(m_BronzeWatchRegion)).colspan(2);
		
		stack.addActor(textTable);
		stack.pack();
		return stack;
	}

	private Image createTrophyImage(TTSaveGame.TimeTrophy tt) {
		Image img;
		TextureRegion reg = m_BronzeWatchRegion;

		// Only NONE, SILVER and GOLD are matched. Any other value, such as TROPHY_BRONZE, keeps
		// the bronze default.
		switch(tt) {
			case TROPHY_NONE:
				reg = m_BronzeWatchRegion;
				break;
			case TROPHY_SILVER:
				reg = m_SilverWatchRegion;
				break;
			case TROPHY_GOLD:
				reg = m_GoldWatchRegion;
				break;
			default:
				break;
		}
		
		img = new Image(reg);

		// No trophy yet shows the bronze watch at 30 percent opacity, so it differs from an earned
		// bronze at full opacity.
		if(tt == TTSaveGame.TimeTrophy.TROPHY_NONE)
			img.getColor().a = 0.3f;
		return img;
	}
}
