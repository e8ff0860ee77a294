/*
 * Lists rows of the local benefits table whose package is not installed and whose expire time has
 * not passed, with an auto-advancing image slider and a native ad above them. onCreateView starts
 * the slider and then builds the list and its adapter. onViewCreated and onActivityCreated then
 * stretch the ListView to its full height and scroll the ScrollView to the top. The slider's page
 * index is kept in the static currentPage field, and its Timer is cancelled in onPause. A tap
 * opens TryListItems with the filtered list and the tapped position.
 */
package com.pelraLio.share.earn.Fragments;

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
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelraLio.share.earn.Activites.TryListItems;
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

public class PlatiniumFragment extends Fragment {
    Button clickButton;
    ListView listView;
    ViewPager platiniumPager;
    DatabaseHelper databaseHelper;
    List<DataModel> list;
    ViewPager viewPagerSlider;
    SliderAdapter sliderAdapter;
    /**
     * Created only in slider() when the slider cursor returned images, and cancelled in onPause;
     * onResume does not start a new one.
     */
    Timer swipeTimer;
    /**
     * Static, so the next slider page is shared by every PlatiniumFragment instance and kept when
     * a new instance is created.
     */
    public static int currentPage = 0;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // Null when no slider images were read. cancel stops further ticks and purge clears the
        // cancelled task from the timer's queue.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer.purge();
        }
        super.onPause();
    }


    public PlatiniumFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_platinium, container, false);
        viewPagerSlider = (ViewPager) rootView.findViewById(R.id.viewPagerPlat);
        //Native ads
        final NativeExpressAdView adView = (NativeExpressAdView) rootView.findViewById(R.id.adViewNative);

        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);

        // Runs before the list is built and needs viewPagerSlider from the lookup just above.
        slider();
        list = getPlatiniumApp();
        listView = (ListView) rootView.findViewById(R.id.listViewPlatnium);
        CustomAdapter customAdapter = new CustomAdapter(getActivity(), list);
        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent platinium = new Intent(getActivity(), TryListItems.class);
                // getPlatiniumApp returns an ArrayList, which this Serializable cast relies on;
                // TryListItems receives the list and the position of the tapped row within it.
                platinium.putExtra("mylist", (Serializable) list);
                platinium.putExtra("position", position);
                startActivity(platinium);
            }
        });

        // Inflate the layout for this fragment
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollViewPlatinium);
        sv.scrollTo(0, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets the ListView's height to the sum of every row's measured height plus the dividers
     * between rows, so the whole list shows inside the ScrollView. Rows are measured with
     * measure(0, 0), meaning unspecified size. For example, 4 rows of 50 px with a 1 px divider
     * give 200 + 1 × 3 = 203 px.
     */
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollViewPlatinium);
        // Uses the listView field set in onCreateView, which runs before this callback, so the
        // adapter already holds the filtered rows.
        getListViewSize(listView);
        sv.fullScroll(ScrollView.FOCUS_UP);
        sv.scrollTo(0, 0);

        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Returns true if the package manager knows this package name and false when it throws
     * NameNotFoundException.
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
     * Reads every row of benefits and keeps a row only if its basename package is not installed
     * and its expire seconds are at or after the current time in seconds. Fields come from fixed
     * column positions (0 id, 2 url, 4 instr, 5 name, 7 image, 8 disc), so the table's column
     * order decides the mapping.
     */
    public List<DataModel> getPlatiniumApp() {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = "SELECT * FROM benefits";
        List<DataModel> musthave = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        DataModel dataModel = null;
        // With no rows the loop is skipped and an empty list is returned, which gives the ListView
        // an empty adapter.
        if (c.getCount() > 0) {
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
                    // Equality keeps the row: with expire 500, a current time of 500 keeps it and
                    // 501 drops it.
                    if (ts >= tsLong) {
                        musthave.add(dataModel);
                    }
                }
            }
        }

        c.close();
        db.close();
        return musthave;
    }

    /**
     * Copies columns 1 and 2 of each slider row into parallel image and url lists and closes the
     * cursor. With at least one image, it sets the adapter and starts a Timer: first tick after
     * 4000 ms, then every 4000 ms. Each tick posts the page change through a Handler, because
     * TimerTask runs on its own thread while the ViewPager belongs to the thread that created the
     * Handler.
     */
    public void slider() {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        final ArrayList<String> images = new ArrayList<>();
        final ArrayList<String> urls = new ArrayList<>();
        Cursor cursor = dbHelper.getSlider();
        while (cursor.moveToNext()) {
            images.add(cursor.getString(1));
            urls.add(cursor.getString(2));
        }
        cursor.close();
        if (images != null) {
            if (!images.isEmpty()) {
                sliderAdapter = new SliderAdapter(getActivity(), images, urls);
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        int pagecount = images.size();
                        // With 3 images the runnable shows 0, 1, 2 and then, once currentPage
                        // reaches 3, resets it so page 0 follows; the post-increment leaves the
                        // index on the next page.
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

}
