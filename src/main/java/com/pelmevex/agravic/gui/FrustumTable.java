/*
 * Table that keeps a reference to its ScrollableScreenGui; its draw passes straight to Table's own
 * drawing unchanged.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FrustumTable extends Table {
	ScrollableScreenGui m_Gui;
	
	public FrustumTable(ScrollableScreenGui scrollableScreenGui) {
		m_Gui = scrollableScreenGui;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
