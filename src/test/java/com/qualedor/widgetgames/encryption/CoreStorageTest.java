/*
 * Tests the storage layer directly. KesStore keeps the premium marker and the BlackJack bank and
 * encrypts values and keys. WidgetDatabase keeps one row of key-value pairs per game table, and
 * both database helpers empty their stores on upgrade. Each test opens its own WidgetDatabase and
 * closes it at the end.
 */
package com.qualedor.widgetgames.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qualedor.widgetgames.encryption.Encryptor.KesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class CoreStorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds an ordered map from alternating keys and values. It expects an even count of
     * arguments; a repeated key keeps its first position but takes the later value.
     */
    private static LinkedHashMap<String, String> row(String... kv) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void premiumMarkerAndBankRoundTripThroughPodaciSkor() {
        KesStore kes = new KesStore();
        // Both setters report success by returning true.
        assertTrue(kes.setConnectKes(ctx, 42));
        assertTrue(kes.setKesBJ(ctx, 1234));
        // a fresh store object reads what the other one wrote
        assertEquals(42, new KesStore().getConnectKes(ctx));
        assertEquals(1234, new KesStore().getKesBJ(ctx));
        // a negative bank reads back as 0
        kes.setKesBJ(ctx, -20);
        assertEquals(0, kes.getKesBJ(ctx));
    }

    @Test
    public void encryptedKeysAndValuesRoundTrip() {
        KesStore kes = new KesStore();
        String stored = kes.encryptInt(777);
        // The stored form is not the plain decimal, yet it decrypts back to the same number; 0
        // also survives the round trip.
        assertNotEquals("777", stored);
        assertEquals(777, kes.decryptInt(stored));
        assertEquals(0, kes.decryptInt(kes.encryptInt(0)));
        // keys are looked up by their encrypted form, so the same text always gives the same key
        assertEquals(kes.encryptText("iznos"), new KesStore().encryptText("iznos"));
        assertNotEquals(kes.encryptText("iznos"), kes.encryptText("ulog"));
        // A missing value (null) decrypts to 0.
        assertEquals(0, kes.decryptInt(null));
    }

    @Test
    public void widgetDatabaseKeepsOneGameRow() {
        WidgetDatabase db = new WidgetDatabase(ctx).open();
        assertFalse(db.isWidgetActive("HANOItable"));
        LinkedHashMap<String, String> hanoi = row("WID", "7", "polje1", "321", "polje2", "nul",
                "polje3", "nul", "brPoteza", "0");
        db.createEntry("HANOItable", hanoi);
        // getdata returns the row as written, and its "WID" entry is what getWidgetID returns.
        assertEquals(hanoi, db.getdata("HANOItable"));
        assertEquals("7", db.getWidgetID("HANOItable"));
        assertTrue(db.isWidgetActive("HANOItable"));
        // Creating the row makes this table the only one in the active list.
        assertEquals(Collections.singletonList("HANOItable"), db.getActiveWidgets());

        // update changes existing keys only
        db.updateEntry("HANOItable", row("brPoteza", "5", "extra", "x"));
        // brPoteza changes to 5, and the unknown key "extra" is not added.
        assertEquals("5", db.getdata("HANOItable").get("brPoteza"));
        assertNull(db.getEntry("HANOItable", "extra"));

        // replace drops keys the new map lacks
        db.replace("HANOItable", row("WID", "8", "polje1", "1", "polje2", "2", "polje3", "3", "br_prstena", "3"));
        // After replace the row holds exactly the new map's keys, in the new map's order, and
        // brPoteza is gone.
        assertEquals(Arrays.asList("WID", "polje1", "polje2", "polje3", "br_prstena"),
                Arrays.asList(db.getdata("HANOItable").keySet().toArray()));

        db.deleteEntry("HANOItable");
        // Deleting the row leaves no data and no active table.
        assertNull(db.getdata("HANOItable"));
        assertFalse(db.isWidgetActive("HANOItable"));
        assertTrue(db.getActiveWidgets().isEmpty());
        db.close();
    }

    @Test
    public void rowWithFewerThanFiveKeysIsNoConfigButStillActive() {
        WidgetDatabase db = new WidgetDatabase(ctx).open();
        // The four-key row is written and counts as active, but getdata returns null for it
        // because it needs five keys or more.
        db.createEntry("TTTtable", row("WID", "3", "polje1", "false", "polje2", "false", "mode", "1"));
        assertNull(db.getdata("TTTtable"));
        assertTrue(db.isWidgetActive("TTTtable"));
        db.close();
    }

    @Test
    public void upgradeRecreatesBothDatabasesEmpty() {
        // what SQLiteOpenHelper runs when DATABASE_VERSION is raised over an existing install
        assertTrue(new KesStore().setKesBJ(ctx, 1234));
        ScoreDatabase.ScoreDatabaseHelper scores = new ScoreDatabase.ScoreDatabaseHelper(ctx);
        SQLiteDatabase s = scores.getWritableDatabase();
        // onUpgrade from version 1 to 2 is called directly on an open database.
        scores.onUpgrade(s, 1, 2);
        scores.close();
        assertEquals(500, new KesStore().getKesBJ(ctx)); // an empty store reads as a new install's bank
        // The recreated store accepts writes again and reads them back.
        assertTrue(new KesStore().setKesBJ(ctx, 50));
        assertEquals(50, new KesStore().getKesBJ(ctx));

        WidgetDatabase db = new WidgetDatabase(ctx).open();
        db.createEntry("HANOItable", row("WID", "7", "polje1", "321", "polje2", "nul", "polje3", "nul", "brPoteza", "0"));
        db.close();
        WidgetDatabase.WidgetDatabaseHelper widgets = new WidgetDatabase.WidgetDatabaseHelper(ctx);
        SQLiteDatabase w = widgets.getWritableDatabase();
        // The widget helper's upgrade drops the HANOItable row, and new rows can be created
        // afterwards.
        widgets.onUpgrade(w, 1, 2);
        widgets.close();
        db = new WidgetDatabase(ctx).open();
        assertTrue(db.getActiveWidgets().isEmpty());
        db.createEntry("TTTtable", row("WID", "3", "polje1", "false", "polje2", "false", "mode", "1"));
        assertTrue(db.isWidgetActive("TTTtable"));
        db.close();
    }
}
