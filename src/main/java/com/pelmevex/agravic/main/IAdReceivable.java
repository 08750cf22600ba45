package com.pelmevex.agravic.main;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * An interface for classes which can receive banner ads.
 */
public interface IAdReceivable
{
	/**
	 * Process the new banner ad.
	 * @param adButton banner ad button
	 */
	public void onAdLoad(Button adButton);
}
