/*
 * Row of page-indicator dots: one dark image per page with the selected one drawn bright, and
 * updateDots moves the highlight when the page changes.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.main.UiAssetData;

public class DotTable extends Table {
	private Image[] 		m_DotImgArray;
	private TextureRegion 	m_DotBrightRegion;
	private TextureRegion 	m_DotDarkRegion;
	private int 			m_DotCount;
	
	/**
	 * selectedIndex must lie in 0..dotCount-1 or the highlight step throws; a dotCount of zero
	 * leaves no image to highlight and fails the same way.
	 */
	public DotTable(int dotCount, int selectedIndex) {
		defaults().pad(5);
		
		m_DotBrightRegion = UiAssetData.getRegion("dotbright");
		m_DotDarkRegion = UiAssetData.getRegion("dotdark");
		
		m_DotCount = dotCount;
		m_DotImgArray = new Image[dotCount];
		for (int i = 0; i < dotCount; ++i) {
			m_DotImgArray[i] = new Image(m_DotDarkRegion);
			add(m_DotImgArray[i]);
		}
	
		m_DotImgArray[selectedIndex].setDrawable(new TextureRegionDrawable(m_DotBrightRegion));
		
		pack();
	}
	
	
	public void updateDots(int selectedIndex) {
		// Every dot is reset to dark first so that only one stays bright.
		for (int i = 0; i < m_DotCount; ++i) {
			m_DotImgArray[i].setDrawable(new TextureRegionDrawable(m_DotDarkRegion));
		}
		
		m_DotImgArray[selectedIndex].setDrawable(new TextureRegionDrawable(m_DotBrightRegion));
	}
}
