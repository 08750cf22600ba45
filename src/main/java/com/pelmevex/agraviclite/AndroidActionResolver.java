/*
 * Implements the game's platform hooks on Android: opening links, the device ID, analytics events,
 * purchases and a rotating banner ad. The ad path runs from getAdButton to loadNewAd, which sends
 * the query from createRequestString through sendAdRequest and reads the reply with
 * parseAdResponse. The image is decoded on the calling thread, while the texture and Button are
 * built in a runnable posted to the libGDX render thread. m_AdRequestCount, m_AdRegion and
 * m_AdButton carry the ad state between calls. The analytics session opens in the constructor and
 * is closed by dispose.
 */
package com.pelmevex.agraviclite;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelmevex.agravic.main.IActionResolver;
import com.pelmevex.agraviclite.billing.BillingHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class AndroidActionResolver implements IActionResolver 
{
	private final Context m_Context;
	private final String FULL_VERSION_URL = "http://slideme.org/application/agravic";
	private final String MARKET_URL = "http://play.google.com/store/apps/details?id=com.pelmevex.agraviclite";
	private GoogleAnalyticsTracker m_Tracker;
	/**
	 * Null until the first posted runnable finishes; replaced after each successful load.
	 */
	private Button m_AdButton;
	/**
	 * Counts getAdButton calls since the last reload; zero or less triggers a new ad request.
	 */
	private int m_AdRequestCount;
	/**
	 * Kept so its texture can be disposed when the next ad replaces it.
	 */
	private TextureRegion m_AdRegion;

	public AndroidActionResolver(Context context) 
	{      
		m_Context = context;    
		// The session opened here is what trackEvent reports into until dispose ends it.
		m_Tracker = GoogleAnalyticsTracker.getInstance();
		m_Tracker.setAnonymizeIp(true);
	    m_Tracker.startNewSession("UA-XXXXXXXX-X", context);	              
	}
    
	@Override
	public String getMarketUrl()
	{
		return MARKET_URL;
	}

	@Override
	public String getFullVersionUrl()
	{
		return FULL_VERSION_URL;
	}
	
	@Override
	public void openUri(String uriString)
	{
		// Opens any URI the system can view; ad clicks pass through isWebUrl first.
		Uri myUri = Uri.parse(uriString);
		Intent intent = new Intent("android.intent.action.VIEW", myUri);
		m_Context.startActivity(intent);
	}

	@Override
	public String getDeviceID() 
	{	
		return Settings.System.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	@Override
	public Button getAdButton()
	{
		// Load a new ad after each counter reset
		if (m_AdRequestCount <= 0)
		{
			loadNewAd();
		}
		m_AdRequestCount++;
		
		// 50 percent of shown ads
		Button button;
		if (m_AdRequestCount % 2 != 0)
		{
			button = null;
		}
		else
		{
			// Reset counter at some point
			if (m_AdRequestCount >= 10)
			{
				m_AdRequestCount = 0;
			}
			// May still be null or the previous ad, because the new button only exists once the
			// posted runnable has run.
			button = m_AdButton;
		}
		return button;
	}
	
	private String sendAdRequest(String url)
	{ 
		String responseStr = "";
		HttpResponse response;
		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connect wait and the read wait are capped at 15 seconds.
		HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpGet get = new HttpGet(url); 
 
		try 
		{        
			// Execute HTTPGet request
			response = client.execute(get);
 
			// Evaluate the whole response as string
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuilder responseBuilder = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so the joined text has none.
			while ( (line = reader.readLine()) != null) 
			{
				responseBuilder.append(line);
			}
			// Assigned only after a complete read, so any failure leaves the result as an empty
			// string.
			responseStr = responseBuilder.toString();		  
		}		
		catch (ClientProtocolException e) 
		{
			Log.e("Ads", e.getMessage());
		} 
		catch (IOException e) 
		{
			Log.e("Ads", e.getMessage());			
		}
		catch (Throwable e)
		{
			Log.e("Ads", e.toString());
		}
		finally
		{
			// Closes the connection and with it the response stream.
			client.getConnectionManager().shutdown();
		}
	 
		// Empty on any failure; no exception reaches the caller.
		return responseStr;
	}

	private void loadNewAd()
	{
		// Send request to host    
		String responseStr = sendAdRequest(createRequestString());
		
		try
		{
			// Parse the ad response and prepare the button etc.
			final AdData data = parseAdResponse(responseStr);
		 
			if (data != null)
			{
				// Load the image 
				final Pixmap pixmap = new Pixmap(new URLHandle(data.imgSrc));
				
				// Create a POT texture as some devices do not support NPOT textures 
				final int	potWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
				final int	potHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());						
				final Pixmap  potPixmap = new Pixmap(potWidth, potHeight, pixmap.getFormat());
				potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
				
				// Texture creation needs the GL context, so it is deferred to the libGDX render
				// thread and the new ad appears only after that runs.
				Gdx.app.postRunnable(
					new Runnable() 
					{
						@Override
						public void run()
						{
							try
							{
								// The ad replaced is released with its texture.
								if (m_AdRegion != null)
									m_AdRegion.getTexture().dispose();
								// The region covers just the original image area, e.g. 320x50
								// inside the 512x64 texture, so the padding is never drawn.
								m_AdRegion = new TextureRegion(new Texture(potPixmap), 0, 0, pixmap.getWidth(), pixmap.getHeight());
								
								// The button is sized to 320x50 dp whatever the image size; at
								// density 2.0 that is 640x100 pixels.
								int imgWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
										320, 
										m_Context.getResources().getDisplayMetrics());
								int imgHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
										50, 
										m_Context.getResources().getDisplayMetrics());
								
								m_AdButton = new Button(new TextureRegionDrawable(m_AdRegion));
								m_AdButton.addListener(new ClickListener()
								{
									@Override
						        	public void clicked(InputEvent event, float x, float y) 
						        	{
										// data is captured per load, so each button opens its own
										// click URL, and only http or https links are opened.
										if (isWebUrl(data.url))
										{
											openUri(data.url);
										}
									}
									
								});								
								m_AdButton.setWidth(imgWidth);
								m_AdButton.setHeight(imgHeight);								
								// Both pixmaps are released only after the texture has taken its
								// pixels from potPixmap.
								pixmap.dispose();
								potPixmap.dispose();
							}
							catch (GdxRuntimeException e)
							{
								Log.e("Ads", e.getMessage());
							}
						}
					});
			}
		}
		catch (GdxRuntimeException e)
		{
			Log.e("Ads", e.getMessage());
		}
		catch (Throwable e)
		{
			Log.e("Ads", e.toString());
		}
	}
	
	private static boolean isWebUrl(String url)
	{
		// A response without clickUrl leaves url null, so clicking that ad does nothing.
		if (url == null)
		{
			return false;
		}
		// Trimmed so whitespace around the XML text doesn't hide the scheme; the comparison
		// ignores case, so HTTPS also passes.
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	private static AdData parseAdResponse(String responseStr)
	{		
		// Parse the XML response
		Log.v("Agravic Ads", "Response XML: " + responseStr);
		AdData data = new AdData();
		XmlReader	reader = new XmlReader();
		XmlReader.Element rootElement = reader.parse(responseStr);
		if (rootElement == null)
		{
			data = null;

		}
		else
		{
			XmlReader.Element tmpElement = rootElement.getChildByName("clickUrl");
			if (tmpElement != null)
			{
				data.url = tmpElement.getText();
			}
			XmlReader.Element imgElement = rootElement.getChildByName("image");
			if (imgElement != null)
			{
				// An image element without a url child makes this getText call throw, which
				// loadNewAd catches and logs.
				data.imgSrc = imgElement.getChildByName("url").getText();
				tmpElement = imgElement.getChildByName("altText");
				if (tmpElement != null)
					data.altText = tmpElement.getText();
			}
		}
		// Non-null whenever a root exists, even if clickUrl and image are both absent and its
		// fields stay null.
		return data;
	}
	
	private String createRequestString()
	{
		// The ad host is a setting, so runs and tests can point it at a server on their own machine.
		final String BASE_URL = System.getProperty("agravic.adhost", "http://androidsdk.ads.mp.mydas.mobi") + "/getAd.php5?sdkapid=YOUR_APP_ID";
		final String hashedDeviceId = "mmh_YOUR_HASHED_DEVICE_ID";
		final String hashedMediationId = "mmh_YOUR_HASHED_MEDIATION_ID";
		final String USER_AGENT = "Mozilla%2F5.0+%28Linux%3B+U%3B+Android+4.0.2%3B+de-de%3B+Galaxy+Nexus+Build%2FICL53F%29+AppleWebKit%2F534.30+%28KHTML%2C+like+Gecko%29+Version%2F4.0+Mobile+Safari%2F534.30";
		final StringBuilder sb = new StringBuilder(BASE_URL);
		sb.append("&hdid=").append(hashedDeviceId);
		sb.append("&mmdid=").append(hashedMediationId);
		sb.append("&ua=").append(USER_AGENT).append("Galaxy Nexus");
		sb.append("&dm=").append(Build.MODEL);
		sb.append("&dv=").append("Android").append(Build.VERSION.RELEASE);
		sb.append("&density=").append(Gdx.graphics.getDensity());
		sb.append("&hpx=").append(Gdx.graphics.getHeight());
		sb.append("&wpx=").append(Gdx.graphics.getWidth());
		sb.append("&mmisdk=").append("4.5.1-12.2.2.a"); // ad broker sdk version
		sb.append("&language=").append(Locale.getDefault().getLanguage());
		sb.append("&country=").append(Locale.getDefault().getCountry());
		sb.append("&plugged=").append("false");
		// conn is only sent while a network is active; otherwise the parameter is left out.
		ConnectivityManager connectivityManager = (ConnectivityManager)m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			sb.append("&conn=").append(networkInfo.getTypeName());
		}
		sb.append("&video=").append("false");
		sb.append("&cachedvideo=").append("false");		
		sb.append("&adtype=MMBannerAdBottom");
		// Spaces from device values become '+', e.g. a model "A B" is sent as "A+B"; other
		// characters pass unchanged.
		return sb.toString().replace(' ', '+');
	}
	
	@Override
	public void trackEvent(String category, String action, String label, int value)
	{
		// Forwards to the tracker, so it reports only while the session from the constructor is
		// open.
		m_Tracker.trackEvent(category, action, label, value);										
	}
	
	public void dispose()
	{
		// Called from the activity's onDestroy; ends the session the constructor opened.
		m_Tracker.stopSession();
	}

	@Override
	public void requestPurchase(final String item) 
	{
		// Without billing support the request is only logged and the caller gets no signal.
		if (BillingHelper.isBillingSupported()) 
        {            
            BillingHelper.requestPurchase(m_Context, item);
        } 
		else 
        {
            Log.i("AgravicActivity", "Can't purchase on this device");
        }
	}
}
