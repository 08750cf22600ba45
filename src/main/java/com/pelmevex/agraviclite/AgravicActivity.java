/*
 * Hosts the libGDX game full screen and ties it to in-app billing and a stored ad setting.
 * onCreate starts the billing service and registers a handler through which BillingHelper reports
 * finished transactions. It then builds the game with an action resolver and an ads flag read from
 * this activity's preferences. When a purchase completes, the handler stores that flag and
 * switches the game's ads off at once, so both the running game and later launches go without ads.
 * onDestroy stops billing and the analytics session.
 */
package com.pelmevex.agraviclite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agraviclite.billing.BillingHelper;
import com.pelmevex.agraviclite.billing.BillingService;

public class AgravicActivity extends AndroidApplication 
{
	private RelativeLayout m_Layout;
	private AndroidActionResolver m_ActionResolver;
	private Game m_Game;
	private Handler m_TransactionHandler;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Start billing service and listen for transaction notifications
        startService(new Intent(this, BillingService.class));
        // Created on the main thread, so its messages are handled there after onCreate returns, by
        // which time m_Game is set.
        m_TransactionHandler = createTransactionHandler();
        BillingHelper.setCompletedHandler(m_TransactionHandler);
        
        m_Layout = new RelativeLayout(this);
        
        // Fullscreen without title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);             
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
              WindowManager.LayoutParams.FLAG_FULLSCREEN);      
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                       
        // Create the game
        m_ActionResolver = new AndroidActionResolver(this);
        // Ads show unless a past purchase stored the flag; on a first run the key is absent and
        // defaults to false, so ads show.
        m_Game = new Game(m_ActionResolver, !adsRemoved());
        
        // Embed libGDX in the Android application
        View gameView = initializeForView(m_Game);
        m_Layout.addView(gameView);
        setContentView(m_Layout);
    }
	
	@Override
	protected void onDestroy() 
	{
		BillingHelper.stopService();
		m_ActionResolver.dispose();
		super.onDestroy();
	}
	
	// Create a handler for incoming transaction complete messages
	private Handler createTransactionHandler() 
	{
        return new Handler() 
        {
            @Override public void handleMessage(Message msg) 
            {
                Log.i("AgravicActivity", "Transaction complete");
                Log.i("AgravicActivity", "Transaction status: " + BillingHelper.latestPurchase.purchaseState);
                Log.i("AgravicActivity", "Item purchased is: " + BillingHelper.latestPurchase.productId);

                // Only a purchased state removes ads; any other state is just logged.
                if (BillingHelper.latestPurchase.isPurchased()) 
                {
                	saveShowingAds();
                	m_Game.setShowingAds(false);
                }
            }
        };
    }
	
	private boolean adsRemoved()
	{
		final SharedPreferences datastore = this.getPreferences(Context.MODE_PRIVATE);
		return datastore.getBoolean("ar", false);
	}
	
	private void saveShowingAds()
	{
		final SharedPreferences datastore = this.getPreferences(Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = datastore.edit();
		// Same key that adsRemoved reads, so the next launch builds the game without ads; commit
		// writes synchronously before the game is told to hide them.
		editor.putBoolean("ar", true);
		editor.commit();
	}
}
