/*
 * Runs a two-phase transition. First the title sprite fades out over half of fadeTime, then every
 * top-level actor of the mode-selection GUI fades in over the other half, after which the title
 * screen switches to ModeSelection. The constructor hides the GUI and installs an input processor
 * at once, so the stage and the back button respond during the fade.
 */
package com.pelmevex.agravic.screen.titlestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pelmevex.agravic.gui.ModeSelectionGui;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.TitleScreen;

public class TitleFadeState implements ITitleState, IBackButtonProcessor
{
	private final TitleScreen m_TitleScreen;
	private TextureRegion m_BGRegion;
	private Sprite m_TitleSprite;
	private float m_PassedTime;
	/**
	 * Each of the two phases lasts this long; for example a fadeTime of 2 gives 1 s per phase.
	 */
	private float m_HalfFadeTime;
	private ModeSelectionGui m_Gui;
	private boolean m_TitleFadedOut;
	private float m_TitleAlpha;
	
	public TitleFadeState( TitleScreen titleScreen, TextureRegion bgRegion, Sprite titleSprite, ModeSelectionGui gui, float fadeTime )
	{
		m_TitleScreen = titleScreen;
		m_BGRegion = bgRegion;
		m_TitleSprite = titleSprite;
		m_Gui = gui;
		m_HalfFadeTime = 0.5f*fadeTime;
		m_TitleAlpha = 1.0f;
		// The GUI starts fully transparent and stays that way until the title has faded out.
		setGuiAlpha(0.0f);
		// The back-button callback is this object, so pressing back in this state exits the
		// application.
		Gdx.input.setInputProcessor( new MenuInputProcessor( m_Gui.getStage(), this ) );
	}
	
	@Override
	public void update(float deltaTime)
	{
		m_PassedTime += deltaTime;
		
		if ( !m_TitleFadedOut )
		{
			// Linear fall from 1; for example 0.25 s into a 1 s half gives 0.75.
			m_TitleAlpha = 1.0f - m_PassedTime/m_HalfFadeTime;
			if ( m_PassedTime >= m_HalfFadeTime )
			{
				m_TitleFadedOut = true;
				m_TitleAlpha = 0.0f;
				// The timer restarts at zero for the GUI phase, and any time beyond the half that
				// was reached on this frame is dropped.
				m_PassedTime = 0.0f;
			}
		}
		else
		{
			setGuiAlpha( m_PassedTime/m_HalfFadeTime );
			
			if ( m_PassedTime >= m_HalfFadeTime )
			{
				// Forces exact full opacity before switching, because the ratio on the last frame
				// can overshoot 1.
				setGuiAlpha( 1.0f );
				m_TitleScreen.setState(TitleScreen.TitleState.ModeSelection);
			}
		}
	}

	@Override
	public void render( SpriteBatch batch, float deltaTime )
	{
		batch.begin();
		{
			batch.setColor( 1.0f, 1.0f, 1.0f, 1.0f );
			batch.draw( m_BGRegion, 0.0f, 0.0f, GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits() );
			m_TitleSprite.draw( batch, m_TitleAlpha );
		}
		batch.end();
		
		m_Gui.present( deltaTime );
	}
	
	private void setGuiAlpha( float alpha )
	{
		// Only the stage's top-level actors get the alpha; child actors are drawn with their
		// parent's alpha applied.
		for( Actor a : m_Gui.getStage().getActors() )
		{
			a.getColor().a = alpha;
		}
	}

	@Override
	public void onBackButtonUp()
	{
		Gdx.app.exit();
	}
}
