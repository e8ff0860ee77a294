/*
 * Fetches question and answer pairs from the server with a Volley POST and shows them in an
 * expandable list, with a banner ad below. onCreate queues the request through getfaq. The
 * response listener then builds the map and the adapter on the main thread and attaches them to
 * the list view. The user id and API key come from the "api_key" preferences file, which GetMobile
 * fills after mobile verification.
 */
package com.pelraLio.share.earn.Activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelraLio.share.earn.ExpandableListAdapter;
import com.pelraLio.share.earn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends ActionBarActivity {
    ExpandableListAdapter adapter;
    ExpandableListView Exp_list;
    List<String> Detail_list;
    /**
     * Keyed by question text. Each value is a one-item list holding that question's answer, the
     * group and child shape the adapter takes.
     */
    HashMap<String,List<String>> Details=new HashMap<String, List<String>>();
    String userId="";
    String apiKey="";
    SharedPreferences sharedpreferences1,sharedpreferences2;
    String REGISTER_URL = "https://203.0.113.10/pelralio/api/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The request is only queued here. Volley delivers the response on the main thread after
        // onCreate returns, so Exp_list is already assigned when the listener uses it.
        getfaq();
        Exp_list = (ExpandableListView) findViewById(R.id.exp_list);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void getfaq()
    {
        SharedPreferences sharedPreferences=getSharedPreferences("api_key",Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("id",userId);
        apiKey=sharedPreferences.getString("api_key",apiKey);
        // Posts to the stored "api_url" if there is one, otherwise to the default, with "/"
        // appended in both cases.
        StringRequest stringRequest=new StringRequest(Request.Method.POST,sharedPreferences.getString("api_url",REGISTER_URL)+"/",
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int iserror = jsonObj.getInt("error");
                    // Any nonzero error code leaves the list empty, and no message is shown.
                    if (iserror == 0) {
                        JSONArray result = jsonObj.getJSONArray("result");
                        for(int i=0;i<result.length();i++){
                            JSONObject Question = result.getJSONObject(i);
                            String qus = Question.getString("q");
                            String answer = Question.getString("ans");
                            List<String> ans = new ArrayList<String>();
                            ans.add(answer);
                            // A repeated question text replaces the earlier entry, so the last
                            // answer received wins.
                            Details.put(qus,ans);
                        }
                        // The row order follows the HashMap's key order, not the order the server
                        // sent.
                        Detail_list = new ArrayList<String>(Details.keySet());
                        adapter=new ExpandableListAdapter(FAQActivity.this,Details,Detail_list);
                        Exp_list.setAdapter(adapter);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                params.put("id",userId);
                params.put("api_key",apiKey);
                params.put("type","get_faq");
                return params;
            }

        };
        // 500000 ms initial timeout, one retry, default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onStop() {
        // Finishing on stop discards the screen once it is left, so coming back starts a fresh
        // request.
        finish();
        super.onStop();
    }
}
