package com.bellatro.client.android.adapterbean;

import com.bellatro.android.util.JSONUtils;

import org.json.JSONObject;

/**
 * A comment notification. typeOf tells what typeId points at: 0 unknown (asked from the server),
 * 1 meeting, 2 trend, 3 group topic, 4 trend comment.
 */
public class CommentAdapterBean {

    public long typeId;

    public int typeOf;

    public String mContent;

    public CommentAdapterBean(JSONObject obj) {
        typeId = JSONUtils.getLong(obj, "typeId", -1);
        typeOf = JSONUtils.getInt(obj, "typeOf", 0);
        mContent = JSONUtils.getString(obj, "content", "").trim();
    }

    @Override
    public String toString() {
        return mContent;
    }
}
