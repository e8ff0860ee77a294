/*
 * Shows one offer from a list passed in the launching intent, with its decoded image, its name and
 * its HTML instructions, and when the button is pressed it reports an offer start to a server and
 * then opens the offer link. onCreate reads the extras and wires the views. SendingRequest posts
 * the report through a Volley queue that is created on first use, with credentials read from
 * shared preferences. A handler loop loads a fresh interstitial a minute after it is scheduled and
 * schedules the next one on each load. The ad is shown only while isActivityIsVisible is true, and
 * the lifecycle callbacks keep that flag current; onDestroy stops the loop.
 */
package com.pelraLio.share.earn.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelraLio.share.earn.Model.DataModel;
import com.pelraLio.share.earn.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TryListItems extends AppCompatActivity {


    /**
     * The offer selected by the "position" extra; the click handler reads its id and URL only when
     * the button is pressed.
     */
    DataModel dataModel;
    TextView text_AppName;
    ImageView imageView;
    /**
     * Starts true, so an ad that loads before the first onResume can still show. onPause and
     * onStop set it false and onResume sets it back, so the loop skips showing while the screen is
     * hidden.
     */
    boolean isActivityIsVisible = true;

    WebView webView;
    List<DataModel> offerList;
    String id;

    /**
     * KEY_ID and KEY_API are used both as SharedPreferences keys and as POST parameter names;
     * KEY_API also names the preferences file.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_API = "api_key";
    public static final String KEY_OFFER_ID = "offer_id";
    public static final String KEY_REQUEST_TYPE = "type";
    /**
     * apiKey and userId hold the values last read in SendingRequest and serve as the fallback
     * defaults on the next read, so they stay null if the preferences never held them.
     */
    public String apiKey;
    public String userId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewitems_activity);

        //AdMob Interstitial add
        mInterstitialAd = new InterstitialAd(this);
        // Creating the instance on the line above, before any load, gives onDestroy a non-null
        // object to clear even when the activity closes within the first minute.
        scheduleInterstitial();


        mAdView = (AdView) findViewById(R.id.adView_gold);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Both extras are required: "mylist" must deserialize to a List of DataModel and
        // "position" must be a valid index into it. A missing position fails when null is unboxed,
        // and an out-of-range one fails in get.
        offerList = (List<DataModel>) getIntent().getSerializableExtra("mylist");
        int position = (Integer) getIntent().getSerializableExtra("position");

        webView = (WebView) findViewById(R.id.web_view_list_item);
        imageView = (ImageView) findViewById(R.id.image_view_list_item);
        text_AppName = (TextView) findViewById(R.id.text_app_name);
        dataModel = offerList.get(position);


        Button clickHere = (Button) findViewById(R.id.btn_list_install);

        // The image field holds Base64 text; if the decoded bytes are not a valid image,
        // decodeByteArray returns null and the view shows nothing.
        byte[] imageBytes = Base64.decode(offerList.get(position).getImage(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        imageView.setImageBitmap(bitmap);

        clickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                // The report is only queued here and runs asynchronously, so the browser intent
                // starts without waiting for the server; the outcome is seen only through a toast.
                SendingRequest(dataModel.getId());
                i.setData(Uri.parse(dataModel.getUrl()));
                startActivity(i);

            }
        });

        text_AppName.setText(dataModel.getName());
        String InstrString = dataModel.getInstr().toString();

        // Renders the instructions as UTF-8 HTML instead of plain text, so markup in the stored
        // string is interpreted.
        webView.loadDataWithBaseURL("", InstrString, "text/html", "UTF-8", "");

        Pattern p = Pattern.compile(".*&quot;<strong>*(.*) *</strong>&quot;.*");
        Matcher m = p.matcher(InstrString);
        try {

            m.find();

        } catch (Exception e) {


        }

    }

    private AdView mAdView;
    Handler handler1 = new Handler();
    RequestQueue requestQueue;

    // Shows an interstitial after a one-minute delay
    public void scheduleInterstitial() {

        // The runnable only starts a load; showing waits for onAdLoaded, so the gap between ads is
        // 60000 ms plus the load time.
        handler1.postDelayed(new Runnable() {
            public void run() {

                loadInterstitial();

            }
        }, 60000);

    }

    private void showInterstitial() {

        mInterstitialAd.show();

    }

    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    private void loadInterstitial() {
        // Each cycle replaces the field with a new InterstitialAd, so the listener and
        // showInterstitial act on the newest ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Rescheduling before the visibility check keeps the loop running while the screen
                // is hidden. onAdFailedToLoad does not reschedule, so one failed load ends the
                // loop.
                scheduleInterstitial();

                if (isActivityIsVisible) {
                    showInterstitial();
                }

                super.onAdLoaded();
            }

        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivityIsVisible = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityIsVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks stops a queued load from running after the activity is
        // gone. Clearing the listener keeps an ad that is still loading from rescheduling or
        // showing.
        handler1.removeCallbacksAndMessages(null);
        mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }


    private String offerId;

    private void SendingRequest(final String offerId) {
        this.offerId = offerId;


        SharedPreferences sharedpreferences = getSharedPreferences(KEY_API, Context.MODE_PRIVATE);
        // When a key is absent, the current field value is returned unchanged, so the first call
        // with empty preferences sends null.
        userId = sharedpreferences.getString(KEY_ID, userId);
        apiKey = sharedpreferences.getString(KEY_API, apiKey);


        final String VALUE_ID = userId;
        final String VALUE_API = apiKey;
        // The "api_url" preference can override the endpoint; otherwise a built-in default is
        // used.
        String url = sharedpreferences.getString("api_url", "https://203.0.113.10/pelralio/api/");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getInt throws JSONException if "error" is missing or not numeric,
                            // and that lands in the catch below. Both branches read "result" but
                            // do nothing further with it.
                            int error = jsonObj.getInt("error");
                            if (error == 1) {

                                String result = jsonObj.getString("result");

                            } else {
                                String result = jsonObj.getString("result");

                            }
                        } catch (final JSONException e) {
                            Log.e("sds", "Json parsing error: " + e.getMessage());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "Json parsing error: " + e.getMessage(),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error, including a timeout after the retries, ends
                        // here with a fixed toast, and nothing sends the report again later.
                        Toast.makeText(getApplicationContext(), "Offer start not recorded", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: the stored id and key, the offer id, "cat" fixed to "try"
                // and "type" fixed to "earn_start".
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_ID, VALUE_ID);
                params.put(KEY_API, VALUE_API);
                params.put(KEY_OFFER_ID, offerId);
                params.put("cat", "try");
                params.put(KEY_REQUEST_TYPE, "earn_start");

                return params;
            }
        };
        // Each attempt waits up to 500000 ms (over eight minutes), with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built on the first report and reused for later clicks in this activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

}
