// Stand-in for the banner/interstitial advert SDK, which can't be had here: an advert that a
// listener hears about.
package com.google.ads;

public interface Ad {
}
