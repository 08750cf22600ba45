/*
 * Shows a time as minutes, seconds and hundredths, two digit images each, separated by colons. The
 * digit textures come from a ten-entry table in normal or small size. The constructor must load
 * that table before building the images, and must build the images before setTime draws into them.
 * addSeconds lets a caller run the display as a clock.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.main.UiAssetData;

public class TimeTable extends Table {
	private Image m_HundredthImgO;
	private Image m_HundredthImgT;
	private Image m_MinutesImgO;
	private Image m_MinutesImgT;
	private Image m_SecondsImgO;
	private Image m_SecondsImgT;
	/**
	 * Running total for addSeconds. The constructor's start time sets only the digits, so this
	 * begins at zero.
	 */
	private float m_Time;

	private TextureRegion[] m_NumberArray;

	public TimeTable(float startSec, boolean small) {
		m_NumberArray = small ? loadSmallNumberArray() : loadNumberArray();
		createImages(small);
		setTime(startSec);
	}

	public void addSeconds(float sec) {
		m_Time += sec;
		setTime(m_Time);
	}

	private void setTime(float time)
	{
		// For example, 125.5 s gives 2 min, 5 s and 50 hundredths, shown as 02:05:50. Each digit
		// indexes a 10-entry array; from 100 minutes on, the minutes show only their last two digits.
		float mins = MathUtils.floor(time / 60);
		float secs = MathUtils.floor(time % 60);
		// The fraction is truncated, not rounded, so 3.567 s shows 56 hundredths.
		float hundredth = (time - (int) time) * 100;

		m_HundredthImgO.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) hundredth)%10]));
		// O images hold the ones digit and T images the tens digit of each field.
		m_HundredthImgT.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) hundredth)/10]));
		m_SecondsImgO.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) secs)%10]));
		m_SecondsImgT.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) secs)/10]));
		m_MinutesImgO.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) mins)%10]));
		m_MinutesImgT.setDrawable(new TextureRegionDrawable(m_NumberArray[((int) mins)/10%10]));
	}

	private void createImages(boolean small) {
		// Every digit starts as zero.
		m_HundredthImgO = new Image(m_NumberArray[0]);
		m_HundredthImgT = new Image(m_NumberArray[0]);
		m_SecondsImgO = new Image(m_NumberArray[0]);
		m_SecondsImgT = new Image(m_NumberArray[0]);
		m_MinutesImgO = new Image(m_NumberArray[0]);
		m_MinutesImgT = new Image(m_NumberArray[0]);
		m_HundredthImgO.setFillParent(false);
		m_HundredthImgT.setFillParent(false);
		m_SecondsImgO.setFillParent(false);
		m_SecondsImgT.setFillParent(false);
		m_MinutesImgO.setFillParent(false);
		m_MinutesImgT.setFillParent(false);
		
		TextureRegion colonRegion = UiAssetData.getRegion(small ? "colonsmall" : "colon");
		defaults().pad(2);
		// Every digit cell is as wide as the zero glyph, so changing digits never shifts the
		// layout. Colon cells take the colon's own width.
		defaults().width((int) m_HundredthImgO.getWidth());
		add(m_MinutesImgT);
		add(m_MinutesImgO);
		add(new Image(colonRegion)).width(colonRegion.getRegionWidth());
		add(m_SecondsImgT);
		add(m_SecondsImgO);
		add(new Image(colonRegion)).width(colonRegion.getRegionWidth());
		add(m_HundredthImgT);
		add(m_HundredthImgO);
	}

	/**
	 * Regions are looked up by the digit plus a small suffix, stored at the index equal to their
	 * digit.
	 */
	private static TextureRegion[] loadSmallNumberArray() {
		TextureRegion[] regions = new TextureRegion[10];

		for(int i = 0; i < 10; ++i)
			regions[i] = UiAssetData.getRegion(String.valueOf(i) + "small");

		return regions;
	}

	private static TextureRegion[] loadNumberArray() {
		TextureRegion[] regions = new TextureRegion[10];

		for(int i = 0; i < 10; ++i)
			regions[i] = UiAssetData.getRegion(String.valueOf(i));

		return regions;
	}
}
