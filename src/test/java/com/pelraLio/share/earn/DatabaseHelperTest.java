/*
 * Checks a round trip through the must-have table. One inserted DataModel comes back with its
 * fields, it is found by its id while another id is not, and after deleteData both the lookup and
 * the table are empty.
 */
package com.pelraLio.share.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelraLio.share.earn.Database.DatabaseHelper;
import com.pelraLio.share.earn.Model.DataModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void insertReadExistsAndDelete() {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        DataModel offer = new DataModel();
        offer.setId("7");
        offer.setName("Seven");
        offer.setImage("aW1n");
        offer.setDisc("Earn 7");
        offer.setInstr("Open it");
        // Only some fields are set; the others stay null on insert.
        databaseHelper.insertMustHave(offer);

        // Exactly one row is expected because Robolectric gives each test a fresh application, so
        // the table starts empty.
        List<DataModel> rows = databaseHelper.getMustHave();
        assertEquals(1, rows.size());
        assertEquals("Seven", rows.get(0).getName());
        assertEquals("aW1n", rows.get(0).getImage());
        assertEquals("Earn 7", rows.get(0).getDisc());
        assertEquals("Open it", rows.get(0).getInstr());

        assertTrue(databaseHelper.isDataAvailable(DatabaseHelper.TABLE_NAME_MUST_HAVE, "7"));
        // An id that was never inserted must report absent.
        assertFalse(databaseHelper.isDataAvailable(DatabaseHelper.TABLE_NAME_MUST_HAVE, "8"));
        databaseHelper.deleteData(DatabaseHelper.TABLE_NAME_MUST_HAVE, "7");
        assertFalse(databaseHelper.isDataAvailable(DatabaseHelper.TABLE_NAME_MUST_HAVE, "7"));
        // After deleting "7" the table is empty again.
        assertTrue(databaseHelper.getMustHave().isEmpty());
    }
}
