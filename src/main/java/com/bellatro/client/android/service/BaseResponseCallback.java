package com.bellatro.client.android.service;

import org.json.JSONObject;

/**
 * A callback for the JSON answers of the backend.
 */
public abstract class BaseResponseCallback extends ResponseCallback<JSONObject> {
}
