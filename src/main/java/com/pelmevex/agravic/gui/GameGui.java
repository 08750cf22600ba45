/*
 * Builds the in-level overlay: a menu button in the top-left that switches the GameScreen into a
 * PausedState, and an optional semi-transparent tutorial animation in the bottom-right. update
 * advances the animation clock each frame. When ads are enabled, a background thread loads an ad
 * and hands its button back through onAdLoad, which pins it to the stage's bottom-left corner. The
 * back button pauses the same way as the menu button, carrying the state captured at construction.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.AdLoadRunnable;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.IAdReceivable;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.screen.gamestate.PausedState;
import com.pelmevex.agravic.world.GameWorld;

public class GameGui extends BaseGui implements IBackButtonProcessor, IAdReceivable {
	private final Game 			m_Game;
	private final GameScreen 	m_GameScreen;
	private final GameWorld		m_World;
	/**
	 * State captured at construction and passed to every PausedState this GUI creates.
	 */
	private final IGameState 	m_LastState;
	private float 				m_StateTime;
	private Animation<TextureRegion> m_TutorialAnimation;
	private Image 				m_TutorialImage;
	
	
	public GameGui(Game game, GameScreen gameScreen, GameWorld world, IGameState lastState, boolean showTutorial) {
		super();
		
		m_Game = game;
		m_GameScreen = gameScreen;
		m_World = world;
		m_LastState = lastState;
		
		createGui(lastState, showTutorial);
	}
	
	
	@Override
	public void update(float delta) {
		m_StateTime += delta;
		
		// Picks the looping key frame for the accumulated time. This runs even when showTutorial
		// was false, because the image exists either way and only its placement in the table is
		// conditional.
		m_TutorialImage.setDrawable(new TextureRegionDrawable(m_TutorialAnimation.getKeyFrame(m_StateTime, true)));
	}
	
	
	protected void createGui(final IGameState lastState, boolean showTutorial) {
		if (m_Game.isShowingAds()) {
			new Thread(new AdLoadRunnable(m_Game.getActionResolver(), this)).start();
		}
		
		Button menuButton = new Button(new NinePatchDrawable(UiAssetData.getDefaultWindowPatch()));
		menuButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
		    	m_GameScreen.setGameState(new PausedState(m_Game, m_GameScreen, m_World, lastState));
			}
		});
		
		menuButton.add(new Image(UiAssetData.getRegion("menuicon")));
		
	    Table table = new Table();
	    table.setWidth(m_Stage.getWidth());
	    table.setHeight(m_Stage.getHeight());
	    table.pad(10);
	    table.defaults().space(10);
	    table.row();
    	table.add(menuButton).expand().top().left();
    	
    	m_TutorialAnimation = UiAssetData.getTutorialAnimation();
    	m_TutorialImage = new Image(m_TutorialAnimation.getKeyFrame(0, true));
    	// Alpha 0.7 on the image color lets the level show through the tutorial.
    	m_TutorialImage.getColor().a = 0.7f;
    	if (showTutorial) 
	    	table.add(m_TutorialImage).expand().bottom().right();

	    m_Stage.addActor(table);
	}

	
	@Override
	public void onBackButtonUp() {
		m_GameScreen.setGameState(new PausedState(m_Game, m_GameScreen, m_World, m_LastState));
	}
	
	
	@Override
	public void onAdLoad(Button adButton) {
		adButton.setX(0);
		adButton.setY(0);
		m_Stage.addActor(adButton);
	}
	
}
