/*
 * Binds rows of a ChatDbHelper cursor to contact_row views. For each row, parseUser turns the JSON
 * column into a UserAdapterBean and also stores it in UserDbCache. The row's add button is tagged
 * with that person's uid, server id and iucode, so the one shared click listener can tell which
 * person was tapped.
 */
package com.bellatro.client.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.bizsocialnet.R;
import com.bizsocialnet.db.ChatDbHelper;
import com.bellatro.client.android.adapterbean.UserAdapterBean;
import com.bellatro.client.android.db.UserDbCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The people rows of ChatDbHelper: a name and an add button tagged with the person's ids.
 */
public class ContactCursorAdapter extends CursorAdapter {

    private final View.OnClickListener addListener;

    public ContactCursorAdapter(Context context, Cursor cursor, View.OnClickListener addListener) {
        // Flags 0 turn off auto-requery and the content observer, so new data appears only when a
        // new cursor is passed to changeCursor.
        super(context, cursor, 0);
        this.addListener = addListener;
    }

    /** The person of the cursor's current row; it is cached in UserDbCache. */
    public static UserAdapterBean parseUser(Cursor cursor) {
        try {
            // Uses filterText true, so the names, company and job come out as single display
            // lines. No context is passed.
            UserAdapterBean user = new UserAdapterBean(null,
                    new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(ChatDbHelper.COLUMN_JSON))), true);
            // Each parse overwrites the cache entry for that uid, so the latest row bound wins.
            UserDbCache.putUser(user);
            return user;
        } catch (JSONException e) {
            // A row whose JSON does not parse gives null rather than an exception.
            return null;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches row views itself.
        return LayoutInflater.from(context).inflate(R.layout.contact_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        UserAdapterBean user = parseUser(cursor);
        ((TextView) view.findViewById(R.id.contact_name)).setText(user.mUserName);
        View addButton = view.findViewById(R.id.contact_add);
        // Recycled views get every tag set again on each bind, so no stale ids from an earlier row
        // remain.
        addButton.setTag(R.id.tag_user_uid, user.mUid);
        addButton.setTag(R.id.tag_user_serverid, user.mServerId);
        addButton.setTag(R.id.tag_personiucode, user.mPersonIUCode);
        addButton.setOnClickListener(addListener);
    }
}
