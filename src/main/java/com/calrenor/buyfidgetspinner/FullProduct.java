/*
 * Detail screen started from a FidgetAdapter card. It reads the title, price, rating, image URL,
 * link and description from the intent extras and shows them. The description is treated as HTML
 * and is passed through Jsoup's relaxed whitelist before a WebView displays it. The buy button
 * opens the link with the same fixed tag query that the list uses. Leaving by back or by the up
 * arrow calls AppController.showAds, so an interstitial may appear.
 */
package com.calrenor.buyfidgetspinner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class FullProduct extends AppCompatActivity {
    TextView title,price,rate;
    ImageView productIMG;
    WebView description;
    Button buynow;
   RelativeLayout relativeLayout;
    private static RequestQueue myRequestQueue =null;
    InterstitialAd interstitialAd;
    String titleString,urlString,priceString,rateString,imgurlString,desc;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_product);
        getSupportActionBar().setTitle("Spinner Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       titleString=getIntent().getStringExtra("title");
        priceString=getIntent().getStringExtra("price");
        rateString=getIntent().getStringExtra("rates");
        imgurlString=getIntent().getStringExtra("img");
        urlString=getIntent().getStringExtra("url");
        desc =getIntent().getStringExtra("desc");
        title=findViewById(R.id.full_product_title);
        description=findViewById(R.id.full_product_desc);
        price=findViewById(R.id.full_product_price);
        rate=findViewById(R.id.full_product_review);
        buynow=findViewById(R.id.full_product_buynow);
        productIMG=findViewById(R.id.full_product_img);

        title.setText(titleString);
        price.setText(priceString);
        rate.setText(rateString);
        // Jsoup.clean keeps only the tags and attributes that the relaxed whitelist allows, so
        // script elements in the server text are dropped; a null description skips clean and is
        // passed on unchanged.
        description.loadData(desc != null ? Jsoup.clean(desc, Whitelist.relaxed()) : desc,"text/html",null);
        Picasso.with(getApplicationContext())
                .load(imgurlString)
                .error(R.drawable.fidget)
                .into(productIMG);

        buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches issue the same ACTION_VIEW intent for urlString followed by
                // "/?tag=ASSOCIATE_TAG", so the Chrome check does not change the outcome here.
                if (isPackageInstalled("com.android.chrome", getPackageManager())) {
            Uri uri = Uri.parse(urlString+"/?tag=ASSOCIATE_TAG");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Uri uri = Uri.parse(urlString+"/?tag=ASSOCIATE_TAG");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

    }
});
    }


    /**
     * Same check as in FidgetAdapter: true only if the package manager knows the name.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow enabled in onCreate goes through onBackPressed, so it shows an ad as
            // well.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; showAds then shows the interstitial only if one has
        // loaded, and otherwise does nothing visible.
        super.onBackPressed();
        AppController.showAds();
    }
}
