/*
 * Tests MainActivity against the test server: the first sync stores offers and builds the tabs, a
 * new install goes to registration, and the menu opens the FAQ and refer screens. A second sync
 * must replace rows rather than add to them, and a failed sync must still show stored offers. The
 * last test checks the pager's measured height.
 */
package com.pelraLio.share.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelraLio.share.earn.Activites.FAQActivity;
import com.pelraLio.share.earn.Activites.GetMobile;
import com.pelraLio.share.earn.Activites.KeyHashClass;
import com.pelraLio.share.earn.Activites.MainActivity;
import com.pelraLio.share.earn.Database.DatabaseHelper;
import com.pelraLio.share.earn.Model.DataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void registeredUserGetsOffersStoredAndShownInTabs() throws Exception {
        registerUser();
        MainActivity activity = startMain();

        // The server sends three Earn rows.
        assertEquals(3, new DatabaseHelper(activity).getEarn().size());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of("Gold", "Silver", "Platinium"), titles);
        ListView gold = (ListView) activity.findViewById(R.id.listViewGold);
        // With no packages installed, the Gold list shows two offers, led by Gold One.
        assertEquals("Gold One", ((DataModel) gold.getAdapter().getItem(0)).getName());
        assertEquals(2, gold.getAdapter().getCount());
    }

    @Test
    public void newInstallOpensRegistration() {
        // No registerUser, so no api_key is stored.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetMobile.class.getName(), next.getComponent().getClassName());
        // The registration intent carries id 0; -1 is returned only if the extra is missing.
        assertEquals(0, next.getIntExtra("id", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensFaqAndReferEarn() throws Exception {
        registerUser();
        MainActivity activity = startMain();

        shadowOf(activity).clickMenuItem(R.id.action_faq);
        assertEquals(FAQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_refer);
        assertEquals(KeyHashClass.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondSyncReplacesRowsInsteadOfDoublingThem() throws Exception {
        registerUser();
        startMain();
        // A second launch syncs again against the same server data.
        startMain();

        Cursor rows = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id FROM Earn WHERE id = ?", new String[]{"11"});
        // Id 11 appears once after two syncs, because storeOffers deletes the old row before
        // inserting.
        assertEquals(1, rows.getCount());
        assertEquals(3, new DatabaseHelper(RuntimeEnvironment.getApplication()).getEarn().size());
    }

    @Test
    public void failedSyncShowsTheStoredOffers() throws Exception {
        registerUser();
        startMain();
        // With the server gone, the second launch takes the error listener, which still calls
        // showTabs.
        server.stop();
        MainActivity activity = startMain();

        // The Gold list still has the two rows stored by the first sync.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listViewGold)).getAdapter().getCount());
    }

    @Test
    public void pagerIsAsTallAsTabStripPlusCurrentFragment() throws Exception {
        registerUser();
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View strip = pager.getChildAt(0);
        View gold = activity.findViewById(R.id.scrollViewGold);

        // AT_MOST height puts the pager in its wrap-height mode, with the width fixed at 480.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        int pagerHeight = pager.getMeasuredHeight();
        // Measures the Gold content the way ViewPagerWrap.measureFragment does: no limit in either
        // dimension.
        gold.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertTrue(gold.getMeasuredHeight() > 0);
        // Expected height is the first child's height plus the content height; with a 40 px strip
        // and 900 px of content, for example, the pager must measure 940.
        assertEquals(strip.getMeasuredHeight() + gold.getMeasuredHeight(), pagerHeight);
    }
}
