// Stand-in for Google Play services' AdListener: told when an interstitial has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
