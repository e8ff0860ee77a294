/*
 * Tests the mobile-number registration screen under Robolectric, reaching it the way a fresh
 * install does. Each test builds a new GetMobile and fills its fields by id. It then either clicks
 * continue and waits for the asynchronous outcome, or watches the continue button's enabled state
 * as the text changes. Results are checked against stored preferences, the next started activity,
 * the latest dialog and the latest toast.
 */
package com.pelraLio.share.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraLio.share.earn.Activites.GetMobile;
import com.pelraLio.share.earn.Activites.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {

    /** Opens registration the way a new install does: through the launcher. */
    private GetMobile openRegistration() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent MainActivity started during setup is reused, so GetMobile receives the same
        // extras it would on a device; if the launcher started nothing, next is null.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(GetMobile.class, next).setup().get();
    }

    /**
     * Setting the text directly fires the activity's text watchers, so validation runs without key
     * or focus events.
     */
    private void type(GetMobile activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void registeringStoresTheKeyAndOpensTheTabs() throws Exception {
        GetMobile activity = openRegistration();
        type(activity, R.id.mobileNumber, "9876543210");
        type(activity, R.id.confirmNumber, "9876543210");
        activity.findViewById(R.id.btn_continue).performClick();

        // Registration finishes after the click returns, so preferences are read only once the
        // activity is finishing.
        waitFor(() -> activity.isFinishing());
        // This compares against the app's stored values only if register returns the existing
        // entry for a number that is already registered, rather than creating a new one.
        String[] user = server.register("9876543210");
        assertEquals(user[0], prefs.getString("id", null));
        assertEquals(user[1], prefs.getString("api_key", null));
        // Finishing alone is not enough: the screen must hand over to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownReferralIdShowsOopsAndStoresNothing() throws Exception {
        GetMobile activity = openRegistration();
        type(activity, R.id.mobileNumber, "8123456789");
        type(activity, R.id.confirmNumber, "8123456789");
        // The test expects the server to reject the referral id "42" as unregistered, and the app
        // to show that error as the Oops dialog.
        type(activity, R.id.et_referal, "42");
        activity.findViewById(R.id.btn_continue).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is looked up under the appcompat id, so the dialog must be a support-library
        // alert.
        assertEquals("Oops...!!!", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(prefs.contains("api_key"));
        // On failure the screen stays open so the user can correct the input.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void continueIsEnabledOnlyForTwoEqualValidNumbers() {
        GetMobile activity = openRegistration();
        EditText confirm = (EditText) activity.findViewById(R.id.confirmNumber);
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());

        type(activity, R.id.mobileNumber, "9876543210");
        type(activity, R.id.confirmNumber, "9876543211");
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
        // Robolectric does not move focus on setText, so leaving the confirm field is simulated by
        // hand; that focus loss is what raises the toast.
        confirm.getOnFocusChangeListener().onFocusChange(confirm, false);
        assertEquals("Oops!!!mobile number doesn't match", ShadowToast.getTextOfLatestToast());

        // Both fields hold ten equal digits but start with 6. The test expects this to fail the
        // validity check, while numbers starting with 7 or 9 pass.
        type(activity, R.id.mobileNumber, "6876543210");
        type(activity, R.id.confirmNumber, "6876543210");
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
        confirm.getOnFocusChangeListener().onFocusChange(confirm, false);
        assertEquals("Oops!!! Enter valid Indian mobile number ", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.mobileNumber, "7876543210");
        type(activity, R.id.confirmNumber, "7876543210");
        assertTrue(activity.findViewById(R.id.btn_continue).isEnabled());

        // The enabled state is recomputed on every edit: a mismatch disables it, restoring the
        // match enables it, and nine digits disable it again.
        type(activity, R.id.mobileNumber, "7876543211");
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
        type(activity, R.id.mobileNumber, "7876543210");
        assertTrue(activity.findViewById(R.id.btn_continue).isEnabled());
        type(activity, R.id.mobileNumber, "787654321");
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
    }
}
