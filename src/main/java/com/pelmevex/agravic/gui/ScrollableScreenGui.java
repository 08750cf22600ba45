/*
 * Pages horizontally between screenCount window-sized tables placed side by side in one group,
 * whose x is the scroll offset: screen i is shown when x = -i × screen width. During a drag,
 * scroll moves the group and picks the neighbouring target screen once per drag; after release,
 * update eases the group toward that target.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class ScrollableScreenGui extends BaseGui
{
	// group and tables used for scrolling
	private Array<Table> m_ScreenTableList = null;
	private Group m_TableGroup = null;
	protected int m_NextScreenIndex = 0;
	private boolean m_IsDragged = false;
	protected boolean m_NextScreenSet = false;
	
	public ScrollableScreenGui(int screenCount, int screenIndex)
	{
		m_ScreenTableList = new Array<Table>(screenCount);
		m_TableGroup = new Group();
		m_TableGroup.setWidth(Gdx.graphics.getWidth() * screenCount);
		m_TableGroup.setHeight(Gdx.graphics.getHeight());
		// Starts on screenIndex, e.g. index 2 on an 800 px screen puts the group at -1600.
		m_TableGroup.setX(-Gdx.graphics.getWidth() * screenIndex);
		m_TableGroup.setY(0);
		createScreenTables(screenCount);
		m_NextScreenIndex = screenIndex;
		
		m_Stage.addActor(m_TableGroup);
	}	
	
	public Group getTableGroup() { return m_TableGroup; }
	
	@Override
	public void update(float deltaTime)
	{		
		// adjust displacement if not userdragged anymore
		if(m_IsDragged == false)
		{
			// Clamped to [-(n-1) × width, 0], so an out-of-range index still settles on the first
			// or last screen.
			float targetX = Math.max(Math.min(m_NextScreenIndex *-Gdx.graphics.getWidth(), 0), 
					-Gdx.graphics.getWidth() * (m_ScreenTableList.size - 1));
			// Moves a deltaTime × 5 share of the remaining gap each frame, easing out near the
			// target; at 60 fps about 8% per frame.
			m_TableGroup.moveBy((targetX - m_TableGroup.getX()) * deltaTime * 5, 0);
		}		
	}
	
	public boolean isDragged() { return m_IsDragged; }
	public void setDragged(boolean dragged) 
	{ 
		m_IsDragged = dragged; 
		
		// Clearing the flag on release lets the next drag choose a new target.
		if(dragged == false)
			m_NextScreenSet = false;
	}
	
	/**
	* Called from ScrollableInputProcessor
	*/	
	public void scroll(float amount)
	{
		m_TableGroup.moveBy(amount, 0);
		
		// scroll left
		if(m_NextScreenSet == false && amount < 0)
		{	
			if(m_NextScreenIndex < m_ScreenTableList.size-1)
			{					
				// Dragging left reveals the next screen: at x = -850 on an 800 px screen,
				// round(1.06) = 1, so the target becomes 2.
				m_NextScreenIndex = Math.round(Math.abs(m_TableGroup.getX()) / Gdx.graphics.getWidth()) + 1;
				m_NextScreenSet = true;				
			}
		}
		else if(m_NextScreenSet == false) // scroll right
		{
			if(m_NextScreenIndex > 0)
			{				
				// Dragging right targets the previous one: at x = -750, round(0.94) = 1, so the
				// target becomes 0.
				m_NextScreenIndex = Math.round(Math.abs(m_TableGroup.getX()) / Gdx.graphics.getWidth()) - 1;
				m_NextScreenSet = true;				
			}
		}						
	}
	
	/**
	 * @return Current position of the scrolled group
	 */
	public float getDisplacement() { return m_TableGroup.getX(); }

	/**
	 * @return Scrolled distance in screen widths, clamped to [0, 1]
	 */
	public float getScreenInterpolation() { return Math.max(0, Math.min(1, -m_TableGroup.getX() / Gdx.graphics.getWidth())); }
	
	public Table getScreenTable(int index) { return m_ScreenTableList.get(index); }
	
	private void createScreenTables(int screenCount)
	{
		for(int i = 0; i < screenCount; ++i)
		{
			FrustumTable table = new FrustumTable(this);
			table.setWidth(Gdx.graphics.getWidth());
			table.setHeight(Gdx.graphics.getHeight());
			// Equals i × width, so table i sits exactly one screen right of table i-1.
			table.setX(Gdx.graphics.getWidth() * (i-1) + Gdx.graphics.getWidth());
			table.setY(0);
			m_ScreenTableList.add(table);
			m_TableGroup.addActor(table);			
		}
	}
}
