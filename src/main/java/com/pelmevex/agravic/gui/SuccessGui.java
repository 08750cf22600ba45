/*
 * Builds the level-complete dialog, a centred window with a title, a mode-specific result and
 * retry, level-selection and next buttons, and sends the back button to level selection. Normal
 * and hardcore show a medal or its placeholder; time trial shows a trophy for the play time and a
 * time table that blinks when that time beats the stored best. Retry and next both create a new
 * GameWorld, load the level file into it and switch to a GameScreen, while the level-selection
 * paths open the page holding the current level.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.savegame.TTSaveGame;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.LevelSelectionScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;

public class SuccessGui extends BaseGui implements IBackButtonProcessor
{
	private boolean m_HasNewBestTime = false;
	private float m_PassedTime = 0;
	private TimeTable m_TimeTable = null;
	private final Game m_Game;
	private LevelInfo m_CurrentInfo;

	public SuccessGui(final LevelInfo currentInfo, final Game game, GameWorld world)
	{			
		// Callers without a play time get 0; play time is only read in the time-trial branch.
		this(currentInfo, game, world, 0);
	}
	
	public SuccessGui(LevelInfo currentInfo, Game game, GameWorld world, float playTime)
	{
		m_Game = game;		
		m_CurrentInfo = currentInfo;
		createGui(currentInfo, game, world, playTime);
	}
	
	@Override
	public void update(float deltaTime)
	{
		if(m_HasNewBestTime)
		{
			// Blinks once per second: visible while the fractional part of the elapsed time is at
			// most 0.5, e.g. 1.3 s shows and 1.7 s hides. m_TimeTable is only set, and
			// m_HasNewBestTime only true, in time trial.
			if((m_PassedTime += deltaTime) % 1.0f <= 0.5f)
				m_TimeTable.getColor().a = 1.0f;
			else
				m_TimeTable.getColor().a = 0.0f;
		}
	}
		
	private void createGui(final LevelInfo currentInfo, final Game game, GameWorld world, float playTime)
	{				
		// add retry, next, and level selection buttons
		Button retryButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		retryButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// retry
				boolean medalUnlocked = false;
				// Time trial never looks up medals and always loads the world with medals locked.
				if(game.getGameMode() != GameMode.MODE_TIMETRIAL)
					medalUnlocked = game.getCurrentModeSaveGame().isMedalUnlocked(currentInfo.worldIndex, currentInfo.levelIndex);
							
				GameWorld world = new GameWorld(game, medalUnlocked);
				WorldLoader.load(game, world, AssetData.getLevelFileHandle(currentInfo));
				game.setScreen(new GameScreen(game, world, currentInfo));
			}			
		});			
		retryButton.add(new Image(UiAssetData.getRegion("retryicon")));
		retryButton.pack();			
		
		// level selection button
		final int levelsPerPage = LevelSelectionModel.getLevelsPerPage();		
		// Page of level selection holding the current level: with 10 levels per page, level 10
		// gives floor(0.9) = 0 and level 11 gives 1.
		final int selectionIndex = MathUtils.floor((float)(currentInfo.levelIndex-1) / levelsPerPage);
			
		Button lvlButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		lvlButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				
				game.setScreen(new LevelSelectionScreen(game, currentInfo.worldIndex, selectionIndex));
			}			
		});			
		lvlButton.add(new Image(UiAssetData.getRegion("levelicon")));
		lvlButton.pack();
		
		// next button
		Button nextButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		nextButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				
				// Works on a copy so currentInfo, still needed by the fallback, is not advanced;
				// if incrementLevelInfo reports no next level, level selection opens instead.
				LevelInfo info = new LevelInfo(currentInfo.worldIndex, currentInfo.levelIndex);
				if(LevelSelectionModel.incrementLevelInfo(info))
				{
					// next
					boolean medalUnlocked = false;
					if(game.getGameMode() != GameMode.MODE_TIMETRIAL)
						medalUnlocked = game.getCurrentModeSaveGame().isMedalUnlocked(info.worldIndex, info.levelIndex);
								
					GameWorld world = new GameWorld(game, medalUnlocked);
					WorldLoader.load(game, world, AssetData.getLevelFileHandle(info));
					game.setScreen(new GameScreen(game, world, info));
				}
				else
				{
					// level selection
					game.setScreen(new LevelSelectionScreen(game, currentInfo.worldIndex, selectionIndex));
				}
			}			
		});			
		nextButton.add(new Image(UiAssetData.getRegion("nexticon")));
		nextButton.pack();
		// A second copy, advanced at build time and used only for the time-trial lock test below.
		LevelInfo info = new LevelInfo(currentInfo.worldIndex, currentInfo.levelIndex);
		LevelSelectionModel.incrementLevelInfo(info);
		
		if(((currentInfo.levelIndex == LevelSelectionModel.getLevelsPerWorld()) ||
			(game.getGameMode() == GameMode.MODE_TIMETRIAL) && 
			(game.getNormalSaveGame().isLevelBeat(info.worldIndex, info.levelIndex) == false)))
		{
			// Precedence makes this last-level-of-world OR (time trial AND next level not beaten
			// in normal mode): next is dimmed and untouchable at a world's end, and in time trial
			// a level is reachable only once normal mode has beaten it.
			nextButton.setTouchable(Touchable.disabled);
			nextButton.getColor().a = 0.3f;
		}
		
		// create main table
		Table t = new Table();
		t.setBackground(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));	
		t.defaults().pad(4);
		t.add(); // assure that next row starts with a new cell
		t.row();
		
		// add title
		Image successImg = new Image(UiAssetData.getRegion("successtext"));
		// Spanning three columns keeps the title and result centred over the three buttons.
		t.add(successImg).colspan(3).expand();
		t.row();
				
		// create gui based on game modus
		switch(game.getGameMode())
		{
		case MODE_NORMAL:
		case MODE_HARDCORE:
			TextureRegion region;
						
			// medal status
			if(world.isMedalUnlocked())
				region = UiAssetData.getRegion("medal");
			else
				region = UiAssetData.getRegion("medalplaceholder");
				
			Image medalImg = new Image(region);
			t.add(medalImg).colspan(3).center();
			
			break;
			
		case MODE_TIMETRIAL:
			// time trophy
			t.add(getTrophyImage(world.getTimeTrophy(playTime))).colspan(3).center();
			t.row();
			
			// time table
			m_TimeTable = new TimeTable(playTime, false);			
			t.add(m_TimeTable).colspan(3).center();
			// Only a strictly lower time counts as a new best, so equalling the stored time does
			// not blink.
			m_HasNewBestTime = (playTime < game.getTTSaveGame().getBestTime(currentInfo));
			
			break;
		}
		
		// add buttons
		t.row().expand();
		t.add(retryButton);
		t.add(lvlButton);
		t.add(nextButton);
		t.pack();
		// Centres the packed table on the stage, truncated to whole pixels.
		t.setX((int)(m_Stage.getWidth() / 2 - t.getWidth() * 0.5f));
		t.setY((int)(m_Stage.getHeight() / 2 - t.getHeight() * 0.5f));
		
		m_Stage.addActor(t);
	}
	
	/**
	 * TROPHY_NONE shows the bronze icon at 30% alpha as an unearned placeholder.
	 */
	private static Image getTrophyImage(TTSaveGame.TimeTrophy tt)
	{
		Image ttImg = new Image();
		
		switch(tt)
		{
		case TROPHY_NONE:
			ttImg.setDrawable(new TextureRegionDrawable(UiAssetData.getRegion("stopwatchbronze")));
			ttImg.getColor().a = 0.3f;
			break;
		case TROPHY_BRONZE:
			ttImg.setDrawable(new TextureRegionDrawable(UiAssetData.getRegion("stopwatchbronze")));
			break;
		case TROPHY_SILVER:
			ttImg.setDrawable(new TextureRegionDrawable(UiAssetData.getRegion("stopwatchsilver")));	
			break;
		case TROPHY_GOLD:
			ttImg.setDrawable(new TextureRegionDrawable(UiAssetData.getRegion("stopwatchgold")));	
			break;
		}
		
		return ttImg;
	}
	
	@Override
	public void onBackButtonUp()
	{
		// Same page computation as the level button, using the stored fields since the
		// constructor's locals are out of scope here.
		final int levelsPerPage = LevelSelectionModel.getLevelsPerPage();		
		final int selectionIndex = MathUtils.floor((float)(m_CurrentInfo.levelIndex-1) / levelsPerPage);
		m_Game.setScreen(new LevelSelectionScreen(m_Game, m_CurrentInfo.worldIndex, selectionIndex));
	}
}
