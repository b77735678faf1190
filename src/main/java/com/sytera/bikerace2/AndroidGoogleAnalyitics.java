package com.sytera.bikerace2;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Holds the analytics tracker for one tracking id; the activity passes itself as both the context
 * and the activity.
 */
public class AndroidGoogleAnalyitics
{
    private final Tracker gaTracker;

    public AndroidGoogleAnalyitics(Context context, Activity activity, String trackingId)
    {
        // The tracker is made once here and kept; getGaTracker always returns this same one.
        gaTracker = GoogleAnalytics.getInstance(context).getTracker(trackingId);
    }

    public Tracker getGaTracker()
    {
        return gaTracker;
    }
}
