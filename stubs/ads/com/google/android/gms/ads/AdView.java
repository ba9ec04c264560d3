// Stand-in for the ad SDK's banner view (the SDK is not served here and no ad service is rebuilt):
// there is no ad server, so loadAd never loads an ad and the listener is never told of one; the view
// stays as its layout leaves it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: nothing loads.
    }

    public void destroy() {
        // Nothing loaded, so nothing to release.
    }
}
