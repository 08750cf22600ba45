/*
 * Binds to the market in onCreate and passes each change of the market connection to
 * BillingHelper.instantiateHelper. It releases the binding in onDestroy, so the helper's
 * connection lasts only as long as this started service.
 */
package com.pelmevex.agraviclite.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Android service that connects the app to the market's in-app billing service and hands the
 * connection to BillingHelper, which carries the requests and their results. Stopping this service
 * unbinds from the market.
 */
public class BillingService extends Service implements ServiceConnection
{
	private static final String MARKET_BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	private static final String MARKET_PACKAGE = "com.android.vending";

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Until the market connects, or when it never does, billing is not supported.
		BillingHelper.instantiateHelper(this, null);
		// setPackage limits the bind to the market package, and BIND_AUTO_CREATE starts the market
		// service if it is not running.
		if (!bindService(new Intent(MARKET_BIND_ACTION).setPackage(MARKET_PACKAGE), this, Context.BIND_AUTO_CREATE))
		{
			Log.i("BillingService", "Could not bind to the market billing service");
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Started only, never bound by the app
		return null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		Log.i("BillingService", "Market billing service connected");
		// The raw binder is wrapped in the AIDL interface through which BillingHelper sends its
		// requests.
		BillingHelper.instantiateHelper(this, IMarketBillingService.Stub.asInterface(service));
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		Log.i("BillingService", "Market billing service disconnected");
		// Clearing the service makes isBillingSupported() false, and further requests fail until
		// the market reconnects.
		BillingHelper.instantiateHelper(this, null);
	}

	@Override
	public void onDestroy()
	{
		// Unbinding comes before super.onDestroy(), so the market connection is released while
		// this service is still alive.
		unbindService(this);
		super.onDestroy();
	}
}
