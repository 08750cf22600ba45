/*
 * Each method answers from the desktop itself. Links open through libGDX's net module, the device
 * ID comes from the JVM, and everything market-related returns empty, null or a log line.
 */
package com.pelmevex.agravicdesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.pelmevex.agravic.main.IActionResolver;

/**
 * The desktop's platform utilities. The desktop has no market, no ads and no store: the URLs are
 * empty, so the title menu shows no rating button, and events and purchase requests are only
 * logged.
 */
public class DesktopActionResolver implements IActionResolver
{
	@Override
	public void openUri(String uri)
	{
		Gdx.net.openURI(uri);
	}

	@Override
	public String getDeviceID()
	{
		// This is the OS account name, so every game run by the same user reports the same ID.
		return System.getProperty("user.name");
	}

	@Override
	public String getMarketUrl()
	{
		return "";
	}

	@Override
	public String getFullVersionUrl()
	{
		return "";
	}

	@Override
	public Button getAdButton()
	{
		// Null means no ad button is available.
		return null;
	}

	@Override
	public void trackEvent(String category, String action, String label, int value)
	{
		Gdx.app.log("Agravic", "Event " + category + "/" + action + "/" + label + ": " + value);
	}

	@Override
	public void requestPurchase(String productId)
	{
		Gdx.app.log("Agravic", "No store on the desktop, purchase of " + productId + " not requested");
	}
}
