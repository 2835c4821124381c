/*
 * Checks under Robolectric that starting the application creates AppController.interstitialAd,
 * that the ad finishes loading once the main looper runs, and that AppController.resultData parses
 * as a URL with a non-empty host.
 */
package com.calrenor.buyfidgetspinner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void appStartBuildsAndLoadsTheInterstitialAndDecodesTheShopAddress() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(AppController.interstitialAd);
        // loadAd only sets the loaded flag inside a runnable posted to the main looper, so the
        // looper has to run first.
        Shop.idleUntil(() -> AppController.interstitialAd.isLoaded());
        assertFalse(new URL(AppController.resultData).getHost().isEmpty());
    }
}
