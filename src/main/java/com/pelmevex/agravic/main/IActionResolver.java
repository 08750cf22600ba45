package com.pelmevex.agravic.main;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * An interface for platform-dependent utilities.
 * Can be implemented for each platform individually.
 * This lets the program retrieve its device id,
 * market url, open an uri, use a special button for ads,
 * request purchases and send tracking data.
 */
public interface IActionResolver
{
	/**
	 * Open the given uri.
	 * @param uri uri to open
	 */
	public void openUri(String uri);
	
	/**
	 * Get the unique device id or notify what to use instead.
	 * @return unique device id or replaceable text
	 */
	public String getDeviceID();
	
	/**
	 * Get the market url for market rating request
	 */
	public String getMarketUrl();
	
	/**
	 * Get the full version url.
	 */
	public String getFullVersionUrl();
	
	/**
	 * Get the ad button
	 */
	public Button getAdButton();
	
	/**
	 * Send a tracking event
	 * @param category event category
	 * @param action event action
	 * @param label event label
	 * @param value event value
	 */
	public void trackEvent(String category, String action, String label, int value);
	
	/**
	 * Request a purchase of the given product.
	 * @param productId id of the product
	 */
	public void requestPurchase(String productId);
}
