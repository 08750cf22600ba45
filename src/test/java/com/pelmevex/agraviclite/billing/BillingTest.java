/*
 * launch registers the given binder for the market's bind intent, builds the activity, creates the
 * BillingService it started and idles the main looper so the bind and its callbacks complete. Each
 * test then calls requestPurchase and idles again before checking the outcome in three places: the
 * static BillingHelper.latestPurchase, the game's isShowingAds and the "ar" flag in the
 * AgravicActivity preferences. latestPurchase is static and survives from test to test, so a test
 * that expects no answer clears it first.
 */
package com.pelmevex.agraviclite.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;
import com.android.vending.billing.MarketBillingService;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agraviclite.AgravicActivity;

/**
 * The remove-ads purchase through BillingService and the market's billing stand-in. The test does
 * the platform's part: it creates the service the activity starts and binds the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private static final String REMOVE_ADS = "com.pelmevex.agravic.removeads";

	private Game launch(IMarketBillingService.Stub market)
	{
		// With null, nothing answers the bind, which the app reports as a device that can't
		// purchase.
		if (market != null)
		{
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MarketBillingService.BIND_ACTION).setPackage(MarketBillingService.PACKAGE),
				new ComponentName(MarketBillingService.PACKAGE, "MarketBillingService"), market);
		}
		AgravicActivity activity = Robolectric.buildActivity(AgravicActivity.class).setup().get();
		Robolectric.buildService(BillingService.class, shadowOf(activity).getNextStartedService()).create();
		shadowOf(Looper.getMainLooper()).idle();
		return (Game)activity.getApplicationListener();
	}

	private static boolean adsRemovedStored()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("AgravicActivity", Context.MODE_PRIVATE).getBoolean("ar", false);
	}

	@Test
	public void removeAdsComesBackNotPurchased()
	{
		Game game = launch(new MarketBillingService());
		game.getActionResolver().requestPurchase(REMOVE_ADS);
		shadowOf(Looper.getMainLooper()).idle();

		// A fresh MarketBillingService answers PURCHASE_STATE 1, which maps to CANCELED. The log
		// line shows the item id reached the activity.
		assertEquals(BillingHelper.PurchaseState.CANCELED, BillingHelper.latestPurchase.purchaseState);
		assertTrue(ShadowLog.getLogsForTag("AgravicActivity").stream().anyMatch(log -> log.msg.equals("Item purchased is: " + REMOVE_ADS)));
		assertTrue(game.isShowingAds());
		assertFalse(adsRemovedStored());
	}

	@Test
	public void purchaseRemovesAdsNowAndOnNextLaunch()
	{
		MarketBillingService market = new MarketBillingService();
		// Marked before launch, so the answer carries PURCHASE_STATE 0 and the purchase counts.
		market.purchase(REMOVE_ADS);
		Game game = launch(market);
		game.getActionResolver().requestPurchase(REMOVE_ADS);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(game.isShowingAds());
		assertTrue(adsRemovedStored());
		// A second launch on the same market reads "ar" and starts without ads.
		assertFalse(launch(market).isShowingAds());
	}

	@Test
	public void answerWithoutAKnownPurchaseStateLeavesTheAds()
	{
		// -1 leaves the state out of the market's answer; 7 is no state the market has.
		for (final int state : new int[] {-1, 7})
		{
			Game game = launch(new IMarketBillingService.Stub()
			{
				@Override
				public Bundle sendBillingRequest(Bundle request)
				{
					Bundle answer = new Bundle();
					// Code 0 for every request, CHECK_BILLING_SUPPORTED included, so billing
					// counts as supported and only the purchase state is in question.
					answer.putInt("RESPONSE_CODE", 0);
					if (state >= 0) answer.putInt("PURCHASE_STATE", state);
					return answer;
				}
			});
			game.getActionResolver().requestPurchase(REMOVE_ADS);
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(BillingHelper.latestPurchase.isPurchased());
			assertTrue(game.isShowingAds());
			assertFalse(adsRemovedStored());
		}
	}

	@Test
	public void withoutMarketThePurchaseIsOnlyLogged()
	{
		// Cleared so that null at the end proves no purchase answer arrived in this test.
		BillingHelper.latestPurchase = null;
		launch(null).getActionResolver().requestPurchase(REMOVE_ADS);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowLog.getLogsForTag("AgravicActivity").stream().anyMatch(log -> log.msg.equals("Can't purchase on this device")));
		assertEquals(null, BillingHelper.latestPurchase);
	}
}
