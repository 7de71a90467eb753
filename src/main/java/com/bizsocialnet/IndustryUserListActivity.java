package com.bizsocialnet;

import android.app.Activity;

/** A screen of the app outside this module; only its class is used here. */
public class IndustryUserListActivity extends Activity {
}
