/*
 * Shows one horizontally scrollable page per world, each with a world button and a progress count,
 * over a background that cross-fades between world images while the pages move. The constructor
 * builds the pages, the page dots and the back button, then installs a ScrollableInputProcessor
 * that is given this screen as its back-button handler. update turns the GUI's scroll displacement
 * into the page index for the dots and into two background indices, and present draws both
 * backgrounds with a blend alpha taken from the same displacement. Picking a world opens its level
 * selection and saves level 1 of it as the last played level.
 */
package com.pelmevex.agravic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.pelmevex.agravic.gui.DotTable;
import com.pelmevex.agravic.gui.ScrollableInputProcessor;
import com.pelmevex.agravic.gui.ScrollableScreenGui;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.savegame.SaveGame;
import com.pelmevex.agravic.savegame.TTSaveGame;

public class WorldSelectionScreen extends Screen implements IBackButtonProcessor
{
	private ScrollableScreenGui				m_Gui;

	private DotTable						m_DotTable;
	/**
	 * Holds the page the dots last showed, so the dots are redrawn only when the rounded page
	 * changes.
	 */
	private int								m_LastIndex;

	/**
	 * Backgrounds are indexed by the clamped page indices computed in update.
	 */
	private TextureRegion[]					m_BGRegionArray		= UiAssetData.getWorldBGRegionArray();
	private SpriteBatch						m_SpriteBatch;
	
	/**
	 * The first background is drawn opaque and the second is blended over it; update keeps both
	 * within 0 to worldCount-1.
	 */
	private int m_FirstBGIndex;
	private int m_SecondBGIndex;
	
	public WorldSelectionScreen(final Game p_Game, final int p_WorldNr)
	{
		super(p_Game);

		m_SpriteBatch = new SpriteBatch();
		
		createGui(p_Game, p_WorldNr);
		Gdx.input.setInputProcessor(new ScrollableInputProcessor(m_Gui, this));
	}

	public void update(float deltaTime)
	{
		m_Gui.update(deltaTime);
		
		// Get World Index
		float pagePosition = Math.abs(m_Gui.getDisplacement() / m_Gui.getStage().getWidth());
		// Displacement is in stage pixels, so dividing it by the page width gives a fractional
		// page: -1200 / 800 = 1.5, which rounds to page 2.
		int index = MathUtils.round(pagePosition);
		
		// Range Check
		index = Math.max(Math.min(index, LevelSelectionModel.getWorldCount()-1), 0);

		if (index != m_LastIndex)
		{
			m_DotTable.updateDots(index);
			m_LastIndex = index;
		}
		
		// The floored page is the one being left and the next page is the one sliding in, so 1.5
		// gives 1 and 2. On the last page both clamp to worldCount-1, and the same image is drawn
		// twice.
		m_FirstBGIndex  = MathUtils.floor(pagePosition);
		m_FirstBGIndex = Math.min(m_FirstBGIndex, LevelSelectionModel.getWorldCount()-1);
		m_FirstBGIndex = Math.max(m_FirstBGIndex, 0);
		m_SecondBGIndex = m_FirstBGIndex + 1;
		m_SecondBGIndex = Math.min(m_SecondBGIndex, LevelSelectionModel.getWorldCount()-1);
		m_SecondBGIndex = Math.max(m_SecondBGIndex, 0);
	}

	public void present(float deltaTime)
	{
		Gdx.gl.glClearColor(0.9f, 0.9f, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		m_SpriteBatch.begin();
		m_SpriteBatch.setColor(Color.WHITE);
		// The backgrounds fill the window in pixels through the batch's default projection and are
		// drawn before the GUI, so the widgets sit on top.
		m_SpriteBatch.draw(m_BGRegionArray[m_FirstBGIndex], 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The blend alpha is the fraction scrolled past the first page: |-1200 % 800| / 800 = 400
		// / 800 = 0.5, so the incoming background is half visible; at an exact page boundary it is
		// 0.
		m_SpriteBatch.setColor(1, 1, 1, Math.abs(m_Gui.getDisplacement()%m_Gui.getStage().getWidth()) / m_Gui.getStage().getWidth());
		m_SpriteBatch.draw(m_BGRegionArray[m_SecondBGIndex], 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		m_SpriteBatch.end();
		
		m_Gui.present(deltaTime);
	}

	public void pause()
	{

	}

	public void resume()
	{

	}

	public void dispose()
	{
		m_Gui.dispose();
		m_SpriteBatch.dispose();
	}

	private void createGui(final Game p_Game, final int p_WorldNr)
	{
		// Worlds are numbered from 1 and pages from 0, so the start page is p_WorldNr - 1.
		m_Gui = new ScrollableScreenGui(LevelSelectionModel.getWorldCount(), p_WorldNr - 1);

		for (int i = 0; i < LevelSelectionModel.getWorldCount(); i++)
		{
			final int world = i + 1;
			Table table = m_Gui.getScreenTable(i);

			Button worldButton = createWorldButton(p_Game, world);

			Table t;
			// Time trial shows the gold trophies earned, and every other mode shows the unlocked
			// medals, both out of the levels per world.
			switch (p_Game.getGameMode())
			{
			case MODE_TIMETRIAL:
				t = createTimeTrophyTable(world);
				break;

			default:
				t = createMedalTable(world);
				break;
			}

			// The count table goes on the row that createWorldButton opened below the world image.
			worldButton.add(t).colspan(2);
			worldButton.pack();
			table.add(worldButton).expand().center();
		}

		m_DotTable = new DotTable(LevelSelectionModel.getWorldCount(), p_WorldNr - 1);
		// The dots are centred horizontally 10 pixels above the bottom; the back button below sits
		// 20 pixels from the right edge at the same height.
		m_DotTable.setX(Gdx.graphics.getWidth() / 2.0f - m_DotTable.getWidth() / 2.0f);
		m_DotTable.setY(10);
		m_Gui.getStage().addActor(m_DotTable);

		Button backButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		backButton.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				// This leads to a new title screen, the same target as the hardware back key in
				// onBackButtonUp.
				p_Game.setScreen(new TitleScreen(m_Game));
			}
		});

		backButton.add(new Image(UiAssetData.getRegion("backicon")));
		backButton.pack();

		backButton.setX(Gdx.graphics.getWidth() - 20 - backButton.getWidth());
		backButton.setY(10);
		m_Gui.getStage().addActor(backButton);
	}

	private Table createTimeTrophyTable(final int p_World)
	{
		Table t = new Table();
		UiAssetData.addNumberToTable(t, getGoldTrophyCount(p_World));
		t.add(new Image(UiAssetData.getRegion("slash")));
		UiAssetData.addNumberToTable(t, LevelSelectionModel.getLevelsPerWorld());
		t.add(new Image(UiAssetData.getRegion("stopwatchgold"))).padLeft(Value.percentWidth(0.05f, t));
		t.pack();
		return t;
	}

	private Table createMedalTable(final int p_World)
	{
		Table t = new Table();
		UiAssetData.addNumberToTable(t, getMedalCount(p_World));
		t.add(new Image(UiAssetData.getRegion("slash")));
		UiAssetData.addNumberToTable(t, LevelSelectionModel.getLevelsPerWorld());
		t.add(new Image(ObjectAssetData.getRegion("medal"))).padLeft(Value.percentWidth(0.05f, t));
		t.pack();
		return t;
	}
	
	private int getGoldTrophyCount(int p_WorldNr)
	{
		TTSaveGame sg = m_Game.getTTSaveGame();
		int counter = 0;
		// Counts the levels 1 to levelsPerWorld of this world that hold a gold time trophy,
		// reusing one LevelInfo by rewriting its level index on each pass.
		LevelInfo info = new LevelInfo(p_WorldNr, 1);
		
		for(int i = 1; i <= LevelSelectionModel.getLevelsPerWorld(); i++)
		{
			info.levelIndex = i;
			
			if(sg.getTimeTrophy(info) == TTSaveGame.TimeTrophy.TROPHY_GOLD)
				counter++;			
		}
		
		return counter;
	}
	
	private int getMedalCount(int p_WorldNr)
	{
		// Medals are read from the save game of the current mode, with levels numbered from 1.
		SaveGame sg = m_Game.getCurrentModeSaveGame();  
		int counter = 0;
		
		for(int i = 1; i <= LevelSelectionModel.getLevelsPerWorld(); i++)
		{
			if(sg.isMedalUnlocked(p_WorldNr, i))
				counter++;			
		}
		
		return counter;
	}

	@Override
	public void onBackButtonUp()
	{
		m_Game.setScreen(new TitleScreen(m_Game));
	}
	
	private Button createWorldButton(final Game game, final int world)
	{
		final Button worldButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		worldButton.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				// A release that ends a page swipe is ignored, and so is one outside the button,
				// whose local bounds run from 0 to its width and height.
				if (m_Gui.isDragged() == false)
				{
					if (x >= 0 && y >= 0 && x <= worldButton.getWidth() && y <= worldButton.getHeight())
					{
						game.setScreen(new LevelSelectionScreen(game, world, 0));
						
						// The chosen world's first level is stored as the last played level and
						// saved at once.
						game.getGameSettings().setLastPlayedLevel(new LevelInfo(world, 1));
						game.getGameSettings().save();
					}
				}
			}
		});
		// The padding is 20 pixels scaled by the display factor, truncated to whole pixels.
		worldButton.pad((int) (20.0f * GraphicsHelper.getScaleFactor()));
		worldButton.add(new Image(UiAssetData.getRegion("world" + world)));
		// This starts the row that will receive the count table, padded above by 15% of the
		// button's height.
		worldButton.row().padTop(Value.percentHeight(0.15f, worldButton));
		
		return worldButton;
	}
}
