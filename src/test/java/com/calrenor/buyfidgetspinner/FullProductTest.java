/*
 * Drives the product screens from MainActivity's grid. Setup starts a local ShopServer with the
 * sample catalog on a free port, routes the JVM's HTTP and HTTPS proxy settings to it, launches
 * MainActivity and waits for the third card. Tests click that card to open FullProduct from the
 * captured intent, check the Buy Now links with and without Chrome installed, and check that Up
 * ends the screen and cycles the interstitial. Teardown stops the server and clears the proxy
 * properties, so no later test is routed to a closed port.
 */
package com.calrenor.buyfidgetspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import shop.ShopServer;

/** Details, buying and leaving them, from MainActivity's grid filled with the sample catalog. */
@RunWith(RobolectricTestRunner.class)
public class FullProductTest {
    /**
     * Link of the catalog item at grid position 2; each buy test expects it with
     * "/?tag=ASSOCIATE_TAG" appended.
     */
    private static final String LINK = "http://shop.invalid/metal-hex-spinner";
    private ShopServer shop;
    private MainActivity main;
    private View card;

    @Before
    public void fillTheGrid() throws Exception {
        // The probe socket is closed before the port is returned, so the port is only very likely,
        // not certain, to be free when ShopServer binds it.
        int port = Shop.freePort();
        shop = new ShopServer(port, Paths.get(Shop.SAMPLE_CATALOG));
        // The proxy has to be set before the activity starts, so that its first request reaches
        // this server.
        Shop.proxyTo(port);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 2 gets a view holder only after the catalog answer has arrived and the grid is
        // laid out; idleUntil runs the main looper in 100 ms steps for up to 10 s.
        Shop.idleUntil(() -> main.fidgetList.findViewHolderForAdapterPosition(2) != null);
        card = main.fidgetList.findViewHolderForAdapterPosition(2).itemView;
    }

    @After
    public void stopShop() {
        shop.stop();
        Shop.noProxy();
    }

    private FullProduct openDetails() {
        card.performClick();
        // getNextStartedActivity removes the intent it returns, and FullProduct is built from that
        // same intent, so it receives whatever extras the click attached.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(FullProduct.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(FullProduct.class, details).setup().get();
    }

    @Test
    public void detailsShowTheCardsProductWithCleanedHtml() throws Exception {
        FullProduct product = openDetails();

        ActionBar bar = product.getSupportActionBar();
        assertEquals("Spinner Details", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View details = product.getWindow().getDecorView();
        assertEquals("Metal Hex Spinner", Shop.text(details, R.id.full_product_title));
        assertEquals("$12.00", Shop.text(details, R.id.full_product_price));
        assertEquals("3.5 out of 5.0", Shop.text(details, R.id.full_product_review));
        // The description view is expected to have been loaded with HTML that keeps the anchor to
        // the alloy page and has no "script" text left in it.
        String html = shadowOf(product.description).getLastLoadData().data;
        assertTrue(html, html.contains("<a href=\"http://shop.invalid/alloy\">zinc alloy</a>"));
        assertFalse(html, html.contains("script"));
        ImageView image = product.findViewById(R.id.full_product_img);
        // The image is set asynchronously, so the check waits for a drawable before testing that
        // it was built from R.drawable.fidget.
        Shop.idleUntil(() -> image.getDrawable() != null);
        assertEquals(R.drawable.fidget, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyNowInTheGridOpensTheTaggedLinkThroughChromeWhenInstalled() {
        View buy = card.findViewById(R.id.btn_buynow);
        buy.performClick();
        // With no Chrome package present, the click is expected to give a plain ACTION_VIEW intent
        // carrying the tagged link.
        Intent plain = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals(LINK + "/?tag=ASSOCIATE_TAG", plain.getDataString());

        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(main.getPackageManager()).installPackage(chrome);
        buy.performClick();
        assertEquals("googlechrome://navigate?url=" + LINK + "/?tag=ASSOCIATE_TAG",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyNowInDetailsOpensTheTaggedLink() {
        FullProduct product = openDetails();
        product.findViewById(R.id.full_product_buynow).performClick();
        Intent view = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK + "/?tag=ASSOCIATE_TAG", view.getDataString());
    }

    @Test
    public void upLeavesDetailsAndShowsTheInterstitialThenLoadsTheNext() throws Exception {
        FullProduct product = openDetails();
        // The ad is already loaded here because the application loaded it at start and setup ran
        // the looper.
        assertTrue(AppController.interstitialAd.isLoaded());

        assertTrue(product.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(product.isFinishing());
        // show on a loaded ad clears its flag at once and posts onAdClosed; the wait that follows
        // expects a new load to come after the close.
        assertFalse(AppController.interstitialAd.isLoaded());
        Shop.idleUntil(() -> AppController.interstitialAd.isLoaded());
    }
}
