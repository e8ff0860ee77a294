/*
 * Shows one offer chosen from a list passed in the intent: its decoded image, its name and its
 * HTML instructions. A button records the offer start on the server and opens the offer link.
 * Banner and interstitial ads run alongside. A 60-second timer loads an interstitial, and each
 * successful load restarts the timer and shows the ad only while the screen is in the foreground.
 * Lifecycle callbacks keep the visibility flag current, and onDestroy cancels the timer and the
 * listener so the cycle stops.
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

public class GoldListItems extends AppCompatActivity {
    /**
     * Parameter names used in the earn_start request body built by getParams.
     */
    public final static String KEY_ID = "id";
    public final static String KEY_API = "api_key";
    public final static String KEY_OFFER_ID = "offer_id";
    public final static String KEY_REQUEST_TYPE = "type";
    public String apiKey;
    public String userId;
    private String offerId;
    WebView webView;
    TextView text_AppName;
    Button imgbtn,clickhere;
    String id;
    ImageView imageView;
    List<DataModel> dataGoldList;
    DataModel dataModel ;
    private AdView mAdView;
    /**
     * Set false in onPause and onStop and true in onResume. It is checked before an interstitial
     * is shown.
     */
    boolean isActivityIsVisible = true;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Holds the pending 60-second load. Its callbacks are cleared in onDestroy.
     */
    Handler handler1 = new Handler();
    /**
     * Created on the first button press and reused for later presses.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewitems_activity);
        //full screen ads
        mInterstitialAd = new InterstitialAd(this);
        scheduleInterstitial();
        //show Ads
        showBanner();
        // Needs the "mylist" extra holding the offers and the "position" extra holding the index
        // of the one to show.
        dataGoldList = (List<DataModel>) getIntent().getSerializableExtra("mylist");
        // The extra is unboxed to int, so a missing "position" throws.
        int position = (int) getIntent().getSerializableExtra("position");
        clickhere = (Button) findViewById(R.id.btn_list_install);
        clickhere.setText("Click Here");
        clickhere.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The start is reported first. The request is only queued, and the browser
                    // opens without waiting for its reply.
                    SendingRequest(dataModel.getId());
                    i.setData(Uri.parse(dataModel.getUrl()));
                    startActivity(i);
        }
        });

        webView = (WebView) findViewById(R.id.web_view_list_item);
        imageView = (ImageView) findViewById(R.id.image_view_list_item);
        text_AppName=(TextView) findViewById(R.id.text_app_name);
        // Assigned before onCreate returns, so the click listener above always finds it set.
        dataModel = dataGoldList.get(position);
        // The image field holds Base64 text, which is decoded into bitmap bytes.
        byte[] imageBytes = Base64.decode(dataGoldList.get(position).getImage(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        imageView.setImageBitmap(bitmap);
        text_AppName.setText(dataModel.getName());
        String InstrString = dataModel.getInstr().toString();
        // The instructions are rendered as UTF-8 HTML with an empty base URL.
        webView.loadDataWithBaseURL("", InstrString, "text/html", "UTF-8","");
        //pattern for the code in the instructions
        Pattern p= Pattern.compile(".*&quot;<strong>*(.*) *</strong>&quot;.*");
        Matcher m = p.matcher(InstrString);
        try {
            m.find();
        }
        catch (Exception ignored)
        {
        }
    }
    //full screen ads

    public void scheduleInterstitial()
    {
        // One-shot delay of 60*1000 = 60000 ms. Further loads are chained from onAdLoaded.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        },60*1000);
    }
    private void showInterstitial()
    {
        mInterstitialAd.show();
    }
    private void loadInterstitial() {
        // A new ad object is made for each load, because an interstitial can be shown only once.
        mInterstitialAd = new InterstitialAd( this);
// set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Request for Ads
        adRequest = new AdRequest.Builder().build();

// Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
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
                // The next load is scheduled before showing, so the cycle continues even when the
                // screen is hidden and this ad is skipped. A failed load schedules nothing, which
                // ends the cycle.
                scheduleInterstitial();
                if(isActivityIsVisible) {
                    showInterstitial();
                }
                super.onAdLoaded();
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        isActivityIsVisible = false;
    }
    //banner ads
    private void showBanner(){
        mAdView = (AdView) findViewById(R.id.adView_gold);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        isActivityIsVisible = false;
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        isActivityIsVisible = true;
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable on this handler, so no load starts after
        // destruction.
        handler1.removeCallbacksAndMessages(null);
        mInterstitialAd.setAdListener(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    //end of ads
    private void SendingRequest(String offerId)

    {
        // Kept in the field because getParams reads offerId when Volley builds the body.
        this.offerId = offerId;
        //getting Ids for api calling
        SharedPreferences sharedPreferences = getSharedPreferences("api_key", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("id", userId);
        apiKey = sharedPreferences.getString("api_key", apiKey);
        // Copied into finals so the anonymous request subclass can read them.
        final String VALUE_ID = userId;
        final String VALUE_API = apiKey;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPreferences.getString("api_url", "https://203.0.113.10/pelralio/api/"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int iserror= jsonObj.getInt("error");
                    String message ;
                    // Both branches read "result". Only a network error gives the user visible
                    // feedback.
                    if(iserror == 1)
                    {
                        message = jsonObj.getString("result");
                    }
                    else
                    {
                        message = jsonObj.getString("result");
                    }

                } catch (JSONException e) {
                    Log.e("sds", "Json parsing error: " + e.getMessage());
                    GoldListItems.this.runOnUiThread(new Runnable() {
                        public void run() {

                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Offer start not recorded", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_ID,VALUE_ID);
                params.put(KEY_API, VALUE_API);
                params.put(KEY_OFFER_ID, offerId);
                params.put("cat","gold");
                params.put(KEY_REQUEST_TYPE,"earn_start");
                return params;
            }
        };
        // 500000 ms initial timeout, one retry, default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
