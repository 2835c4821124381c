/*
 * Checks MainActivity's catalog loading against a local ShopServer: the normal grid, the
 * no-connection snackbar with its retry, and a catalog whose third item has no desc. launch sets
 * the proxy first, then starts a server if it is given a catalog, then starts the activity. With a
 * null catalog, nothing listens on the proxy port, so the activity's request fails. Teardown stops
 * any server and clears the proxy properties.
 */
package com.calrenor.buyfidgetspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ShopServer shop;

    @After
    public void stopShop() {
        // shop stays null when a test starts no server.
        if (shop != null) {
            shop.stop();
        }
        Shop.noProxy();
    }

    /** Starts the launcher activity with the app pointed at the shop stand-in on port. */
    private MainActivity launch(int port, Path catalog) throws Exception {
        Shop.proxyTo(port);
        if (catalog != null) {
            shop = new ShopServer(port, catalog);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void browseShowsTheShopsProductsInATwoColumnGrid() throws Exception {
        MainActivity main = launch(Shop.freePort(), Paths.get(Shop.SAMPLE_CATALOG));
        // The sample catalog is expected to yield three cards.
        Shop.idleUntil(() -> main.fidgetList.getChildCount() == 3);

        assertEquals(1, shop.posts.size());
        // The POST body is split on "&" into form fields, and one of them must be swag set to the
        // adapter's class name.
        assertTrue(Arrays.asList(shop.posts.get(0).split("&")).contains("swag=" + FidgetAdapter.class.getName()));
        assertEquals(2, ((GridLayoutManager) main.fidgetList.getLayoutManager()).getSpanCount());
        View first = main.fidgetList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Blue Tri-Spinner", Shop.text(first, R.id.item_title));
        assertEquals("$5.99", Shop.text(first, R.id.item_price));
        assertEquals("4.5 out of 5.0", Shop.text(first, R.id.item_review));
        assertEquals("Metal Hex Spinner",
                Shop.text(main.fidgetList.findViewHolderForAdapterPosition(2).itemView, R.id.item_title));
        // The view in relativeLayout is expected to be hidden once products show.
        assertEquals(View.GONE, main.relativeLayout.getVisibility());
    }

    @Test
    public void noConnectionShowsRetryWhichFillsTheGrid() throws Exception {
        int port = Shop.freePort();
        // No server is started yet, so the request sent through the proxy port is refused and the
        // snackbar is shown.
        MainActivity main = launch(port, null);
        Shop.idleUntil(() -> main.findViewById(R.id.snackbar_text) != null);

        assertEquals(View.GONE, main.relativeLayout.getVisibility());
        TextView message = main.findViewById(R.id.snackbar_text);
        assertEquals("No internet connection!", message.getText().toString());
        assertEquals(Color.YELLOW, message.getCurrentTextColor());
        TextView retry = main.findViewById(R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());
        assertEquals(Color.RED, retry.getCurrentTextColor());

        // The server is started on the same port only now, so it is the retry that reaches it.
        shop = new ShopServer(port, Paths.get(Shop.SAMPLE_CATALOG));
        retry.performClick();
        Shop.idleUntil(() -> main.fidgetList.getChildCount() == 3);
        // All three parsed items are expected in classArrayList.
        assertEquals(3, main.classArrayList.size());
    }

    @Test
    public void anItemWithoutAKeyStopsTheListButShowsTheItemsBeforeIt() throws Exception {
        Path catalog = folder.getRoot().toPath().resolve("catalog.json");
        // replaceFirst removes only the third item's desc pair: the text ending
        // "Three","desc":"<p>Three</p>"} ends in "Three"} afterwards.
        Files.write(catalog, ("[" + item("One") + "," + item("Two") + ","
                + item("Three").replaceFirst(",\"desc\":\"[^\"]*\"", "") + "]").getBytes("UTF-8"));
        MainActivity main = launch(Shop.freePort(), catalog);
        // Two cards are expected: parsing stops at the item that lacks desc but keeps "One" and
        // "Two".
        Shop.idleUntil(() -> main.fidgetList.getChildCount() == 2);

        assertEquals(View.GONE, main.relativeLayout.getVisibility());
        assertEquals("Two", Shop.text(main.fidgetList.getChildAt(1), R.id.item_title));
    }

    /**
     * Builds one catalog item with all six keys; the name is reused inside the link and the desc,
     * so each item's strings differ.
     */
    private static String item(String name) {
        return "{\"name\":\"" + name + "\",\"image\":\"http://shop.invalid/none.png\",\"rate\":\"4\",\"price\":\"$1\","
                + "\"link\":\"http://shop.invalid/" + name + "\",\"desc\":\"<p>" + name + "</p>\"}";
    }
}
