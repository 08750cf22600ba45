/*
 * Heads-up display for a time-trial run: a menu button at top left, a running clock in the centre,
 * and at the right the next trophy with its target time above the player's best time. The menu
 * button and the back button both switch the game screen to a paused state that is given the
 * previous state. When ads are shown, an AdLoadRunnable is started on a new thread with this
 * object, and onAdLoad places any button it receives.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.AdLoadRunnable;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.IAdReceivable;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.screen.gamestate.PausedState;
import com.pelmevex.agravic.world.GameWorld;

public class TimeTrialGameGui extends BaseGui implements IBackButtonProcessor, IAdReceivable {
	private TimeTable timeTable;
	private final Game m_Game;
	private final GameScreen m_GameScreen;
	private final GameWorld m_World;
	/**
	 * State given to PausedState by the back button. The menu button uses the same value through
	 * the createGui parameter.
	 */
	private final IGameState m_LastState;

	public TimeTrialGameGui(Game game, GameScreen gameScreen,
			GameWorld world, IGameState lastState, float bestTime) {
		m_Game = game;
		m_GameScreen = gameScreen;
		m_World = world;
		m_LastState = lastState;
		createGui(lastState, bestTime);
	}
	
	@Override
	public void update(float delta)
	{
		// Each call advances the running clock by delta seconds.
		timeTable.addSeconds(delta);
	}
	
	protected void createGui(final IGameState lastState, float bestTime) {
		if (m_Game.isShowingAds())
			new Thread(new AdLoadRunnable(m_Game.getActionResolver(), this)).start();
		
		// Starts at zero. Only this table is advanced in update, while the target and best times
		// stay fixed.
		timeTable = new TimeTable(0, false);
		Table trophyTable = getNextTrophyTable(bestTime);
		
		trophyTable.row();
		trophyTable.add(new Image(UiAssetData.getRegion("playersmall")));
		trophyTable.add(new TimeTable(bestTime, true));

		Button menuButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		menuButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				m_GameScreen.setGameState(new PausedState(m_Game, m_GameScreen, m_World, lastState));
			}
		});
		
		menuButton.add(new Image(UiAssetData.getRegion("menuicon")));
		
		Table table = new Table();
		table.top();
		table.setWidth(m_Stage.getWidth());
		table.setHeight(m_Stage.getHeight());
		table.pad(10);
		// A single row across the stage width, with its items pinned to the top.
		table.row().expandX().top();
		table.add(menuButton).top().left();
		table.add(timeTable).center();
		table.add(trophyTable).center().right();
		
		m_Stage.addActor(table);
	}
	
	@Override
	public void onBackButtonUp() {
		m_GameScreen.setGameState(new PausedState(m_Game, m_GameScreen, m_World, m_LastState));
	}

	// Shows the next trophy to reach and its target time
	private Table getNextTrophyTable(float bestTime) {
		Table t = new Table();
		t.pad(5);
		TextureRegion trophyRegion = null;
		float nextTime = 0;
		
		// Maps the held trophy to the next one: none aims at bronze, bronze at silver, and silver
		// or gold both show gold.
		switch(m_Game.getTTSaveGame().getTimeTrophy(m_GameScreen.getLevelInfo())) {
			case TROPHY_NONE:
				trophyRegion = UiAssetData.getRegion("stopwatchbronzesmall");
				nextTime = m_World.getBronzeTime();
				break;
			case TROPHY_BRONZE:
				trophyRegion = UiAssetData.getRegion("stopwatchsilversmall");
				nextTime = m_World.getSilverTime();
				break;
			case TROPHY_SILVER:
			case TROPHY_GOLD:
				trophyRegion = UiAssetData.getRegion("stopwatchgoldsmall");
				nextTime = m_World.getGoldTime();
				break;
			default:
				break;
		}	
		t.add(new Image(trophyRegion));
		t.add(new TimeTable(nextTime, true));
			
		return t;
	}
	
	@Override
	public void onAdLoad(Button adButton) {
		// The ad button goes to the bottom-left corner of the stage.
		adButton.setX(0);
		adButton.setY(0);
		m_Stage.addActor(adButton);
	}
}
