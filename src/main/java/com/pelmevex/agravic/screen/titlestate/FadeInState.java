/*
 * Fades the title background and the title sprite in from transparent to opaque over fadeTime,
 * then switches the title screen to its Title state. update and render share m_PassedTime: update
 * adds each frame's delta and triggers the switch, and render turns the same value into an alpha.
 */
package com.pelmevex.agravic.screen.titlestate;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.TitleScreen;

public class FadeInState implements ITitleState
{
	private final TitleScreen m_TitleScreen;
	private TextureRegion m_BGRegion;
	private Sprite m_TitleSprite;
	private float m_PassedTime;
	private float m_FadeTime;
	
	public FadeInState( TitleScreen titleScreen, TextureRegion bgRegion, Sprite titleSprite, float fadeTime )
	{
		m_TitleScreen = titleScreen;
		m_BGRegion = bgRegion;
		m_TitleSprite = titleSprite;
		m_FadeTime = fadeTime;
	}
	
	@Override
	public void update(float deltaTime)
	{
		m_PassedTime += deltaTime;
		if ( m_PassedTime >= m_FadeTime )
		{
			m_TitleScreen.setState(TitleScreen.TitleState.Title);
		}
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		batch.begin();
		{
			// Alpha is elapsed over fade time, not clamped here; for example 0.5 s into a 2 s fade
			// gives 0.5. The tint stays set on the batch after end().
			batch.setColor( 1.0f, 1.0f, 1.0f, m_PassedTime/m_FadeTime );
			batch.draw( m_BGRegion, 0.0f, 0.0f, GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits() );
			// The sprite's own color is multiplied by the same ratio, so the sprite and the
			// background reach full opacity together.
			m_TitleSprite.draw( batch, m_PassedTime/m_FadeTime );
		}
		batch.end();
	}

}
