/*
 * Runs the title screen as a small state machine. The constructor loads the title textures,
 * camera, batch and looping music, and starts in a fade-in state. Each frame, update and present
 * forward to whichever ITitleState is current. setState swaps in the state that shows the title,
 * the one that fades toward the mode selection GUI, or the fade-out to the screen stored by
 * setNextScreen, each built around the same background region and title sprite. dispose stops and
 * frees the assets, saves the settings and turns back-key catching on again.
 */
package com.pelmevex.agravic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.gui.ModeSelectionGui;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.titlestate.FadeInState;
import com.pelmevex.agravic.screen.titlestate.FadeOutState;
import com.pelmevex.agravic.screen.titlestate.ITitleState;
import com.pelmevex.agravic.screen.titlestate.ShowTitleState;
import com.pelmevex.agravic.screen.titlestate.TitleFadeState;

public class TitleScreen extends Screen
{
	public enum TitleState
	{
		FadeIn,
		Title,
		TitleFade,
		ModeSelection,
		FadeOut
	}
	
	private ITitleState	m_State;
	private ModeSelectionGui m_Gui;
	
	private Texture m_TitleBGTexture;
	private Texture m_TitleTextTexture;
	
	private TextureRegion m_TitleBGRegion;
	private Sprite m_TitleTextSprite;
		
	private OrthographicCamera m_Camera;
	private SpriteBatch m_Batch;
	private Music m_TitleMusic;
	
	private Screen m_NextScreen;
	
	public TitleScreen(Game p_Game)
	{
		super(p_Game);
		
		// The back key is not caught while the title shows, so it goes to the system; dispose
		// turns catching back on for later screens.
		Gdx.input.setCatchBackKey(false);
		
		m_TitleBGTexture = new Texture(Gdx.files.internal(GraphicsHelper.getGfxPath() + "titlebg.png"));
		m_TitleTextTexture = new Texture(Gdx.files.internal(GraphicsHelper.getGfxPath() + "title.png"));
		
		// The background is taken from the 800x480 pixel area at the texture's top-left corner.
		m_TitleBGRegion = new TextureRegion(m_TitleBGTexture, 0, 0, 800, 480);
		// The title sprite uses a 576x199 pixel region, then setBounds scales it to 12 by 4.1
		// world units and the next line centres it in the unit viewport.
		m_TitleTextSprite = new Sprite(m_TitleTextTexture, 576, 199);
		m_TitleTextSprite.setBounds(0, 0, 12f, 4.1f);
		m_TitleTextSprite.setPosition(GraphicsHelper.getWidthUnits()/2f - m_TitleTextSprite.getWidth()/2f, GraphicsHelper.getHeightUnits()/2f - m_TitleTextSprite.getHeight()/2f);
		
		float width = GraphicsHelper.getWidthUnits();
		float height = GraphicsHelper.getHeightUnits();
		// The camera spans the screen in world units and is centred, so (0,0) maps to the
		// bottom-left corner, matching the sprite position set above.
		m_Camera = new OrthographicCamera(width, height);
		m_Camera.position.set(width /2f, height /2f, 0);
		
		// The batch holds 2 sprites before it flushes; the states draw through it with the camera
		// matrix that present sets.
		m_Batch = new SpriteBatch(2);
		
		m_TitleMusic = AssetData.getBGM("title2.ogg");
		m_TitleMusic.setLooping(true);
		
		m_Gui = new ModeSelectionGui(p_Game, this);
		m_State = new FadeInState(this, m_TitleBGRegion, m_TitleTextSprite, 1.0f);
		
		// The music is started only here; later changes to the sound setting only alter its volume
		// in update.
		if(p_Game.getGameSettings().getPlaySound())
		{
			m_TitleMusic.play();
		}
	}
	
	public void update(float deltaTime)
	{  
		// The volume follows the setting every frame, so turning sound off mutes playback rather
		// than stopping it.
		if(m_Game.getGameSettings().getPlaySound())
		{
			m_TitleMusic.setVolume(1.0f);
		}
		else
		{
			m_TitleMusic.setVolume(0.0f);
		}
		
		m_Camera.update();
		m_State.update(deltaTime);
	}
	
	public void present(float deltaTime)
	{
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		m_Batch.setProjectionMatrix(m_Camera.combined);
		m_State.render(m_Batch, deltaTime);
	}
	
	public void pause()
	{
	}
	
	public void resume()
	{
	}
	
	public void dispose()
	{
		if(m_TitleMusic.isPlaying())
			m_TitleMusic.stop();
		
		// The settings are saved on leaving, so a sound toggle made on this screen is written out.
		m_Game.getGameSettings().save();
		
		m_Gui.dispose();
		
		m_TitleMusic.dispose();
		m_TitleBGTexture.dispose();
		m_TitleTextTexture.dispose();
		m_Batch.dispose();
		
		Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * Call this before setState(FadeOut), because that state is given whatever screen is stored
	 * here at that moment, or null if none was set.
	 */
	public void setNextScreen(Screen p_NextScreen)
	{
		m_NextScreen = p_NextScreen;
	}
	
	/**
	 * Each switch builds a fresh state object; FadeIn and ModeSelection have no case here, so
	 * passing either keeps the current state.
	 */
	public void setState(TitleState p_State)
	{	
		switch(p_State)
		{
		case Title:
			m_State = new ShowTitleState(this, m_TitleBGRegion, m_TitleTextSprite);
			break;
		case TitleFade:
			m_State = new TitleFadeState(this, m_TitleBGRegion, m_TitleTextSprite, m_Gui, 1.0f);
			break;
		case FadeOut:
			m_State = new FadeOutState(m_Game, m_TitleBGRegion, m_NextScreen, m_Gui, 1.0f);
			break;
		}
	}
}
