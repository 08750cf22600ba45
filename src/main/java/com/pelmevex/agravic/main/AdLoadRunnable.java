/*
 * Asks the resolver for an ad button and, if one is available, hands it to the receiver; a null
 * button is skipped without any callback.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class AdLoadRunnable implements Runnable
{
	private final IActionResolver m_Resolver;
	private final IAdReceivable m_Receivable;
	
	public AdLoadRunnable(IActionResolver resolver, IAdReceivable receivable)
	{
		m_Resolver = resolver;
		m_Receivable = receivable;
	}

	@Override
	public void run()
	{
		Button adButton = m_Resolver.getAdButton();
		if (adButton != null)
		{
			m_Receivable.onAdLoad(adButton);
		}
	}
}
