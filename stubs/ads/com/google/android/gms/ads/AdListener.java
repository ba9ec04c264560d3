// Stand-in for the ad SDK's listener: the callback that the screens override. Nothing calls it,
// as no ad loads here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
