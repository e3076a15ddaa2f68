/*
 * Stand-in for the interstitial API of play-services-ads, which the only version that the
 * registry serves and that resolves (19.0.1) lacks. No ad is ever delivered.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
