/*
 * Keeps the connection handed over by BillingService in static fields, so all callers in the
 * process share one connection. Every request is a Bundle built by makeRequest and passed through
 * send, which returns null instead of throwing. Callers treat null and a non-zero RESPONSE_CODE
 * alike as failure.
 */
package com.pelmevex.agraviclite.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Static face of in-app billing. BillingService hands it the market's billing service once
 * connected; the app asks it for billing support, requests purchases through it and stops the
 * service with it. Each purchase result is kept in latestPurchase and announced to the completed
 * handler with an empty message.
 */
public class BillingHelper
{
	private static final String TAG = "BillingHelper";
	/**
	 * This is the market's success code; any other RESPONSE_CODE, or a missing one read as -1,
	 * counts as failure.
	 */
	private static final int RESULT_OK = 0;

	/** The market's order states, in the order of their codes 0, 1 and 2. */
	public enum PurchaseState
	{
		PURCHASED, CANCELED, REFUNDED
	}

	/** A purchase result as the market reported it; the state is null when the market gave none it knows. */
	public static class Purchase
	{
		public final PurchaseState purchaseState;
		public final String productId;

		Purchase(PurchaseState purchaseState, String productId)
		{
			this.purchaseState = purchaseState;
			this.productId = productId;
		}

		public boolean isPurchased()
		{
			return purchaseState == PurchaseState.PURCHASED;
		}
	}

	/**
	 * Replaced by each accepted purchase request; it stays null until the first one.
	 */
	public static Purchase latestPurchase;

	private static Context m_Context;
	private static IMarketBillingService m_Service;
	private static Handler m_CompletedHandler;

	/**
	 * BillingService calls this with a null service before binding and after a disconnect, so
	 * m_Service is non-null only while the market is connected.
	 */
	static void instantiateHelper(Context context, IMarketBillingService service)
	{
		m_Context = context;
		m_Service = service;
	}

	public static void setCompletedHandler(Handler handler)
	{
		m_CompletedHandler = handler;
	}

	/**
	 * False while no market billing service is connected or when it answers with an error.
	 */
	public static boolean isBillingSupported()
	{
		if (m_Service == null)
		{
			Log.i(TAG, "Market billing service not connected");
			return false;
		}
		// m_Context is set together with m_Service, so it is present whenever the check above
		// passes.
		final Bundle response = send(makeRequest("CHECK_BILLING_SUPPORTED", m_Context));
		return response != null && response.getInt("RESPONSE_CODE", -1) == RESULT_OK;
	}

	/**
	 * Asks the market to buy the product; its answer becomes latestPurchase and is announced to
	 * the completed handler. Failed requests are only logged.
	 */
	public static void requestPurchase(Context activityContext, String productId)
	{
		final Bundle request = makeRequest("REQUEST_PURCHASE", activityContext);
		request.putString("ITEM_ID", productId);
		final Bundle response = send(request);
		if (response == null || response.getInt("RESPONSE_CODE", -1) != RESULT_OK)
		{
			Log.e(TAG, "Purchase request for " + productId + " failed");
			return;
		}
		// A missing or unknown state is no purchase: it stays null.
		final int state = response.getInt("PURCHASE_STATE", -1);
		// Example: state 1 gives CANCELED, while 3 or a missing code (-1) gives null, and
		// isPurchased() is then false.
		latestPurchase = new Purchase(state >= 0 && state < PurchaseState.values().length ? PurchaseState.values()[state] : null, productId);
		// The handler must be set before any request succeeds; the empty message carries nothing,
		// and receivers read latestPurchase.
		m_CompletedHandler.sendEmptyMessage(0);
	}

	/**
	 * Stops BillingService, if it was created, and forgets the market's billing service.
	 */
	public static void stopService()
	{
		if (m_Context != null)
		{
			// The Intent names BillingService explicitly, so only that service is stopped; its
			// onDestroy then unbinds from the market.
			m_Context.stopService(new Intent(m_Context, BillingService.class));
		}
		m_Context = null;
		m_Service = null;
	}

	private static Bundle makeRequest(String method, Context context)
	{
		final Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", context.getPackageName());
		return request;
	}

	/** Null when the market is gone or the call fails. */
	private static Bundle send(Bundle request)
	{
		// The field is read once into a local, so a disconnect that clears it between the check
		// and the call cannot cause a NullPointerException.
		final IMarketBillingService service = m_Service;
		if (service == null)
		{
			return null;
		}
		try
		{
			return service.sendBillingRequest(request);
		}
		catch (RemoteException e)
		{
			Log.e(TAG, "Billing request failed: " + e);
			return null;
		}
	}
}
