package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

import android.os.Bundle;
import android.util.Log;

/**
 * STAND-IN for the market app's in-app billing service, a host these machines lack. It is the
 * binder a bind to BIND_ACTION in the market's package returns; a run or test hands it to the
 * platform (under Robolectric with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
 * It supports billing and answers every purchase request "canceled", i.e. not purchased. Only a
 * test calling purchase(itemId) on its own instance makes it report that item as purchased.
 */
public class MarketBillingService extends IMarketBillingService.Stub
{
	public static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	private final Set<String> m_PurchasedItems = new HashSet<String>();

	/** Makes this instance report the item as purchased from now on. */
	public void purchase(String itemId)
	{
		m_PurchasedItems.add(itemId);
	}

	/**
	 * "CHECK_BILLING_SUPPORTED" answers RESPONSE_CODE 0. "REQUEST_PURCHASE" with "ITEM_ID" answers
	 * RESPONSE_CODE 0 and "PURCHASE_STATE" 0 (purchased) or 1 (canceled). Anything else answers
	 * RESPONSE_CODE 5 (developer error).
	 */
	@Override
	public Bundle sendBillingRequest(Bundle request)
	{
		final String method = request.getString("BILLING_REQUEST");
		final Bundle response = new Bundle();
		Log.i("MarketBillingService", "Request " + method + " from " + request.getString("PACKAGE_NAME"));
		if ("CHECK_BILLING_SUPPORTED".equals(method))
		{
			response.putInt("RESPONSE_CODE", 0);
		}
		else if ("REQUEST_PURCHASE".equals(method))
		{
			response.putInt("RESPONSE_CODE", 0);
			// The market's REQUEST_PURCHASE answer carries a PURCHASE_INTENT for checkout and
			// reports the state later by notification. This stub puts the state straight into the
			// answer.
			response.putInt("PURCHASE_STATE", m_PurchasedItems.contains(request.getString("ITEM_ID")) ? 0 : 1);
		}
		else
		{
			response.putInt("RESPONSE_CODE", 5);
		}
		return response;
	}
}
