/*
 * Shows a list of offer rows from the local Earn table, with an image slider fed by the database's
 * slider rows and a native ad above it. Rows are left out when their package is already installed
 * or their expire time has passed. onCreateView builds the list, its adapter and the slider.
 * onViewCreated and onActivityCreated then stretch the ListView to its full height and scroll the
 * enclosing ScrollView to the top, so they depend on the adapter being set first. The slider's
 * Timer is cancelled in onPause, and tapping a row opens GoldListItems with the filtered list and
 * the tapped position.
 */
package com.pelraLio.share.earn.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.pelraLio.share.earn.Activites.GoldListItems;
import com.pelraLio.share.earn.Adapters.CustomAdapter;
import com.pelraLio.share.earn.Adapters.SliderAdapter;
import com.pelraLio.share.earn.Database.DatabaseHelper;
import com.pelraLio.share.earn.Model.DataModel;
import com.pelraLio.share.earn.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoldFragment extends Fragment {
    private static String LOG_TAG = "EXAMPLE";

    InterstitialAd mInterstitialAd;
    ViewPager viewPager;
    ListView listView;
    DatabaseHelper databaseHelper;

    /**
     * Static, so the slider's next page index is shared by every GoldFragment instance and
     * survives a new one being created; the slider runnable resets it to 0 when it reaches the
     * image count.
     */
    public static int currentPage = 0;
    private static final String REGISTER_URL = "https://203.0.113.10/sh/v4/";


    Activity activity;
    /*Native ads setup*/
    NativeExpressAdView nativeExpressAdViewAdView;
    VideoController mVideoController;

    /*
     * slider adapter object
     * */
    SliderAdapter sliderAdapter;

    ViewPager viewPagerSlider;
    List<DataModel> list = new ArrayList<>();


    /**
     * Created only in slider() and cancelled in onPause; onResume does not reschedule it, so a new
     * timer exists only after slider() runs again from onCreateView.
     */
    Timer swipeTimer;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // Null when the slider cursor gave no images, since slider() only creates the timer for a
        // non-empty list. cancel stops future ticks and purge removes the cancelled task from the
        // timer's queue.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer.purge();
        }
        super.onPause();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Any exception while building the view is shown as a toast, and the method then returns
        // null, leaving the fragment without a view.
        try {

            databaseHelper = new DatabaseHelper(getActivity());
            rootView = inflater.inflate(R.layout.fragment_gold, container, false);
            viewPagerSlider = (ViewPager) rootView.findViewById(R.id.viewflipper);

            //Native ads
            final NativeExpressAdView adView = (NativeExpressAdView) rootView.findViewById(R.id.adViewNative);

            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);

            // Kept in the list field rather than only handed to the adapter, because the click
            // listener sends this same list to the next screen.
            list = getGoldApps();

            listView = (ListView) rootView.findViewById(R.id.listViewGold);
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), list);
            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent gold = new Intent(getActivity(), GoldListItems.class);
                    // getGoldApps returns an ArrayList, which is what this Serializable cast
                    // relies on; the receiving activity gets "mylist" and "position", so the
                    // position indexes this same filtered list.
                    gold.putExtra("mylist", (Serializable) list);
                    gold.putExtra("position", position);
                    startActivity(gold);
                }
            });

            // Must run after viewPagerSlider is looked up above, because the slider's runnable
            // pages that ViewPager.
            slider();

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            rootView = null;
        }

        // Inflate the layout for this fragment
        return rootView;
    }

    /**
     * Copies the img and url columns of each slider row, looked up by column name, into two
     * parallel lists, so image i and url i come from the same row. With no rows, nothing is set or
     * scheduled. Otherwise a Timer posts a page change through a Handler. It fires first after
     * 4000 ms and then every 4000 ms. The post is needed because a TimerTask runs on the timer's
     * own thread, while the ViewPager must be changed on the thread that created the Handler.
     */
    public void slider() {
        DatabaseHelper dbHelper = new DatabaseHelper(getContext().getApplicationContext());
        final ArrayList<String> images = new ArrayList<>();
        final ArrayList<String> urls = new ArrayList<>();
        Cursor cursor = dbHelper.getSlider();
        while (cursor.moveToNext()) {
            try {
                images.add(cursor.getString(cursor.getColumnIndex("img")));
                urls.add(cursor.getString(cursor.getColumnIndex("url")));

            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        if (images != null) {
            if (!images.isEmpty()) {
                sliderAdapter = new SliderAdapter(getActivity(), images, urls);
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        int pagecount = images.size();
                        // Wraps before use: with 3 images the pages shown are 0, 1 and 2, and when
                        // the index reaches 3 it is reset so the next tick shows page 0 again.
                        if (currentPage == pagecount) {
                            currentPage = 0;
                        }
                        viewPagerSlider.setCurrentItem(currentPage++, true);
                    }
                };

                swipeTimer = new Timer();
                swipeTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 4000, 4000);
                viewPagerSlider.setAdapter(sliderAdapter);
            }
        }

    }


    /**
     * Sets the ListView's height to fit every row, because a ListView inside a ScrollView
     * otherwise gets only a small height. Each row is built with getView, measured with measure(0,
     * 0) (unspecified size) and summed, then the dividers between rows are added. For example, 3
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. A row that comes back null or
     * throws adds nothing.
     */
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            try {
                View listItem = myListAdapter.getView(size, null, myListView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }


    /**
     * Runs after onCreateView and onViewCreated, so the adapter is already set when the list is
     * sized; fullScroll and scrollTo then return the ScrollView to the top after the list has
     * grown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        listView = (ListView) getView().findViewById(R.id.listViewGold);
        ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollViewGold);


        getListViewSize(listView);
        sv.fullScroll(ScrollView.FOCUS_UP);
        sv.scrollTo(0, 0);

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The list has not been resized yet at this point, which is why onActivityCreated scrolls
        // to the top a second time.
        ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollViewGold);
        sv.scrollTo(0, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns true when the package manager finds a package with this name and false when it
     * throws NameNotFoundException; callers pass the basename column.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Reads every row of Earn and keeps a row only when its basename package is not installed and
     * its expire value is still ahead. The expire value is parsed as a long and compared with the
     * current time in seconds. With expire 1000, a current time of 1000 keeps the row and 1001
     * drops it. Other fields are read by column position, so the column order of Earn decides
     * which value reaches which setter.
     */
    public List<DataModel> getGoldApps() {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = "SELECT * FROM Earn";
        List<DataModel> offerlist = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        DataModel dataModel = null;
        while (c.moveToNext()) {
            Boolean appinstall = appInstalledOrNot(c.getString(c.getColumnIndex("basename")));
            if (!appinstall) {
                dataModel = new DataModel();
                dataModel.setName(c.getString(5));
                dataModel.setImage(c.getString(7));
                dataModel.setDisc(c.getString(8));
                dataModel.setInstr(c.getString(4));
                dataModel.setUrl(c.getString(2));
                dataModel.setId(c.getString(0));

                String expire = c.getString(c.getColumnIndex("expire"));
                Long ts = Long.parseLong(expire.toString());
                Long tsLong = System.currentTimeMillis() / 1000;
                if (ts >= tsLong) {
                    offerlist.add(dataModel);
                }
            }

        }
        c.close();
        db.close();
        return offerlist;

    }


}
