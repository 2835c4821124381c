/*
 * Fetches an HTML page with Volley, parses it with Jsoup and uses CSS selectors to collect product
 * titles, links, image URLs, prices and ratings into five separate lists. Each list with more than
 * two entries loses its first three. The lists are then put into the map under TITLE, URL, IMG,
 * PRICE and RATES, and the map is passed to the CallBack set with setCallBack. GetDocument only
 * queues the request and returns at once; results arrive later in the response listener, and
 * nothing is delivered on error. Each list is gathered on its own, so entry i in one list is not
 * tied to entry i in another.
 */
package com.calrenor.buyfidgetspinner;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Scrapper {

    Context context;
    /**
     * The same map object is refilled on every response, so any holder of it sees the lists from
     * the latest response.
     */
    HashMap<String, ArrayList<String>> hashMap = new HashMap<>();
    /**
     * Static, so every Scrapper instance shares them; each response starts them afresh, and the
     * map holds that response's lists.
     */
    static ArrayList<String> titleArrayList = new ArrayList<>();
    static ArrayList<String> urlArrayList = new ArrayList<>();
    static ArrayList<String> imgArrayList = new ArrayList<>();
    static ArrayList<String> ratesArrayList = new ArrayList<>();
    static ArrayList<String> priceArrayList = new ArrayList<>();

    /**
     * Static and shared by all instances; it is built from the context of the first Scrapper that
     * sends a request.
     */
    private static RequestQueue myRequestQueue = null;

    private CallBack callBack;

    public Scrapper(Context context) {
        this.context = context;
    }

    /**
     * The callback must be set before the response arrives; without it, results stay only in the
     * map and the static lists.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void GetDocument(String site) throws Exception {

        // The one-element array lets the anonymous listener assign to a local that it must capture
        // as final.
        final Document[] doc = new Document[1];
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        StringRequest request = new StringRequest(Request.Method.GET, site, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Fresh lists on each response mean a map passed in an earlier callback keeps its
                // old lists.
                titleArrayList = new ArrayList<>();
                urlArrayList = new ArrayList<>();
                imgArrayList = new ArrayList<>();
                ratesArrayList = new ArrayList<>();
                priceArrayList = new ArrayList<>();
                doc[0] = Jsoup.parse(response);
                Elements masthead = doc[0].select("a.a-link-normal.s-access-detail-page.s-color-twister-title-link.a-text-normal");
                Elements priceParentClass = doc[0].select("div.a-row.a-spacing-none");
                // Prices come from links inside "a-row a-spacing-none" divs, and images from any
                // a.a-link-normal.a-text-normal link.
                Elements priceClass = priceParentClass.select("a.a-link-normal.a-text-normal");
                Elements imgClass = doc[0].select("a.a-link-normal.a-text-normal");
                Elements reviewParent = doc[0].select("div.a-row.a-spacing-mini");
                // Ratings are the text of span.a-icon-alt inside "a-row a-spacing-mini" divs.
                Elements reviewClass = reviewParent.select("span.a-icon-alt");


                for (Element link : masthead) {
                    //Get The Product Name
                    String title = link.attr("title");
                    //Get Product Url
                    String url = link.attr("href");
                    //Save Title to ArrayList
                    titleArrayList.add(title);
                    Log.e("DEBUG", "onResponse: " + url);
                    //Save Url to ArrayList
                    urlArrayList.add(url);


                }
                for (Element img : imgClass) {
                    //Get Img Url
                    Elements imgUrl = img.getElementsByTag("img");
                    // Elements.attr returns the first matching image's src, or an empty string;
                    // links without one add nothing, so this list can be shorter than the titles.
                    if (!imgUrl.attr("src").isEmpty()) {
                        imgArrayList.add(imgUrl.attr("src"));
                    }
                }
                for (Element price : priceClass) {
                    Elements itemPrice = price.getElementsByTag("span");
                    // The price is the aria-label of the first span that has one; links without
                    // such a label add no entry.
                    String fidgetPrice = itemPrice.attr("aria-label");
                    if (!fidgetPrice.isEmpty()) {
                        priceArrayList.add(fidgetPrice);
                    }


                }
                for (Element rate : reviewClass) {
                    String rates = rate.text();
                    ratesArrayList.add(rates);

                }
                // A size above two guarantees at least three entries, so the three removals never
                // fail. For example, 5 entries keep the original entries 3 and 4, while 3 entries
                // leave the list empty; lists of two or fewer keep everything.
                if (titleArrayList.size() > 2) {
                    titleArrayList.remove(0);
                    titleArrayList.remove(0);
                    titleArrayList.remove(0);
                }
                if (urlArrayList.size() > 2) {
                    urlArrayList.remove(0);
                    urlArrayList.remove(0);
                    urlArrayList.remove(0);
                }
                if (imgArrayList.size() > 2) {
                    imgArrayList.remove(0);
                    imgArrayList.remove(0);
                    imgArrayList.remove(0);
                }
                if (priceArrayList.size() > 2) {
                    priceArrayList.remove(0);
                    priceArrayList.remove(0);
                    priceArrayList.remove(0);
                }
                if (ratesArrayList.size() > 2) {
                    ratesArrayList.remove(0);
                    ratesArrayList.remove(0);
                    ratesArrayList.remove(0);
                }


                hashMap.put("TITLE", titleArrayList);
                hashMap.put("URL", urlArrayList);
                hashMap.put("IMG", imgArrayList);
                hashMap.put("PRICE", priceArrayList);
                hashMap.put("RATES", ratesArrayList);
                // Volley calls this listener on the main thread, so the callback runs there too.
                if (callBack != null) {
                    callBack.callback(hashMap);

                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Errors are only printed; the callback is not called, so the consumer is never
                // told that the request failed.
                System.out.println("Houston we have a problem ... !");
                error.printStackTrace();
            }
        });

        if(myRequestQueue==null){
            myRequestQueue = Volley.newRequestQueue(context);
        }
        myRequestQueue.add(request);

    }

}
