package com.pelraLio.share.earn;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelraLio.share.earn.Activites.MainActivity;
import com.pelraLio.share.earn.Model.DataModel;

import org.junit.Test;

/**
 * The README's start (not one of the tests): starts the server stand-in, points api_url at it,
 * launches MainActivity under Robolectric as a registered user and prints the screen that opened.
 * Run: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        registerUser();
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        System.out.println("Opened " + activity.getClass().getSimpleName() + " at " + server.url());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        }
        ListView gold = (ListView) activity.findViewById(R.id.listViewGold);
        for (int i = 0; i < gold.getAdapter().getCount(); i++) {
            DataModel offer = (DataModel) gold.getAdapter().getItem(i);
            System.out.println("Gold offer: " + offer.getName() + " - " + offer.getDisc());
        }
    }
}
