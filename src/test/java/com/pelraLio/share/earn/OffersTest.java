/*
 * Tests the three offer tabs end to end against the test server. It checks which offers each tab
 * lists, the detail screen a tap opens, and what the install button on that screen sends. It also
 * checks that a closed detail screen leaves no scheduled task, and that a slider page opens its
 * URL. LISTS and TABS are parallel arrays indexed by tab position.
 */
package com.pelraLio.share.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraLio.share.earn.Activites.GoldListItems;
import com.pelraLio.share.earn.Activites.MainActivity;
import com.pelraLio.share.earn.Activites.TryListItems;
import com.pelraLio.share.earn.Model.DataModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OffersTest extends AppTestBase {
    /**
     * List view ids in tab order: Gold, Silver, Platinium.
     */
    private static final int[] LISTS = {R.id.listViewGold, R.id.listViewSilver, R.id.listViewPlatnium};
    /**
     * Lowercase tab names used to build the package names of the test offers.
     */
    private static final String[] TABS = {"gold", "silver", "platinium"};

    private MainActivity startWithTab(int tab) throws InterruptedException {
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        // Lets the pager attach the chosen tab's fragment before the caller looks up its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void eachTabListsItsLiveOffersThatAreNotInstalled() throws Exception {
        // Installs com.example.gold.two and the same package for each other tab before launch.
        for (String tab : TABS) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example." + tab + ".two";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        registerUser();
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        for (int tab = 0; tab < TABS.length; tab++) {
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ListView list = (ListView) activity.findViewById(LISTS[tab]);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((DataModel) list.getAdapter().getItem(i)).getName());
            }
            // Only "<title> One" may remain: for example, Gold drops from the two offers seen with
            // nothing installed to Gold One alone.
            assertEquals(List.of(pager.getAdapter().getPageTitle(tab) + " One"), names);
        }
    }

    @Test
    public void aTappedOfferOpensItsDetailWhoseButtonStartsTheOffer() throws Exception {
        // Gold offers open GoldListItems; Silver and Platinium both open TryListItems.
        Class<?>[] details = {GoldListItems.class, TryListItems.class, TryListItems.class};
        // Expected cat value of the earn_start request, per tab.
        String[] cats = {"gold", "try", "try"};
        registerUser();
        for (int tab = 0; tab < TABS.length; tab++) {
            MainActivity activity = startWithTab(tab);
            ListView list = (ListView) activity.findViewById(LISTS[tab]);
            // Clicks the second row, so the detail intent must carry position 1.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(details[tab].getName(), detail.getComponent().getClassName());
            assertEquals(1, detail.getIntExtra("position", -1));

            // Builds the detail screen from the very intent the click produced.
            android.app.Activity screen = Robolectric.buildActivity(details[tab].asSubclass(android.app.Activity.class), detail).setup().get();
            String name = ((DataModel) list.getAdapter().getItem(1)).getName();
            assertEquals(name, ((TextView) screen.findViewById(R.id.text_app_name)).getText().toString());
            assertNotNull(((ImageView) screen.findViewById(R.id.image_view_list_item)).getDrawable());
            // The WebView's loaded HTML must contain the offer's name.
            assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_view_list_item))
                    .getLastLoadDataWithBaseURL().data.contains(name));

            screen.findViewById(R.id.btn_list_install).performClick();
            // Offer id for the second offer in each tab: tab 0 gives 12, tab 1 gives 22, tab 2
            // gives 32.
            String offerId = String.valueOf(tab * 10 + 12);
            // With nothing installed here, the button opens the store page of that tab's second
            // package.
            assertEquals("market://details?id=com.example." + TABS[tab] + ".two",
                    shadowOf(screen).getNextStartedActivity().getDataString());
            // The lambda below needs an effectively final copy of the loop variable.
            final int tabIndex = tab;
            // The earn_start request is sent asynchronously, so the test waits until a matching
            // one reaches the server.
            waitFor(() -> server.requests.stream().anyMatch(r -> "earn_start".equals(r.get("type"))
                    && offerId.equals(r.get("offer_id")) && cats[tabIndex].equals(r.get("cat"))));
        }
        // Every earn_start request must carry the api_key that registerUser stored.
        for (Map<String, String> request : server.requests) {
            if ("earn_start".equals(request.get("type"))) {
                assertEquals(prefs.getString("api_key", null), request.get("api_key"));
            }
        }
    }

    @Test
    public void closingADetailScreenDropsItsAdTimer() {
        DataModel offer = new DataModel();
        offer.setName("One");
        offer.setImage("");
        offer.setInstr("Try it");
        // The detail screens read their offers from the mylist extra and the chosen index from
        // position.
        Intent intent = new Intent().putExtra("mylist", new ArrayList<>(List.of(offer))).putExtra("position", 0);
        for (Class<? extends Activity> detail : List.of(GoldListItems.class, TryListItems.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(detail, intent).setup();
            // Once the screen is set up, some task is waiting on the main looper.
            assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Duration.ZERO means nothing is left scheduled after the screen is destroyed.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void sliderShowsOnePagePerRowAndATapOpensItsUrl() throws Exception {
        registerUser();
        MainActivity activity = startWithTab(0);
        ViewPager slider = (ViewPager) activity.findViewById(R.id.viewflipper);

        // The server sends two slider rows, and each becomes one page.
        assertEquals(2, slider.getAdapter().getCount());
        // The first page's tap opens its own URL through ACTION_VIEW.
        slider.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.slide.one", open.getDataString());
    }
}
