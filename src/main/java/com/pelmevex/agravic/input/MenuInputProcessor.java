/*
 * Passes every input event on to a scene2d Stage so that menu widgets receive it, and also reports
 * a released back key to an optional callback. The Stage can be swapped with setStage while the
 * processor stays registered. The callback is fixed at construction and may be null.
 */
package com.pelmevex.agravic.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class MenuInputProcessor implements InputProcessor
{
	private Stage m_Stage; 
	private IBackButtonProcessor m_BackButtonProcessor;
	
	public MenuInputProcessor(Stage stage, IBackButtonProcessor backButtonProcessor)
	{
		setStage(stage);
		m_BackButtonProcessor = backButtonProcessor;
	}
	
	/**
	 * Every event method dereferences the stage, so it must be non-null before any input arrives.
	 */
	public void setStage(Stage stage)
	{
		m_Stage = stage;
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		return m_Stage.keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode)
	{
		// The callback runs before the Stage sees the release. The Stage still receives the event,
		// so the return value reflects only the Stage's handling.
		if (keycode == Keys.BACK)
		{
			if (m_BackButtonProcessor != null)
			{
				m_BackButtonProcessor.onBackButtonUp();
			}
		}
		return m_Stage.keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character)
	{
		return m_Stage.keyTyped(character);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		return m_Stage.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		return m_Stage.touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		return m_Stage.touchDragged(x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int x, int y)
	{
		return m_Stage.mouseMoved(x,  y);
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return m_Stage.scrolled(amountX, amountY);
	}
	
}
