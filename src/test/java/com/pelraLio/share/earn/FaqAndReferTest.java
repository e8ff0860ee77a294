/*
 * Tests the FAQ screen and the key-hash screen reached from the menu. The FAQ tests run against
 * the test server from AppTestBase and check both a known user and unknown credentials. The
 * key-hash test sets the package signature itself and compares the toast with a hash it computes.
 */
package com.pelraLio.share.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.util.Base64;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelraLio.share.earn.Activites.FAQActivity;
import com.pelraLio.share.earn.Activites.KeyHashClass;

import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FaqAndReferTest extends AppTestBase {

    @Test
    public void faqShowsEachQuestionWithItsAnswer() throws Exception {
        registerUser();
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.exp_list);

        // The adapter arrives only after the server answers, so the test runs the looper until it
        // exists.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The test server returns three questions.
        assertEquals(3, adapter.getGroupCount());
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // The question is found by its text, so this test does not fix the group order.
            if ("How do I earn?".equals(adapter.getGroup(group))) {
                assertEquals(1, adapter.getChildrenCount(group));
                assertEquals("Open an offer, tap Click Here and try the app.", adapter.getChild(group, 0));
            }
        }
        // The first request the screen sends has type get_faq.
        assertEquals("get_faq", server.requests.get(0).get("type"));
    }

    @Test
    public void faqForAnUnknownUserShowsNoEntries() throws Exception {
        // Credentials the server does not know.
        prefs.edit().putString("id", "99").putString("api_key", "not-a-key").commit();
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();

        // Waits for the one answer to be delivered before checking that nothing was shown.
        waitForAnswers(1);
        // A rejected answer leaves the list with no adapter at all.
        assertNull(((ExpandableListView) activity.findViewById(R.id.exp_list)).getExpandableListAdapter());
    }

    @Test
    public void referEarnToastsTheKeyHashOfThisApp() throws Exception {
        // Gives the app package a known signature so the expected hash can be computed here.
        Signature signature = new Signature(new byte[]{1, 2, 3, 4, 5});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{signature};

        Robolectric.buildActivity(KeyHashClass.class).setup();

        // The expected text is the Base64 of the SHA-1 digest of the signature bytes, encoded with
        // the same DEFAULT flags, so any trailing newline matches as well.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
        assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), ShadowToast.getTextOfLatestToast());
    }
}
