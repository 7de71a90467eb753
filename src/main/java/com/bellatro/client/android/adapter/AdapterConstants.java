/*
 * Holds one shared Html.ImageGetter for headline HTML. It maps two exact image names to app
 * drawables sized to their own dimensions, and gives null for every other name.
 */
package com.bellatro.client.android.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bizsocialnet.R;
import com.bellatro.client.android.app.ClientApplication;

public final class AdapterConstants {

    /** Turns the icons named in headline html (ic_list_vip.png, ic_birthday.png) into the app's drawables. */
    public static final Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The match is exact and case-sensitive: "IC_LIST_VIP.PNG" gives id 0 and so null.
            int id = "ic_list_vip.png".equals(source) ? R.drawable.ic_list_vip
                    : "ic_birthday.png".equals(source) ? R.drawable.ic_birthday : 0;
            if (id == 0) {
                return null;
            }
            // The getter has no context of its own, so the application must already have run
            // onCreate.
            Drawable drawable = ClientApplication.getInstance().getResources().getDrawable(id, null);
            // Html's image span draws the drawable within its bounds, and without them the image
            // takes no space.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private AdapterConstants() {
    }
}
