// Stand-in for the ad service's banner view: the ad service is not rebuilt, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView
        extends View
{
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    /**
     * Only the library's setup check is kept here; no ad is then requested or drawn, unlike the
     * library, which loads one.
     */
    public void loadAd(AdRequest adRequest)
    {
        if ( adSize == null || adUnitId == null )
        {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
    }
}
