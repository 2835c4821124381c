/*
 * Checks Scrapper against a results page served by a local ShopServer. The test writes five
 * numbered product blocks into results.html, next to an empty catalog file, so that a GET for that
 * name returns the page. Each block has an image link, a title link, a price span and a rating
 * span with fixed class names. The map passed to the callback, keyed TITLE, URL, IMG, PRICE and
 * RATES, is expected to hold only the entries of blocks 4 and 5. A second Scrapper instance must
 * produce the same two entries.
 */
package com.calrenor.buyfidgetspinner;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ScrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scrapingAResultsPageHandsOnEachListWithoutItsFirstThreeEntries() throws Exception {
        StringBuilder page = new StringBuilder("<html><body>");
        // For example, i = 3 gives title T3, href /p3, image /i3.png, price "$3" and rating "3 out
        // of 5 stars".
        for (int i = 1; i <= 5; i++) {
            page.append("<div><a class=\"a-link-normal a-text-normal\" href=\"/p").append(i)
                    .append("\"><img src=\"/i").append(i).append(".png\"></a>")
                    .append("<a class=\"a-link-normal s-access-detail-page s-color-twister-title-link a-text-normal\"")
                    .append(" title=\"T").append(i).append("\" href=\"/p").append(i).append("\">T").append(i).append("</a>")
                    .append("<div class=\"a-row a-spacing-none\"><a class=\"a-link-normal a-text-normal\">")
                    .append("<span aria-label=\"$").append(i).append("\"></span></a></div>")
                    .append("<div class=\"a-row a-spacing-mini\"><span class=\"a-icon-alt\">").append(i)
                    .append(" out of 5 stars</span></div></div>");
        }
        Path catalog = folder.getRoot().toPath().resolve("catalog.json");
        // The catalog content is used only for POSTs; the server needs the file so that it can
        // resolve GET names in its folder.
        Files.write(catalog, "[]".getBytes("UTF-8"));
        Files.write(catalog.resolveSibling("results.html"), page.toString().getBytes("UTF-8"));
        int port = Shop.freePort();
        ShopServer shop = new ShopServer(port, catalog);
        try {
            final ArrayList<HashMap<String, ArrayList<String>>> got = new ArrayList<>();
            Scrapper scrapper = new Scrapper(RuntimeEnvironment.getApplication());
            scrapper.setCallBack(map -> got.add(map));
            scrapper.GetDocument("http://127.0.0.1:" + port + "/results.html");
            // The callback fires asynchronously, so the main looper is run until the first map
            // arrives.
            Shop.idleUntil(() -> !got.isEmpty());

            // Dropping the first three of the five entries leaves T4 and T5.
            assertEquals(Arrays.asList("T4", "T5"), got.get(0).get("TITLE"));
            assertEquals(Arrays.asList("/p4", "/p5"), got.get(0).get("URL"));
            assertEquals(Arrays.asList("/i4.png", "/i5.png"), got.get(0).get("IMG"));
            assertEquals(Arrays.asList("$4", "$5"), got.get(0).get("PRICE"));
            assertEquals(Arrays.asList("4 out of 5 stars", "5 out of 5 stars"), got.get(0).get("RATES"));

            // A second search, by another instance, gets that page's entries alone.
            Scrapper second = new Scrapper(RuntimeEnvironment.getApplication());
            second.setCallBack(map -> got.add(map));
            second.GetDocument("http://127.0.0.1:" + port + "/results.html");
            Shop.idleUntil(() -> got.size() == 2);
            assertEquals(Arrays.asList("T4", "T5"), got.get(1).get("TITLE"));
        } finally {
            // The server is stopped in finally because this class has no @After to do it when an
            // assertion fails.
            shop.stop();
        }
    }
}
