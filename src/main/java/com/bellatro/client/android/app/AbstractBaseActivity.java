package com.bellatro.client.android.app;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public abstract class AbstractBaseActivity extends Activity {

    /** The class name of the screen that opened this one (the Base_Extra_ParentActivityClassName extra). */
    public String getPACN() {
        return getIntent().getStringExtra("Base_Extra_ParentActivityClassName");
    }
}
