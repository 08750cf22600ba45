/*
 * Level selection for one world. The game mode picks a normal or time-trial GUI, and that GUI
 * handles updating, drawing and scrolling input. The screen itself draws the world's background
 * stretched over the display behind the GUI. The back button returns to world selection with this
 * world chosen.
 */
package com.pelmevex.agravic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.gui.LevelSelectionGui;
import com.pelmevex.agravic.gui.ScrollableInputProcessor;
import com.pelmevex.agravic.gui.ScrollableScreenGui;
import com.pelmevex.agravic.gui.TTLevelSelectionGui;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.UiAssetData;

public class LevelSelectionScreen extends Screen implements
		IBackButtonProcessor
{	
	private final int m_World;
	private TextureRegion m_BGRegion;
	private SpriteBatch m_SpriteBatch;
	private ScrollableScreenGui m_GUI;
	
	public LevelSelectionScreen (Game game, int world, int screenIndex)
	{
		super(game);

        m_World = world;
		m_BGRegion = UiAssetData.getWorldBGRegion(world);
		
		m_SpriteBatch = new SpriteBatch();
		// Any other mode leaves m_GUI null, which would fail in the input processor and in update.
		switch (game.getGameMode())
		{
		case MODE_NORMAL:
		case MODE_HARDCORE:	
			m_GUI = new LevelSelectionGui(game, world, screenIndex);
			break;
		case MODE_TIMETRIAL:
			m_GUI = new TTLevelSelectionGui(game, world, screenIndex);
			break;
		default:
			break;
		}
		
		// Touch and scroll input goes to the GUI, and back button events come to this screen.
		Gdx.input.setInputProcessor(new ScrollableInputProcessor
				(m_GUI, this));
		
	}
	
	@Override
	public void update(float deltaTime)
	{
		m_GUI.update(deltaTime);
	}
	
	@Override
	public void present(float deltaTime)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		renderBackground();
		
		m_GUI.present(deltaTime);
	}

	private void renderBackground()
	{
		m_SpriteBatch.begin();
		
		m_SpriteBatch.setColor(1, 1, 1, 1);	
		// Uses pixel sizes, which match the batch's default screen projection.
		m_SpriteBatch.draw(m_BGRegion, 0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		
		m_SpriteBatch.end();
	}
	
	@Override
	public void pause()
	{	
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		m_SpriteBatch.dispose();
		m_GUI.dispose();
	}

	@Override
	public void onBackButtonUp()
	{
		// Reopens world selection on the world this screen was showing.
		m_Game.setScreen(new WorldSelectionScreen(m_Game, m_World));
	}
}
