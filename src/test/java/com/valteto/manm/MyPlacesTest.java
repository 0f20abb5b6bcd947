/*
 * Tests the saved-places screen reached through NewActivity's menu, and the database helper's
 * upgrade path. The first test saves two places through the form and reopens the screen to see
 * both rows read back from the database. The second writes a version-1 database by hand and checks
 * that MySQLiteHelper opens it with no rows.
 */
package com.valteto.manm;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valteto.manm.database.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest {

    private NewActivity activity;

    private ListView openMyPlaces() {
        // Each click commits a new MyPlacesFragment, and idling the main looper runs that
        // transaction before the list is looked up.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_my_places));
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.list_places);
    }

    private void save(String place, String comment) {
        ((EditText) activity.findViewById(R.id.editText_place)).setText(place);
        ((EditText) activity.findViewById(R.id.editText_comment)).setText(comment);
        activity.findViewById(R.id.button_save).performClick();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPlacesAreListedAndKept() {
        activity = Robolectric.buildActivity(NewActivity.class).setup().get();
        openMyPlaces();
        save("Upper Lake", "Evening walk");
        save("Van Vihar", "Zoo");

        // Reopening builds a new fragment, so the two rows here come from the table, not from the
        // earlier list.
        ListView list = openMyPlaces();
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("PLACE : -Van Vihar", text(second, R.id.location));
        assertEquals("COMMENT : -Zoo", text(second, R.id.comment));
    }

    @Test
    public void upgradeFromVersionOneEmptiesTheTable() {
        Application app = RuntimeEnvironment.getApplication();
        // The database name, table and columns written here must match what MySQLiteHelper opens;
        // otherwise the upgrade would not run against this file.
        SQLiteDatabase db = app.openOrCreateDatabase("PlacesDb", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE MyPlacesTable (location TEXT, comment TEXT, image TEXT)");
        db.execSQL("INSERT INTO MyPlacesTable VALUES ('Old place', 'Old comment', '')");
        db.setVersion(1);
        db.close();

        assertTrue(new MySQLiteHelper(app).getAllPlacesList().isEmpty());
    }
}
