// Stand-in for the banner/interstitial advert SDK, which can't be had here: a request for one
// advert and the reasons a request fails.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
