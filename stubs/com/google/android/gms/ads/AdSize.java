// Stand-in for the ad service's banner size: the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
    /**
     * Context and width are ignored here; the library computes the banner size from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
    {
        return new AdSize();
    }
}
