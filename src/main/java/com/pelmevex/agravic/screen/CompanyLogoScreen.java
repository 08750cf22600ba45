/*
 * Shows the company logo full screen with a fade driven by a Fader. The logo sound plays on the
 * first update. Once the fader finishes, the screen switches to the title screen. update()
 * advances the fader, and present() draws the logo with its alpha.
 */
package com.pelmevex.agravic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Fader;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;

public class CompanyLogoScreen extends Screen
{
	private static final float DISPLAY_TIME = 2;
	private static final float FADE_TIME = 1;
	
	private OrthographicCamera m_Camera;
	private SpriteBatch m_SpriteBatch;
	
	private TextureRegion m_LogoTextureRegion;
	private Fader m_Fader;
	
	private boolean m_LogoSoundPlayed = false;
	
	public CompanyLogoScreen(Game game)
	{
		super(game);
		
		float camWidth = GraphicsHelper.getWidthUnits();
		float camHeight = GraphicsHelper.getHeightUnits();
		
		m_Camera = new OrthographicCamera(camWidth, camHeight);
		// Centring the camera puts the world origin at the bottom-left corner of the screen.
		m_Camera.position.set(camWidth / 2, camHeight / 2, 0);
		
		// The batch is sized for a single sprite because only the logo is drawn.
		m_SpriteBatch = new SpriteBatch(1);
		m_LogoTextureRegion = AssetData.getCompanyLogo();
		// Overwritten in every present() by the fader value.
		m_SpriteBatch.setColor(1, 1, 1, .08f);
		
		m_Fader = new Fader(FADE_TIME, DISPLAY_TIME);
		m_Fader.start();
	}

	@Override
	public void update(float deltaTime)
	{
		m_Camera.update();
		m_Fader.update(deltaTime);
		// Once the logo has faded out, the title screen follows.
		if (m_Fader.isFinished())
		{
			// update continues after the switch, so the sound check below still runs on that
			// frame.
			m_Game.setScreen(new TitleScreen(m_Game));
		}
		
		// The flag makes the sound play once, on the first update.
		if (!m_LogoSoundPlayed)
		{
			AssetData.getLogoSound().play();
			
			m_LogoSoundPlayed = true;
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
		
		m_SpriteBatch.setColor(1, 1, 1, m_Fader.getFadeValue());
		
		m_SpriteBatch.begin();
		
		m_SpriteBatch.draw(m_LogoTextureRegion, 0, 0, m_Camera.viewportWidth, m_Camera.viewportHeight);
		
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
	}

}
