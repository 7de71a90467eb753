package com.bellatro.client.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bizsocialnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the host's part of starting the app here. It opens ProfileEditActivity in
 * Robolectric (the Android host) against the backend at the app's backend_url setting, by default
 * the stand-in on localhost:8080, and prints what the screen shows. README: how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

    @Test
    public void open() throws InterruptedException {
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ListView people = activity.getListView();
        ListView comments = activity.findViewById(R.id.comment_list);
        for (int i = 0; i < 500 && (people.getCount() == 0 || comments.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== " + activity.getTitle());
        System.out.println("[" + ((TextView) activity.findViewById(R.id.contact_field)).getHint() + "]");
        for (int id : new int[] {R.id.send_code, R.id.import_linkedin, R.id.import_weibo}) {
            System.out.println("(" + ((Button) activity.findViewById(id)).getText() + ")");
        }
        System.out.println("-- people");
        for (int i = 0; i < people.getCount(); i++) {
            android.view.View row = people.getAdapter().getView(i, null, people);
            System.out.println(((TextView) row.findViewById(R.id.contact_name)).getText()
                    + "  (" + ((Button) row.findViewById(R.id.contact_add)).getText() + ")");
        }
        System.out.println("-- comment notifications");
        for (int i = 0; i < comments.getCount(); i++) {
            System.out.println(comments.getItemAtPosition(i));
        }
    }
}
