/*
 * Keeps, per account, a table of people in one SQLite file; each row stores a uid and the person's
 * raw JSON text. getInstance hands out a shared helper bound to the application context. The
 * static queryUser reads through that shared helper, so it returns null until getInstance has been
 * called once. saveUsers replaces an account's whole list in one transaction, deleteUser removes a
 * single row, and queryUsers returns the account's rows for a cursor adapter.
 */
package com.bizsocialnet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatro.client.android.adapter.ContactCursorAdapter;
import com.bellatro.client.android.adapterbean.UserAdapterBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's store of the people each account knows, one row a person with its JSON.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    public static final String COLUMN_JSON = "json";

    /**
     * The shared helper; it is only read or replaced while holding the class lock.
     */
    private static ChatDbHelper instance;

    private final Context context;

    private ChatDbHelper(Context context) {
        super(context, "chat.db", null, 1);
        this.context = context;
    }

    /** The store of the app that the context belongs to. */
    public static synchronized ChatDbHelper getInstance(Context context) {
        // Compares against the application context, so calls from different activities share one
        // helper; a different application context builds a new helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ChatDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE (account_id, uid) pair keeps at most one row per person per account. A second
        // insert for the same pair fails for that row instead of adding a duplicate.
        db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL,"
                + " uid INTEGER NOT NULL, json TEXT NOT NULL, UNIQUE (account_id, uid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the people stored for the account. */
    public void saveUsers(long accountId, JSONArray people) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts run in one transaction. Readers never see the account
        // half-replaced, and an exception before setTransactionSuccessful rolls back to the old
        // rows.
        db.beginTransaction();
        try {
            db.delete("people", "account_id = ?", new String[] {String.valueOf(accountId)});
            for (int i = 0; i < people.length(); i++) {
                JSONObject person = people.optJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("account_id", accountId);
                // optLong gives 0 when uid is missing, so people without a uid share uid 0 and the
                // unique pair keeps only the first of them.
                values.put("uid", person.optLong("uid"));
                values.put(COLUMN_JSON, person.toString());
                db.insert("people", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteUser(long accountId, long uid) {
        getWritableDatabase().delete("people", "account_id = ? AND uid = ?",
                new String[] {String.valueOf(accountId), String.valueOf(uid)});
    }

    public Cursor queryUsers(long accountId) {
        // Selects _id because cursor adapters need that column; ordering by _id returns rows in
        // the order saveUsers inserted them.
        return getReadableDatabase().query("people", new String[] {"_id", COLUMN_JSON}, "account_id = ?",
                new String[] {String.valueOf(accountId)}, null, null, "_id");
    }

    /** The stored person, or null when the account has none with this uid or nothing is stored yet. */
    public static UserAdapterBean queryUser(long accountId, long uid) {
        ChatDbHelper helper;
        // Only the field read takes the class lock; the query itself runs outside it.
        synchronized (ChatDbHelper.class) {
            helper = instance;
        }
        if (helper == null) {
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query("people", new String[] {"_id", COLUMN_JSON},
                "account_id = ? AND uid = ?", new String[] {String.valueOf(accountId), String.valueOf(uid)}, null, null, null);
        try {
            // Only the first row is parsed; the unique pair allows at most one.
            return cursor.moveToFirst() ? ContactCursorAdapter.parseUser(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
