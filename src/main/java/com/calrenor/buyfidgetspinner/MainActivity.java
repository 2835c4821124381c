/*
 * Main screen that lists products in a two-column grid. onCreate binds FidgetAdapter to
 * classArrayList, a list the adapter shares, and then calls getCategories. getCategories POSTs to
 * the URL that AppController decoded and turns the JSON array in the reply into FidgetModel items
 * appended to that list. A loading overlay stays visible until the first reply or error arrives;
 * on error, a snackbar offers a retry that calls getCategories again. Volley delivers both
 * listeners on the main thread, so the list and the views are only changed there.
 */
package com.calrenor.buyfidgetspinner;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Scrapper scrapper;
    private CallBack callBack;
    HashMap<String, ArrayList<String>> hashMap = new HashMap<>();
    FidgetAdapter fidgetAdapter;
    RecyclerView fidgetList;
    FidgetModel fidgetModel;
    RelativeLayout relativeLayout;
    Button button;
    TextView textView;
    int i=1;

    ArrayList<FidgetModel> classArrayList = new ArrayList<>();

    /**
     * Static, so the queue is built once from the application context and reused by every request,
     * including retries and later instances of this activity.
     */
    private static RequestQueue myRequestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_title);
        fidgetList = findViewById(R.id.fidgetList);
        fidgetAdapter = new FidgetAdapter(this, classArrayList);
        relativeLayout=findViewById(R.id.progressbarMain);
        // Span count 2 gives the two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        fidgetList.setHasFixedSize(true);
        fidgetList.setLayoutManager(gridLayoutManager);
        fidgetList.setAdapter(fidgetAdapter);
        getCategories();





    }
    public void getCategories(){
        // Application.onCreate runs before any activity starts, so AppController.resultData is
        // already decoded when this line reads it.
        StringRequest request=new StringRequest(Request.Method.POST, AppController.resultData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray=new JSONArray(response);
                    for(int i=0;i<jsonArray.length();i++){
                        fidgetModel = new FidgetModel();
                        // Any missing key throws JSONException and ends the loop: items parsed
                        // before it stay in the list, and the overlay is hidden and the grid
                        // refreshed after the catch.
                        JSONObject object=jsonArray.getJSONObject(i);
                        fidgetModel.setName(object.getString("name"));
                        fidgetModel.setImage(object.getString("image"));
                        // A rate of "4.5" becomes "4.5 out of 5.0", which is the text shown on the
                        // cards and in FullProduct.
                        fidgetModel.setRate(object.getString("rate")+" out of 5.0");
                        fidgetModel.setPrice(object.getString("price"));
                        fidgetModel.setLink(object.getString("link"));
                        fidgetModel.setDesc(object.getString("desc"));
                        // Items are appended to the list the adapter shares, and the list is never
                        // cleared.
                        classArrayList.add(fidgetModel);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run after the catch, so the overlay is hidden and the grid refreshed even
                // when parsing stops part way.
                relativeLayout.setVisibility(View.GONE);
                fidgetAdapter.notifyDataSetChanged();
                relativeLayout.setVisibility(View.GONE);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // LENGTH_INDEFINITE keeps the message visible until it is dismissed or RETRY is
                // tapped.
                retrySnack(getWindow().getDecorView().findViewById(android.R.id.content));
                // The overlay is hidden here and getCategories never shows it again, so a retry
                // runs with no progress overlay.
                relativeLayout.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the adapter's fully qualified name,
                // com.calrenor.buyfidgetspinner.FidgetAdapter, as the swag field.
                params.put("swag", FidgetAdapter.class.getName());
                return params;
            }
        };


        if (myRequestQueue == null) {
            myRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Add the request to the RequestQueue.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myRequestQueue.add(request);
    }
    /**
     * Shows an indefinite "No internet connection!" snackbar on the given view; its RETRY action
     * simply calls getCategories again.
     */
    public void retrySnack(View view) {
        Snackbar snackbar = Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCategories();



                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        // Finds the snackbar's own message view by the design library's id so the message can be
        // coloured yellow, while the action text is red.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
