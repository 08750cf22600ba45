package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * STAND-IN for the market's in-app billing interface, which the market app serves through a bound
 * service and which no package registry serves. Here it is an in-process binder only:
 * Stub.asInterface finds a local implementation and nothing is marshalled.
 */
public interface IMarketBillingService extends IInterface
{
	/**
	 * Carries one request ("BILLING_REQUEST" names it) and returns the market's answer, whose
	 * "RESPONSE_CODE" is 0 on success.
	 */
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService
	{
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/** Null when the binder is null or holds no local billing service. */
		public static IMarketBillingService asInterface(IBinder binder)
		{
			// Unlike an AIDL-generated Stub, this never wraps a remote binder in a proxy; a binder
			// with no local implementation gives null.
			return binder == null ? null : (IMarketBillingService)binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
