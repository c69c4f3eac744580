package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the outside analytics tracker: it keeps the page views and events it is
 * given and logs them on dispatch.
 */
public final class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public final List<String> hits = new ArrayList<String>();

	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String page) {
		hits.add("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * Only logs the kept hits and clears them; the real tracker sends them to its servers.
	 */
	public void dispatch() {
		for (String hit : hits) {
			Log.i("Analytics", accountId + " " + hit);
		}
		hits.clear();
	}
}
