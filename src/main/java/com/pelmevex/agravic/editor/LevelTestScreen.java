package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.world.GameWorld;

/**
 * A GameScreen specialization for the editor that enables the ability to jump back to the
 * editor by pressing the escape key.
 *
 */
public class LevelTestScreen extends GameScreen
{
	EditorScreen m_EditorScreen;
	
	public LevelTestScreen(Game game, GameWorld world,EditorScreen editorScreen) 
	{
		// The test run always uses fixed level info rather than anything from the edited level.
		super(game, world, new LevelInfo(1,1));
		m_EditorScreen = editorScreen;
	}
	
	@Override
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		
		if(Gdx.input.isKeyPressed(Keys.ESCAPE) == true)
		{
			m_Game.setScreen(m_EditorScreen);
			// Switching the screen does not register the editor's input again. This call does.
			m_EditorScreen.activateInputProcessor();
		}
	}
}
