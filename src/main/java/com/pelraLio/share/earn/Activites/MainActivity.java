/*
 * Decides the first screen and syncs offers. Without a stored api_key preference it hands off to
 * GetMobile and closes. Otherwise it posts a get_offers request and, when an answer comes,
 * replaces slider and offer rows in DatabaseHelper's tables. Both the success listener and the
 * error listener end in showTabs, so the three tabs appear after a good sync, a rejected or
 * unparsable answer, or a network failure, and the fragments show whatever rows are stored by
 * then. The layout is set only in showTabs, so no view exists until the request finishes.
 */
package com.pelraLio.share.earn.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelraLio.share.earn.Database.DatabaseHelper;
import com.pelraLio.share.earn.Fragments.GoldFragment;
import com.pelraLio.share.earn.Fragments.PlatiniumFragment;
import com.pelraLio.share.earn.Fragments.SilverFragment;
import com.pelraLio.share.earn.Model.DataModel;
import com.pelraLio.share.earn.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Used only when the api_url preference is absent; AppTestBase stores a local server's address
     * under that key.
     */
    private static final String REGISTER_URL = "https://203.0.113.10/pelralio/api/";
    /**
     * Page titles in tab order; the array's length is the page count, and getItem must give a
     * fragment for each index.
     */
    private static final String[] TITLES = {"Gold", "Silver", "Platinium"};
    /**
     * Created in onCreate only for registered users; the response listener writes every synced row
     * through it.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("api_key", Context.MODE_PRIVATE);
        if (!sharedPreferences.contains("api_key")) {
            Intent intent = new Intent(MainActivity.this, GetMobile.class);
            intent.putExtra("id", 0);
            startActivity(intent);
            // finish plus return skips the database and request setup, so an unregistered launch
            // does nothing more here.
            finish();
            return;
        }
        databaseHelper = new DatabaseHelper(this);
        getOffers(sharedPreferences);
    }

    private void getOffers(SharedPreferences sharedPreferences) {
        // Both values default to an empty string when absent; they are final locals because
        // getParams reads them later, when Volley builds the body.
        final String id = sharedPreferences.getString("id", "");
        final String apiKey = sharedPreferences.getString("api_key", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                sharedPreferences.getString("api_url", REGISTER_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A nonzero error, for example for an unknown key, stores nothing but
                            // still falls through to showTabs with the rows already saved.
                            if (jsonObj.getInt("error") == 0) {
                                JSONObject result = jsonObj.getJSONObject("result");
                                // optJSONArray gives null for a missing key, and the loop
                                // condition treats null as an empty list.
                                JSONArray slider = result.optJSONArray(DatabaseHelper.TABLE_NAME_Slider);
                                for (int i = 0; slider != null && i < slider.length(); i++) {
                                    JSONObject item = slider.getJSONObject(i);
                                    String itemId = item.getString("id");
                                    // Deleting before inserting keeps one row per id, so a
                                    // repeated sync replaces rows instead of doubling them.
                                    if (databaseHelper.isDataAvailable(DatabaseHelper.TABLE_NAME_Slider, itemId))
                                        databaseHelper.deleteData(DatabaseHelper.TABLE_NAME_Slider, itemId);
                                    databaseHelper.insertSlider(itemId, item.getString("img"), item.getString("url"));
                                }
                                // A JSONException in any table stops the tables after it, but rows
                                // already written stay.
                                storeOffers(result, DatabaseHelper.TABLE_NAME_EARN);
                                storeOffers(result, DatabaseHelper.TABLE_NAME_OFFERS);
                                storeOffers(result, DatabaseHelper.TABLE_NAME_BENEFITS);
                                storeOffers(result, DatabaseHelper.TABLE_NAME_MUST_HAVE);
                            }
                        } catch (JSONException e) {
                            // Parsing errors are only logged; control goes on to showTabs.
                            Log.e("sds", "Json parsing error: " + e.getMessage());
                        }
                        showTabs();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure still builds the tabs, which then show rows stored by
                        // an earlier sync.
                        showTabs();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("api_key", apiKey);
                params.put("type", "get_offers");
                return params;
            }
        };
        // Each attempt may wait 500000 ms, with one retry; the default backoff multiplier
        // lengthens the timeout for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // A new queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Copies every object in result's array named table into a DataModel and replaces any stored
     * row with the same id. Each of the ten fields is read with getString, so an offer missing any
     * of them throws JSONException to the caller. Tables other than TABLE_NAME_EARN,
     * TABLE_NAME_OFFERS and TABLE_NAME_BENEFITS go to insertMustHave.
     */
    private void storeOffers(JSONObject result, String table) throws JSONException {
        JSONArray offers = result.optJSONArray(table);
        for (int i = 0; offers != null && i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            DataModel dataModel = new DataModel();
            dataModel.setId(offer.getString("id"));
            dataModel.setBasename(offer.getString("basename"));
            dataModel.setUrl(offer.getString("url"));
            dataModel.setIncome(offer.getString("income"));
            dataModel.setInstr(offer.getString("instr"));
            dataModel.setName(offer.getString("name"));
            dataModel.setCp(offer.getString("cp"));
            dataModel.setImage(offer.getString("image"));
            dataModel.setDisc(offer.getString("disc"));
            dataModel.setExpire(offer.getString("expire"));
            if (databaseHelper.isDataAvailable(table, dataModel.getId()))
                databaseHelper.deleteData(table, dataModel.getId());
            if (table.equals(DatabaseHelper.TABLE_NAME_EARN))
                databaseHelper.insertEarn(dataModel);
            else if (table.equals(DatabaseHelper.TABLE_NAME_OFFERS))
                databaseHelper.insertOffer(dataModel);
            else if (table.equals(DatabaseHelper.TABLE_NAME_BENEFITS))
                databaseHelper.insertBenefits(dataModel);
            else
                databaseHelper.insertMustHave(dataModel);
        }
    }

    /**
     * Sets the layout and attaches a new pager adapter; runs once per sync, on whichever listener
     * fires.
     */
    private void showTabs() {
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is Gold and 1 is Silver; any other index, which with three titles
                // means 2, gets Platinium.
                if (position == 0)
                    return new GoldFragment();
                if (position == 1)
                    return new SilverFragment();
                return new PlatiniumFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_faq) {
            startActivity(new Intent(MainActivity.this, FAQActivity.class));
            return true;
        }
        // Ids matched by neither branch go to the superclass.
        if (item.getItemId() == R.id.action_refer) {
            startActivity(new Intent(MainActivity.this, KeyHashClass.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
