/*
 * Stand-in for the ad SDK's AdListener, which no registry serves: no real ads. Only the members
 * that the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
