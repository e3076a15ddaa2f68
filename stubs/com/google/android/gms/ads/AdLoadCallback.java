/*
 * Stand-in for the interstitial API of play-services-ads, which the only version that the
 * registry serves and that resolves (19.0.1) lacks. No ad is ever delivered.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
