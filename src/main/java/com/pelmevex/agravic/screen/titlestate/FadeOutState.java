/*
 * Fades the title background and two named GUI tables out together over fadeTime, then hands the
 * game to the next screen. update accumulates time and performs the switch, while render derives
 * one brightness value from that time and applies it to both the batch and the tables.
 */
package com.pelmevex.agravic.screen.titlestate;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.pelmevex.agravic.gui.BaseGui;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.Screen;

public class FadeOutState implements ITitleState
{
	private final Game m_Game;
	private final TextureRegion m_BGRegion;
	private final Screen m_NextScreen;
	private float m_PassedTime;
	private float m_FadeTime;
	private final BaseGui m_Gui;
	private Table m_ModeTable;
	private Table m_SettingsTable;
	
	public FadeOutState( Game game, TextureRegion bgRegion, Screen nextScreen, BaseGui gui, float fadeTime )
	{
		m_Game = game;
		m_BGRegion = bgRegion;
		m_NextScreen = nextScreen;
		m_Gui = gui;
		m_FadeTime = fadeTime;
		// The tables are looked up by actor name once, at construction; render writes their alpha
		// every frame, so both names must exist in the stage root.
		m_ModeTable = m_Gui.getStage().getRoot().findActor( "selectiontable" );
		m_SettingsTable = m_Gui.getStage().getRoot().findActor( "settingstable" );
	}
	
	@Override
	public void update(float deltaTime)
	{
		m_PassedTime += deltaTime;
		if ( m_PassedTime >= m_FadeTime )
		{
			m_Game.setScreen(m_NextScreen);
		}
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		// Clamped at zero, so overshoot cannot go negative; for example 1.5 s into a 1 s fade
		// gives -0.5, which becomes 0.
		float brightness = Math.max( 1.0f - m_PassedTime/m_FadeTime, 0.0f );
		batch.begin();
		batch.setColor( 1.0f, 1.0f, 1.0f, brightness );
		batch.draw( m_BGRegion, 0.0f, 0.0f, GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits() );
		batch.end();
		m_ModeTable.getColor().a = brightness;
		m_SettingsTable.getColor().a = brightness;
		// The GUI is presented after the background batch has ended, so the fading tables draw
		// over the background.
		m_Gui.present( deltaTime );
	}

}
