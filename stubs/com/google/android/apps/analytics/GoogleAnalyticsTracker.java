package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the old Google Analytics for Android tracker, which no package registry serves.
 * It has only the members the app calls, keeps and logs what it is given and sends nothing over
 * the network.
 */
public class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> m_Events = new ArrayList<String>();
	private String m_AccountId;
	private boolean m_AnonymizeIp;

	public static GoogleAnalyticsTracker getInstance()
	{
		return INSTANCE;
	}

	public void setAnonymizeIp(boolean anonymizeIp)
	{
		m_AnonymizeIp = anonymizeIp;
	}

	public void startNewSession(String accountId, Context context)
	{
		m_AccountId = accountId;
		m_Events.clear();
		Log.i("GoogleAnalyticsTracker", "Session started for " + accountId + ", anonymized IP: " + m_AnonymizeIp);
	}

	/**
	 * Events are kept as "category/action/label/value" until the next session starts.
	 */
	public void trackEvent(String category, String action, String label, int value)
	{
		// The real tracker queues events for dispatch to Analytics. This stub only keeps them in
		// memory, and startNewSession discards them.
		final String event = category + "/" + action + "/" + label + "/" + value;
		m_Events.add(event);
		Log.i("GoogleAnalyticsTracker", "Event: " + event);
	}

	public void stopSession()
	{
		Log.i("GoogleAnalyticsTracker", "Session stopped for " + m_AccountId);
		m_AccountId = null;
	}

	/** Events of the current or last session. */
	public List<String> getEvents()
	{
		return m_Events;
	}

	/** True between startNewSession and stopSession. */
	public boolean isSessionActive()
	{
		return m_AccountId != null;
	}
}
