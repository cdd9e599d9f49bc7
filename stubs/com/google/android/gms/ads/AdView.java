// Stand-in for Google Mobile Ads' banner view: a plain, empty View that the game puts into its ad
// container. Loading an ad asks nothing of any network; it only logs the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";
    private String adUnitId = null;
    private AdSize adSize = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "Banner " + adUnitId + " of " + adSize.width + "x" + adSize.height + " dp requested");
    }

    public void destroy() {
        Log.i(TAG, "Banner " + adUnitId + " destroyed");
    }
}
