/*
 * Keeps string key/value pairs in a small SQLite database with two tables, each keyed by a unique
 * widget_type column holding a text widget_id. open() must run first: it builds the helper and
 * stores a writable handle in the shared database field, which every read and write method uses,
 * and close() releases it through the helper. Writes insert with replace, so a repeated key
 * overwrites its old row. Reads scan the whole table and match the key without regard to case.
 */
package com.qualedor.widgetgames.encryption;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualedor.widgetgames.WidgetUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ScoreDatabase {
    /**
     * Both stay null until open() runs, so any other method called earlier dereferences null.
     */
    private ScoreDatabaseHelper helper;
    private SQLiteDatabase database;
    private final Context context;

    public ScoreDatabase(Context c) {
        context = c;

    }

    public void close() {
        helper.close();
    }

    /**
     * Because widget_type is UNIQUE, CONFLICT_REPLACE deletes any row already holding this key
     * before inserting, so the call works as an upsert.
     */
    public void createOrUpdateEntry(String tableName, String key, String val) {
        ContentValues cv = new ContentValues();
        cv.put(ScoreDatabaseHelper.WIDGET_TYPE, key);
        cv.put(ScoreDatabaseHelper.WIDGET_ID, val);
        database.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Walks every row in cursor order and returns the widget_id of the first row whose widget_type
     * equals game ignoring case; for example, a stored "Memory" matches "MEMORY". It returns null
     * when the table is empty or nothing matches, and on a cursor exception it logs and returns
     * whatever was found so far.
     */
    public String getEntry(String tableName, String game) {
        String[] columns = new String[]{
                ScoreDatabaseHelper.WIDGET_TYPE, ScoreDatabaseHelper.WIDGET_ID};
        Cursor cur = database.query(tableName, columns, null, null, null, null, null);
        if (cur == null) {
            return null;
        }

        String ret = null;

        int typeIndex = cur.getColumnIndex(ScoreDatabaseHelper.WIDGET_TYPE);
        int idIndex = cur.getColumnIndex(ScoreDatabaseHelper.WIDGET_ID);

        try {
            // On an empty cursor isAfterLast is already true here, so the loop body never runs and
            // null is returned.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                String tip = cur.getString(typeIndex);
                if (tip.equalsIgnoreCase(game)) {
                    ret = cur.getString(idIndex);
                    break;
                }
                cur.moveToNext();
            }
            return ret;
        } catch (Exception e) {
            WidgetUtils.log("Baza Podataka", "Cursor error: ", e);
        } finally {
            // Runs on every path, including the return inside the try, so the cursor is always
            // closed.
            cur.close();
        }
        return ret;
    }

    public ScoreDatabase open() {
        helper = new ScoreDatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Writes all map entries inside one transaction in the map's insertion order, and each entry
     * replaces any row with the same key. One ContentValues is reused, since both columns are
     * overwritten on each pass.
     */
    public void createOrUpdateEntry(String tableName, LinkedHashMap<String, String> map) {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = map.keySet().iterator();
        WidgetUtils.log("Baza Scora", "Create or update entry:" + (map.size()));

        String[] key = new String[1];
        database.beginTransaction();
        while (keys.hasNext()) {
            key[0] = keys.next();
            cv.put(ScoreDatabaseHelper.WIDGET_TYPE, key[0]);
            cv.put(ScoreDatabaseHelper.WIDGET_ID, map.get(key[0]));
            database.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The batch commits at endTransaction only because it was marked successful first.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public static class ScoreDatabaseHelper extends SQLiteOpenHelper {
        // table values
        static final String TABLESC = "SCOREStable";
        static final String TABLEID = "GLOBALIDtable";
        static final String WIDGET_TYPE = "widget_type";
        static final String WIDGET_ID = "widget_id";

        static final String DATABASE_NAME = "podaciSkor";
        static final int DATABASE_VERSION = 1;

        /**
         * widget_type has no declared type, so SQLite gives it no type affinity; its UNIQUE
         * PRIMARY KEY constraint is what lets CONFLICT_REPLACE overwrite rows.
         */
        static final String CREATE_DB_TABLESC = "CREATE TABLE " + TABLESC
                + " (" + WIDGET_TYPE + " UNIQUE PRIMARY KEY, "
                + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLEID = "CREATE TABLE " + TABLEID
                + " (" + WIDGET_TYPE + " UNIQUE PRIMARY KEY, "
                + WIDGET_ID + " TEXT NOT NULL);";

        public ScoreDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLEID);
            db.execSQL(CREATE_DB_TABLESC);
        }

        /**
         * Runs only when DATABASE_VERSION rises above the stored version, and it discards all
         * saved rows by dropping both tables and recreating them empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLEID);
            db.execSQL("DROP TABLE IF EXISTS " + TABLESC);
            onCreate(db);
        }

    }
}
