/*
 * Stores per-game key/value rows in six SQLite tables, one per game, and reports which games hold
 * saved data. open() must run first to set the shared database field that every other method uses,
 * and close() releases it. Each row gets an auto-assigned _id and widget_type is not unique, so
 * createEntry appends duplicates, updateEntry changes only rows that already exist, and replace
 * empties a table before refilling it. A table counts as active once it has more than two rows.
 * getdata rejects maps with fewer than five entries.
 */
package com.qualedor.widgetgames.encryption;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualedor.widgetgames.WidgetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class WidgetDatabase {

    /**
     * Both are null until open() runs, so any other method called earlier dereferences null.
     */
    private WidgetDatabaseHelper helper;
    private SQLiteDatabase database;
    private final Context context;

    public WidgetDatabase(Context c) {
        context = c;

    }

    public void close() {
        helper.close();
    }

    /**
     * Plain inserts in one transaction, in map order. Nothing stops a key that is already present
     * from being added again, so calling this twice on the same table doubles its rows, and
     * getEntry then stops at the first match it reads.
     */
    public void createEntry(String tableName, LinkedHashMap<String, String> map) {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = map.keySet().iterator();
        WidgetUtils.log("Baza Podataka", "Create Entry size:" + (map.size()));

        database.beginTransaction();
        while (keys.hasNext()) {
            String key = keys.next();
            cv.put(WidgetDatabaseHelper.WIDGET_TYPE, key);
            cv.put(WidgetDatabaseHelper.WIDGET_ID, map.get(key));
            // Android's insert returns -1 instead of throwing when a row fails, for example a null
            // map value breaking NOT NULL, so that entry is silently skipped.
            database.insert(tableName, null, cv);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        WidgetUtils.log("Baza Podataka", "Create Entry over");

    }

    /**
     * A null where clause deletes every row; the table itself stays.
     */
    public void deleteEntry(String tablename) {
        database.delete(tablename, null, null);

    }

    /**
     * Queries the six game tables in a fixed order and lists each one that holds at least three
     * rows. For example, a table with 2 rows is left out and one with 3 is included. Counting
     * stops at the third row, and a table whose query throws is logged and skipped.
     */
    public List<String> getActiveWidgets() {
        String[] columns = new String[]{WidgetDatabaseHelper._ID,
                WidgetDatabaseHelper.WIDGET_TYPE, WidgetDatabaseHelper.WIDGET_ID};
        // These names must match the WidgetDatabaseHelper table constants, or the query fails for
        // that table.
        String tables[] = {"TTTtable", "BLACKJACKtable", "RUSHtable", "MEMORYtable", "FIFTEENtable", "HANOItable"};
        List<String> ret = new ArrayList<>();
        for (int p = 0; p < tables.length; p++) {
            Cursor cur = database.query(tables[p], columns, null, null, null, null, null);
            if (cur == null) {
                continue;
            }

            try {
                cur.moveToFirst();
                int i = 0;
                while (!cur.isAfterLast()) {
                    i++;
                    // i is the number of rows seen so far; i > 2 first holds on the third row.
                    if (i > 2) {
                        ret.add(tables[p]);
                        break;
                    }
                    cur.moveToNext();
                }
            } catch (Exception e) {
                WidgetUtils.log("Baza Podataka", "Cursor error: ", e);
            } finally {
                cur.close();
            }
        }
        return ret;
    }

    /**
     * Same scan as in ScoreDatabase: it returns the widget_id of the first row whose widget_type
     * equals game ignoring case, or null when there is no match, the table is empty, or the cursor
     * fails before a match.
     */
    public String getEntry(String tableName, String game) {
        String[] columns = new String[]{WidgetDatabaseHelper._ID,
                WidgetDatabaseHelper.WIDGET_TYPE, WidgetDatabaseHelper.WIDGET_ID};

        Cursor cur = database.query(tableName, columns, null, null, null, null, null);
        if (cur == null) {
            return null;
        }

        String tip;
        String ret = null;

        int typeIndex = cur.getColumnIndex(WidgetDatabaseHelper.WIDGET_TYPE);
        int idIndex = cur.getColumnIndex(WidgetDatabaseHelper.WIDGET_ID);

        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                tip = cur.getString(typeIndex);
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
            cur.close();
        }
        return ret;
    }

    /**
     * The argument is used as the table name. The method looks up the row keyed "WID" in that
     * table and returns its widget_id, or null.
     */
    public String getWidgetID(String game) {
        return getEntry(game, "WID");
    }

    /**
     * Copies every row into an insertion-ordered map. A later row with the same key overwrites the
     * value but keeps the key's first position, so duplicate rows shrink the count.
     */
    public LinkedHashMap<String, String> getdata(String tableName) {
        String[] columns = new String[]{WidgetDatabaseHelper._ID,
                WidgetDatabaseHelper.WIDGET_TYPE, WidgetDatabaseHelper.WIDGET_ID};

        Cursor cur = database.query(tableName, columns, null, null, null, null, null);
        LinkedHashMap<String, String> ret = new LinkedHashMap<>();
        if (cur == null) {
            return null;
        }

        int typeIndex = cur.getColumnIndex(WidgetDatabaseHelper.WIDGET_TYPE);
        int idIndex = cur.getColumnIndex(WidgetDatabaseHelper.WIDGET_ID);

        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                ret.put(cur.getString(typeIndex), cur.getString(idIndex));
                cur.moveToNext();
            }
        } catch (Exception e) {
            WidgetUtils.log("Baza Podataka", "Cursor error: ", e);
        } finally {
            cur.close();
        }
        // Fewer than five distinct keys, including a map left partial by a cursor exception, gives
        // null. For example, four rows give null and five give the map.
        if (ret.size() < 5) {
            ret = null;
        }

        WidgetUtils.log("Baza Podataka", "get Entry size" + (ret == null ? "NULL" : ret.size()));

        return ret;
    }

    /**
     * Applies the same rule as getActiveWidgets to one table: it returns true as soon as a third
     * row is reached. It returns false for two or fewer rows, no cursor, or a cursor error.
     */
    public boolean isWidgetActive(String game) {
        String[] columns = new String[]{WidgetDatabaseHelper._ID,
                WidgetDatabaseHelper.WIDGET_TYPE, WidgetDatabaseHelper.WIDGET_ID};

        Cursor cur = database.query(game, columns, null, null, null, null, null);
        if (cur == null) {
            return false;
        }
        try {
            cur.moveToFirst();

            int i = 0;
            while (!cur.isAfterLast()) {
                i++;
                if (i > 2) {
                    return true;
                }
                cur.moveToNext();
            }
        } catch (Exception e) {
            WidgetUtils.log("Baza Podataka", "Cursor error: ", e);
        } finally {
            cur.close();
        }
        return false;
    }

    public WidgetDatabase open() {
        helper = new WidgetDatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Emptying the table first keeps createEntry's plain inserts from piling up duplicate keys, so
     * afterwards the table holds exactly the map's entries. The delete runs before createEntry's
     * transaction begins.
     */
    public void replace(String tableName, LinkedHashMap<String, String> map) {
        deleteEntry(tableName);
        createEntry(tableName, map);
    }

    /**
     * Sets widget_id on the rows whose widget_type equals each key. The "=?" comparison uses
     * SQLite's default case-sensitive collation, unlike getEntry. A key with no row matches
     * nothing and is not inserted.
     */
    public void updateEntry(String tableName, LinkedHashMap<String, String> map) {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = map.keySet().iterator();
        WidgetUtils.log("Baza Podataka", "Update Entry size:" + (map.size()));

        // The single-element array is reused as the bound argument for each key.
        String[] whereArgs = new String[1];
        database.beginTransaction();
        while (keys.hasNext()) {
            whereArgs[0] = keys.next();
            cv.put(WidgetDatabaseHelper.WIDGET_ID, map.get(whereArgs[0]));
            database.update(tableName, cv, WidgetDatabaseHelper.WIDGET_TYPE + "=?", whereArgs);
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        WidgetUtils.log("Baza Podataka", "Update Entry over");

    }

    public static class WidgetDatabaseHelper extends SQLiteOpenHelper {
        // table values
        static final String TABLE_TTT = "TTTtable";
        static final String TABLE_BLACKJACK = "BLACKJACKtable";
        static final String TABLE_RUSH = "RUSHtable";
        static final String TABLE_MEMORY = "MEMORYtable";
        static final String TABLE_FIFTEEN = "FIFTEENtable";
        static final String TABLE_HANOI = "HANOItable";
        static final String _ID = "_id";
        static final String WIDGET_TYPE = "widget_type";
        static final String WIDGET_ID = "widget_id";

        static final String DATABASE_NAME = "podacidb";
        static final int DATABASE_VERSION = 1;

        /**
         * _id as INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it on insert.
         * widget_type has no uniqueness constraint in any of the six tables.
         */
        static final String CREATE_DB_TABLE_TTT = "CREATE TABLE " + TABLE_TTT
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLE_BLACKJACK = "CREATE TABLE " + TABLE_BLACKJACK
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLE_RUSH = "CREATE TABLE " + TABLE_RUSH
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLE_MEMORY = "CREATE TABLE " + TABLE_MEMORY
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLE_FIFTEEN = "CREATE TABLE " + TABLE_FIFTEEN
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";
        static final String CREATE_DB_TABLE_HANOI = "CREATE TABLE " + TABLE_HANOI
                + " (" + _ID + " INTEGER PRIMARY KEY, " + WIDGET_TYPE
                + " TEXT NOT NULL, " + WIDGET_ID + " TEXT NOT NULL);";

        public WidgetDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the database file is first created; it creates all six tables empty.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE_TTT);
            db.execSQL(CREATE_DB_TABLE_MEMORY);
            db.execSQL(CREATE_DB_TABLE_FIFTEEN);
            db.execSQL(CREATE_DB_TABLE_HANOI);
            db.execSQL(CREATE_DB_TABLE_BLACKJACK);
            db.execSQL(CREATE_DB_TABLE_RUSH);
        }

        /**
         * Drops all six tables and recreates them, discarding every saved row, when
         * DATABASE_VERSION rises.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String table : new String[]{TABLE_TTT, TABLE_MEMORY, TABLE_FIFTEEN, TABLE_HANOI, TABLE_BLACKJACK, TABLE_RUSH})
                db.execSQL("DROP TABLE IF EXISTS " + table);
            onCreate(db);
        }

    }

}
