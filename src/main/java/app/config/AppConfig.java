/*
 * Two static helpers: decode hands stored text back unchanged, and getAdSize turns the screen's
 * pixel width into dp to get an anchored adaptive banner size.
 */
package app.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public class AppConfig
{
    /**
     * Stored text was once hidden from a reader here. The shipped data is plain text, so it is
     * returned as given.
     */
    public static String decode(String text)
    {
        return text;
    }

    /**
     * The anchored adaptive banner size for the screen's width in dp.
     */
    public static AdSize getAdSize(Context context)
    {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp, truncated by the cast: 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
