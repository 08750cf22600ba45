/*
 * Draws the same frame on every render and does nothing on update. The only way forward is the
 * touch listener installed by the constructor, which asks TitleScreen to switch state.
 */
package com.pelmevex.agravic.screen.titlestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.TitleScreen;

/**
 * Title-screen phase after the fade-in: the background and title sprite stay fully shown until the
 * screen is touched, which switches to the TitleFade state. Keys are left unhandled, so the back
 * key goes to the system.
 */
public class ShowTitleState implements ITitleState
{
	private final TitleScreen m_TitleScreen;
	/**
	 * Drawn stretched from (0,0) over the full width and height, in units given by GraphicsHelper.
	 */
	private TextureRegion m_BGRegion;
	private Sprite m_TitleSprite;
	
	public ShowTitleState( TitleScreen titleScreen, TextureRegion bgRegion, Sprite titleSprite )
	{
		m_TitleScreen = titleScreen;
		m_BGRegion = bgRegion;
		m_TitleSprite = titleSprite;
		// Only touches are handled here; the menu's input processor comes with the TitleFade state.
		Gdx.input.setInputProcessor( new InputAdapter()
		{
			@Override
			public boolean touchDown( int x, int y, int pointer, int button )
			{
				// Any touch counts, whatever its position, pointer or button.
				m_TitleScreen.setState(TitleScreen.TitleState.TitleFade);
				return true;
			}
		} );
	}
	
	@Override
	public void update(float deltaTime)
	{
	}

	@Override
	public void render(SpriteBatch batch, float deltaTime)
	{
		batch.begin();
		{
			// The batch keeps its tint between draws, so it is reset to opaque white before the
			// background is drawn.
			batch.setColor( 1.0f, 1.0f, 1.0f, 1.0f );
			batch.draw( m_BGRegion, 0.0f, 0.0f, GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits() );
			// The second argument multiplies the sprite's alpha; 1 leaves the sprite's own colour
			// unchanged.
			m_TitleSprite.draw( batch, 1.0f );
		}
		batch.end();
	}

}
