/*
 * Holds the id of a product read from JSON; a missing or null id gives 0, and the context is not
 * used.
 */
package com.bellatro.client.android.adapterbean;

import android.content.Context;

import com.bellatro.android.util.JSONUtils;

import org.json.JSONObject;

/**
 * A product of a list.
 */
public class ProductAdapterBean {

    public int mId;

    public ProductAdapterBean(Context context, JSONObject obj) {
        mId = JSONUtils.getInt(obj, "id", 0);
    }
}
