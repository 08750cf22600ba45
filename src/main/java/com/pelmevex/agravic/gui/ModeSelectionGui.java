/*
 * Builds the title-screen menu on the inherited stage: a full-stage table with normal, hardcore
 * and time-trial buttons and an ads-removal button, a sound and vibration column in the
 * bottom-left, and a rating button in the bottom-right when a market URL exists. Each mode button
 * swaps the shared UiAssetData default window patch and level button for that mode's look, sets
 * the game mode, hands the title screen a WorldSelectionScreen, and puts the title screen into
 * FadeOut. The settings buttons flip a flag in the shared GameSettings and redraw their icon from
 * the new value.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.LevelSelectionModel;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.savegame.GameSettings;
import com.pelmevex.agravic.screen.TitleScreen;
import com.pelmevex.agravic.screen.WorldSelectionScreen;

public class ModeSelectionGui extends BaseGui
{		
	public ModeSelectionGui(Game game, TitleScreen titleScreen)
	{
		createGui(game, titleScreen);				
	}		
	
	private void createGui(final Game game, final TitleScreen titleScreen)
	{
		//// create mode selection buttons
		Table t = new Table();
		t.setName("selectiontable");
		// Sizing the table to the whole stage makes the 0.7 percentWidth values below resolve to
		// 70% of the stage width, e.g. 560 px on an 800 px stage, and keeps the rows centred on
		// screen.
		t.setWidth(m_Stage.getWidth());
		t.setHeight(m_Stage.getHeight());
		t.defaults().pad(5);
		
		// normal
		Button normalButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		normalButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{				
				// These defaults are shared state: SuccessGui later builds its window and buttons
				// from getDefaultWindowPatch, so the mode picked here also styles that dialog.
				UiAssetData.setDefaultWindowPatch(UiAssetData.getWindowPatch());
				UiAssetData.setDefaultLvlButton(UiAssetData.getNormalLvlButton());
				game.setGameMode(GameMode.MODE_NORMAL);
				// The world selection screen opens on the world of the last played level and is
				// handed to the title screen instead of game.setScreen, so the change goes through
				// the title screen's FadeOut state.
				titleScreen.setNextScreen(new WorldSelectionScreen(game, 
					game.getGameSettings().getLastPlayedLevel().worldIndex));
				titleScreen.setState(TitleScreen.TitleState.FadeOut);
			}
		});		
		normalButton.defaults().pad(5);
		normalButton.add(new Image(UiAssetData.getRegion("player")));
		normalButton.add(new Image(UiAssetData.getRegion("normaltext")));			
		
		// hardcore
		Button hardcoreButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatchHC()));
		hardcoreButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{				
				// Same sequence as the normal button, with the hardcore patch, level button and
				// mode.
				UiAssetData.setDefaultWindowPatch(UiAssetData.getWindowPatchHC());
				UiAssetData.setDefaultLvlButton(UiAssetData.getHCLvlButton());
				game.setGameMode(GameMode.MODE_HARDCORE);
				titleScreen.setNextScreen(new WorldSelectionScreen(game, 
					game.getGameSettings().getLastPlayedLevel().worldIndex));
				titleScreen.setState(TitleScreen.TitleState.FadeOut);
			}
		});				
		hardcoreButton.defaults().pad(5);
		hardcoreButton.add(new Image(UiAssetData.getRegion("playerhc")));
		hardcoreButton.add(new Image(UiAssetData.getRegion("hctext")));		
		
		// time trial
		Button timeTrialButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatchTT()));
		timeTrialButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{				
				UiAssetData.setDefaultWindowPatch(UiAssetData.getWindowPatchTT());
				UiAssetData.setDefaultLvlButton(UiAssetData.getTTLvlButton());
				game.setGameMode(GameMode.MODE_TIMETRIAL);
				titleScreen.setNextScreen(new WorldSelectionScreen(game, 
					game.getGameSettings().getLastPlayedLevel().worldIndex));
				titleScreen.setState(TitleScreen.TitleState.FadeOut);
			}
		});
		timeTrialButton.defaults().pad(5);
		timeTrialButton.add(new Image(UiAssetData.getRegion("stopwatch")));
		timeTrialButton.add(new Image(UiAssetData.getRegion("tttext")));
		
		// remove ads button
		Image adTextImg = new Image(UiAssetData.getRegion("removeadstext"));
		// Built even when ads are off; it is only added to the table when isShowingAds is true.
		Button removeAdsButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		removeAdsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{ 				
				game.getActionResolver().requestPurchase("com.pelmevex.agravic.removeads");
			}			
		});
		removeAdsButton.add(adTextImg);
		removeAdsButton.pack();

		// add to table
		t.add(normalButton).width(Value.percentWidth(0.7f, t));
		
		// hardcore mode stays locked until world 4, level 30 of normal mode is beaten
		if((game.getNormalSaveGame().getLastBeatLevel().worldIndex < LevelSelectionModel.getWorldCount()) ||
			(game.getNormalSaveGame().getLastBeatLevel().levelIndex < LevelSelectionModel.getLevelsPerWorld()))
		{
			// Dimmed to 30% alpha and untouchable, but still laid out so the rows keep their
			// place. With the 4 worlds and 30 levels named above, a last beaten level of world 4
			// level 29 stays locked since 29 < 30, world 3 level 30 since 3 < 4, while world 4
			// level 30 fails both tests and unlocks it.
			hardcoreButton.getColor().a = 0.3f;
			hardcoreButton.setTouchable(Touchable.disabled);
		}
		
		t.row();
		t.add(hardcoreButton).width(Value.percentWidth(0.7f, t));
		t.row();
		t.add(timeTrialButton).width(Value.percentWidth(0.7f, t));
		
		if(game.isShowingAds())
		{
			t.row().padTop(10);
			t.add(removeAdsButton);		
		}
			
		m_Stage.addActor(t);
		
		//// additional game settings
		final GameSettings settings = game.getGameSettings();
		
		// vibration button
		final Image vibImage = new Image(getVibrationRegion(settings.getVibration()));
		Button vibButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		vibButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				
				// Flips the shared setting, then rebuilds the icon from the value just stored so
				// the image always matches the setting.
				settings.setVibration(!settings.getVibration());
				vibImage.setDrawable(new TextureRegionDrawable(getVibrationRegion(settings.getVibration())));
			}			
		});				
		vibButton.add(vibImage);
		vibButton.pack();		
		
		// sound button
		final Image soundImage = new Image(getSoundRegion(settings.getPlaySound()));
		Button soundButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
		soundButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				settings.setPlaySound(!settings.getPlaySound());
				soundImage.setDrawable(new TextureRegionDrawable(getSoundRegion(settings.getPlaySound())));
			}			
		});				
		soundButton.add(soundImage);
		soundButton.pack();
		
		// The settings column sits at (10, 10), the bottom-left corner, with sound above
		// vibration; pack gives it the size of its two buttons since no parent sizes it.
		Table settingsTable = new Table();
		settingsTable.setName("settingstable");
		settingsTable.defaults().pad(2);
		settingsTable.setX(10);
		settingsTable.setY(10);
		settingsTable.add(soundButton);
		settingsTable.row();
		settingsTable.add(vibButton);
		settingsTable.pack();		
		
		m_Stage.addActor(settingsTable);
		
		// The rating button exists only when the action resolver reports a non-empty market URL,
		// and a click opens that same URL.
		if(!game.getActionResolver().getMarketUrl().equals(""))
		{
			Image ratingImage = new Image(UiAssetData.getRegion("star"));
			Button ratingButton = new Button(new NinePatchDrawable(UiAssetData.getWindowPatch()));
			ratingButton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					game.getActionResolver().openUri(game.getActionResolver().getMarketUrl());
				}			
			});				
			ratingButton.add(ratingImage);
			ratingButton.pack();
			// Right-aligns the packed button 15 px from the stage edge, e.g. 800 - 64 - 15 = 721;
			// the int cast keeps it on a whole pixel.
			ratingButton.setX((int)(m_Stage.getWidth() - ratingButton.getWidth() - 15));
			ratingButton.setY(10);
			m_Stage.addActor(ratingButton);
		}
	}
	
	private TextureRegion getVibrationRegion(boolean vibrate)
	{
		return vibrate ? UiAssetData.getRegion("vibrationicon") : UiAssetData.getRegion("novibrationicon");
	}
	
	private TextureRegion getSoundRegion(boolean sound)
	{
		return sound ? UiAssetData.getRegion("soundicon") : UiAssetData.getRegion("nosoundicon");
	}
}
