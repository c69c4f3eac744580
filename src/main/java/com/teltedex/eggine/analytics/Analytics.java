/*
 * Wraps one shared analytics tracker in static methods so any code can report page views and
 * events. setAccountId must be called before start; with the default empty id, start creates no
 * tracker and every later call does nothing.
 */
package com.teltedex.eggine.analytics;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class Analytics {
    private static String accountId = "";
    private static GoogleAnalyticsTracker tracker = null;
    
    public static void setAccountId(final String value) {
        accountId = value;
    }
    
    public static void start(final Context context) {
        // An empty id leaves tracker null, and the null checks in the other methods rely on that.
        if (!accountId.equals("")) {
            tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(accountId, context);
            tracker.trackPageView("/");
        }
    }
    
    public static void trackPageView(final String page) {
        if (tracker != null) {
            tracker.trackPageView(page);
        }
    }
    
    public static void trackEvent(final String category, final String action, final String label, final int value) {
        if (tracker != null) {
            tracker.trackEvent(category, action, label, value);
        }
    }
    
    public static void dispatch() {
        if (tracker != null) {
            tracker.dispatch();
        }
    }
}
