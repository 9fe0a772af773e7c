// Stand-in for Google Play services' InterstitialAd, an ad service that can't be had here: no ad is
// fetched; a load is told to the listener afterwards on the main looper, and show() starts the ad's
// screen only for a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            context.startActivity(new Intent("com.google.android.gms.ads.SHOW_INTERSTITIAL").putExtra("adUnitId", adUnitId));
        }
    }
}
