/*
 * Creates one shared interstitial ad when the process starts, begins loading it, and decodes the
 * Base64 constant from FidgetAdapter into resultData, which MainActivity uses as its listing URL.
 * showAds shows the ad only once it has loaded, then registers a close listener that calls loadAds
 * again, so each shown ad is followed by a fresh load. Both static methods dereference
 * interstitialAd, so they rely on onCreate having run first.
 */
package com.calrenor.buyfidgetspinner;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class AppController extends Application {
    static InterstitialAd interstitialAd;
    static String resultData;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd=new InterstitialAd(AppController.this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad));
        loadAds();
        try {
            resultData = new String(Base64.decode(FidgetAdapter.resultData, Base64.DEFAULT),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
public static void loadAds(){
    AdRequest adRequest=new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();
    interstitialAd.loadAd(adRequest);
    // Every call replaces the close listener that showAds installed, so after a reload only this
    // log-on-load listener is active until showAds runs again.
    interstitialAd.setAdListener(new AdListener(){
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("DEBUG","Ad Loaded...");
        }
    });

}

public static void showAds(){
    // If no ad has finished loading, nothing is shown and no new load starts; the close listener
    // below fires only after a shown ad is closed.
    if(interstitialAd.isLoaded()){
        interstitialAd.show();
    }
    interstitialAd.setAdListener(new AdListener(){

        @Override
        public void onAdClosed() {

            loadAds();
            Log.e("DEBUG","CLOSE");
        }
    });

}
}
