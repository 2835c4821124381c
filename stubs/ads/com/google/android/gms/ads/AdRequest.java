/*
 * Stand-in for the ad SDK's AdRequest, which no registry serves: no real ads. Only the members
 * that the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
