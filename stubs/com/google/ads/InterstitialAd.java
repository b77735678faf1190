// Stand-in for the banner/interstitial advert SDK, which can't be had here: with no advert
// server, every load fails with NO_FILL, so the advert is never ready and show() does nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /**
     * The listener hears NO_FILL before loadAd returns in this stub, while the SDK reports after a
     * network request.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
