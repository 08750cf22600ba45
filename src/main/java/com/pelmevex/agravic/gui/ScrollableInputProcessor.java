/*
 * Turns horizontal drags into paging of a ScrollableScreenGui while passing every touch on to
 * MenuInputProcessor so stage buttons still work. touchDown stores the start x, touchDragged
 * scrolls by the distance moved since the last event once the finger has travelled half a
 * centimetre, and touchUp clears the drag so the GUI settles on a screen.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.input.IBackButtonProcessor;
import com.pelmevex.agravic.input.MenuInputProcessor;

public class ScrollableInputProcessor extends MenuInputProcessor
{
	ScrollableScreenGui m_Gui = null;
	float m_Displacement = 0;
	int m_StartX = 0;

	public ScrollableInputProcessor(ScrollableScreenGui gui, IBackButtonProcessor backButtonProcessor)
	{
		super(gui.getStage(), backButtonProcessor);
		m_Gui = gui;		
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button)
	{
		m_StartX = x;
		m_Displacement = m_Gui.getDisplacement();

		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button)
	{
		super.touchUp(x, y, pointer, button);
		m_Gui.setDragged(false);
		
		return true;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer)
	{
		int diff = x - m_StartX;
		diff = Math.abs(diff);

		if(!m_Gui.isDragged() && diff >= Gdx.graphics.getPpcX() * 0.5f)
			m_Gui.setDragged(true);
		else if(m_Gui.isDragged())
		{			
			m_Displacement += x - m_StartX;
			m_Gui.scroll(x - m_StartX);						
			m_StartX = x;
		}
		
		return super.touchDragged(x, y, pointer);
	}		
}
