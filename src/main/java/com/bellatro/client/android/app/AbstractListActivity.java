package com.bellatro.client.android.app;

import android.widget.ListView;

/**
 * A screen whose content has a list with the id android.R.id.list.
 */
public abstract class AbstractListActivity extends AbstractBaseActivity {

    public ListView getListView() {
        return findViewById(android.R.id.list);
    }
}
