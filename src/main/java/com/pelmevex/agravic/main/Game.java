package com.pelmevex.agravic.main;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.savegame.GameSettings;
import com.pelmevex.agravic.savegame.SaveGame;
import com.pelmevex.agravic.savegame.TTSaveGame;
import com.pelmevex.agravic.screen.CompanyLogoScreen;
import com.pelmevex.agravic.screen.Screen;

/**
 * Application entry point. It owns the save games and settings and switches screens between
 * frames.
 */
public class Game implements ApplicationListener
{
	private GameMode m_GameMode;
	private SaveGame m_NormalSaveGame;
	private SaveGame m_HCSaveGame;
	private TTSaveGame m_TTSaveGame;
	private long m_LastFrameTime;
	private Screen m_Screen;
	private Screen m_NextScreen;
	private GameSettings m_Settings;
	
	private final IActionResolver m_ActionResolver;
	private boolean m_ShowAds;
	
	public Game(IActionResolver actionResolver, boolean showAds)
	{
		m_ActionResolver = actionResolver;
		m_ShowAds = showAds;
	}

	@Override
	public void create()
	{
		// initialize graphics helper
		GraphicsHelper.initialize();
		
		// turn on vsync
		Gdx.graphics.setVSync(true);
		// catch back button
		Gdx.input.setCatchBackKey(true);
		// load shaders
		ShaderData.load();
		// load objects
		ObjectAssetData.load(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "objects.pack"));
		// load texture cache and sounds
		AssetData.loadData();
		// load user interface pack
		UiAssetData.load(Gdx.files.internal(GraphicsHelper.getGfxPath() + "ui.pack"));
		// initialize animation data
		AnimationData.init();
		
		// load game settings
		m_Settings = new GameSettings(".settings");
		
		// load savegame normal mode
		m_NormalSaveGame = new SaveGame(".normal");
		// load savegame hardcore mode
		m_HCSaveGame = new SaveGame(".hc");
		// load time trial savegame
		m_TTSaveGame = new TTSaveGame(".tt");
		
		// Every file is read only after all four objects exist.
		m_Settings.load();
		m_NormalSaveGame.load();
		m_HCSaveGame.load();
		m_TTSaveGame.load();
		
		// initialize sound manager
		SoundManager.init(m_Settings);
		
		m_GameMode = GameMode.MODE_NORMAL;
		
		// init time
		m_LastFrameTime = System.nanoTime();
		// set current screen to company logo screen, which hands on to the title screen
		m_Screen = new CompanyLogoScreen(this);
		// track event
		m_ActionResolver.trackEvent("Start", "Agravic", "started", 1);
	}
	
	public void setGameMode(GameMode mode)
	{
		m_GameMode = mode;
	}
	
	public GameMode getGameMode()
	{
		return m_GameMode;
	}
	
	public SaveGame getNormalSaveGame()
	{
		return m_NormalSaveGame;
	}
	
	public SaveGame getHCSaveGame()
	{
		return m_HCSaveGame;
	}
	
	/**
	 * Returns null in MODE_TIMETRIAL, which uses getTTSaveGame instead.
	 */
	public SaveGame getCurrentModeSaveGame()
	{
		SaveGame sg = null;
		
		switch (m_GameMode)
		{
			case MODE_NORMAL:sg = m_NormalSaveGame;break;
			case MODE_HARDCORE:sg = m_HCSaveGame;break;
			default:break;
		}
		
		return sg;
	}
	
	public TTSaveGame getTTSaveGame()
	{
		return m_TTSaveGame;
	}

	@Override
	public void render()
	{
		long frameTime = System.nanoTime();
        // Nanoseconds to seconds. For example, 16,666,667 ns gives about 0.0167 s.
        float deltaTime = (frameTime - m_LastFrameTime) / 1000000000.0f;
        m_LastFrameTime = frameTime;
		
		// switch screen if necessary
        if (m_NextScreen != null)
        {
        	// dispose of the current
        	m_Screen.dispose();
        	m_Screen = m_NextScreen;
        	m_NextScreen = null;
        	
        	// call for a garbage collection
        	System.gc();
        }
        
		// Update always runs before present, with the same delta.
		m_Screen.update(deltaTime);
		m_Screen.present(deltaTime);
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void pause()
	{
		m_Screen.pause();
	}

	@Override
	public void resume()
	{
		m_Screen.resume();
	}

	@Override
	public void dispose()
	{
	}

	public void setScreen(Screen screen)
	{
		m_NextScreen = screen;
	}
	
	public IActionResolver getActionResolver()
	{
		return m_ActionResolver;
	}
	
	public boolean isShowingAds()
	{
		return m_ShowAds;
	}
	
	public void setShowingAds(boolean showAds)
	{
		m_ShowAds = showAds;
	}
	
	public GameSettings getGameSettings()
	{
		return m_Settings;
	}
}
