/*
 * Writes each event as one info line tagged Analytics, joining event, screen and details with
 * spaces; a null part prints as the word null.
 */
package app.config;

import android.content.Context;
import android.util.Log;

/**
 * The analytics service is not rebuilt: events go to the Android log.
 */
public class Analytics
{
    public static final String screenOpen = "screen_open";
    public static final String search = "search";

    public static void logEvent(Context context, String event, String screen, String details)
    {
        Log.i("Analytics", event + " " + screen + " " + details);
    }
}
