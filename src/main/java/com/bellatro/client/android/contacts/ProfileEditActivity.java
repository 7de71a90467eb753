/*
 * Drives the profile screen. onCreate wires the send-code, LinkedIn and Weibo buttons, the people
 * list backed by a ChatDbHelper cursor, and the comment list, registers for events, and calls
 * reloadPage. reloadPage has AppService fetch the page, stores the account and people on the
 * service's worker thread, then swaps the people cursor and refills the comments on the main
 * thread through handler. The progress, toast and error helpers can be called from any thread.
 * peopleAdapter owns the people cursor; each changeCursor closes the previous one.
 */
package com.bellatro.client.android.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.eventbus.EventBus;

import com.bizsocialnet.R;
import com.bizsocialnet.db.ChatDbHelper;
import com.bizsocialnet.event.FriendshipChangedEvent;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.LogUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.adapter.ContactCursorAdapter;
import com.bellatro.client.android.adapterbean.CommentAdapterBean;
import com.bellatro.client.android.app.AbstractListActivity;
import com.bellatro.client.android.app.ClientApplication;
import com.bellatro.client.android.service.AppService;
import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;
import com.bellatro.client.android.service.User;
import com.sina.weibo.sdk.net.WeiboRequest;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile screen and the app's start: verifying a mobile or email, importing the LinkedIn and
 * Weibo profiles, the people the account knows (add, long press to delete) and its comment
 * notifications.
 */
public class ProfileEditActivity extends AbstractListActivity {

    /**
     * Shared listener for dialog buttons that should only close the dialog.
     */
    static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /** Runs UI work that the service's worker thread hands over. */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set to this in onCreate and returned by getActivity.
     */
    Activity activity;

    /**
     * getParent is null unless this screen is embedded in another activity.
     */
    Activity parentActivity;

    /** The mobile or email that was last validated. */
    String validatingContact;

    /**
     * Volatile because dismissProgress reads it from worker threads while showProgress writes it
     * on the main thread.
     */
    private volatile ProgressDialog progressDialog;

    /**
     * Process-wide helper from ChatDbHelper.getInstance; the people rows are saved and queried per
     * account id.
     */
    private ChatDbHelper chatDb;

    private ContactCursorAdapter peopleAdapter;

    /**
     * simple_list_item_1 shows each item's toString, which for CommentAdapterBean is its trimmed
     * content.
     */
    private ArrayAdapter<CommentAdapterBean> commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit);
        activity = this;
        parentActivity = getParent();
        chatDb = ChatDbHelper.getInstance(this);

        Button sendButton = findViewById(R.id.send_code);
        // The listener gets the screen, the button and the contact field.
        sendButton.setOnClickListener(new ValidateCodeClickListener(this, sendButton, findViewById(R.id.contact_field)));
        findViewById(R.id.import_linkedin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the request starts, and showProgress closes any dialog
                // already open.
                showProgress(R.string.text_loading);
                getService().loadLinkedInProfile(new LinkedInProfileHandler(ProfileEditActivity.this, getUserInfo(), true));
            }
        });
        // Handed to the Weibo callback so the page can be reloaded after the Weibo request.
        final Runnable reload = new Runnable() {
            @Override
            public void run() {
                reloadPage();
            }
        };
        findViewById(R.id.import_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Weibo path is appended directly to the backend's base address.
                WeiboRequest.request(getService().getBaseUrl() + "weibo/users/show.json", new WeiboProfileCallback(ProfileEditActivity.this, reload));
            }
        });

        // Starts with no cursor; reloadPage supplies the first one.
        peopleAdapter = new ContactCursorAdapter(this, null, new AddFriendClickListener(this));
        getListView().setAdapter(peopleAdapter);
        getListView().setOnItemLongClickListener(new ContactLongClickListener(this));

        // Starts empty; reloadPage clears it and fills it from the page's comments array.
        commentAdapter = new ArrayAdapter<CommentAdapterBean>(this, android.R.layout.simple_list_item_1);
        ListView commentList = findViewById(R.id.comment_list);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));

        // Registration comes before the first load, so friendship events raised during it are not
        // missed.
        EventBus.getDefault().register(this);
        reloadPage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // changeCursor(null) closes the current cursor, so it does not outlive the screen.
        peopleAdapter.changeCursor(null);
        super.onDestroy();
    }

    /** Drops a deleted person from the list. */
    @Subscribe
    public void onEvent(FriendshipChangedEvent event) {
        // Only deletions are handled; other friendship changes leave the list as it is.
        if (event.deleted) {
            chatDb.deleteUser(getUserInfo().getAccountId(), event.uid);
            // A fresh query replaces the cursor, since the adapter does not requery on its own.
            peopleAdapter.changeCursor(chatDb.queryUsers(getUserInfo().getAccountId()));
        }
    }

    /** Loads the account, the people it knows and its comment notifications, then refreshes both lists. */
    public void reloadPage() {
        getService().loadPage(new BaseResponseCallback() {
            @Override
            public void onFinish(Object result, ResponseCallback.Status status) {
                // The status is not read, so any answer with a JSON body is applied; a missing
                // "Result" gives an empty page.
                JSONObject page = JSONUtils.getJSONObject((JSONObject) result, "Result", JSONUtils.EMPTY_JSONOBJECT);
                getUserInfo().update(JSONUtils.getJSONObject(page, "user", JSONUtils.EMPTY_JSONOBJECT));
                // The people are saved here on the worker thread, and only the list update goes to
                // the main thread.
                chatDb.saveUsers(getUserInfo().getAccountId(), JSONUtils.getJSONArray(page, "people", JSONUtils.EMPTY_JSONARRAY));
                final JSONArray comments = JSONUtils.getJSONArray(page, "comments", JSONUtils.EMPTY_JSONARRAY);
                // Adapters may only be changed on the main thread, so the cursor swap and the
                // comment refill are posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        peopleAdapter.changeCursor(chatDb.queryUsers(getUserInfo().getAccountId()));
                        commentAdapter.clear();
                        for (int i = 0; i < comments.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object, which
                            // yields a bean with typeId -1, typeOf 0 and empty content.
                            commentAdapter.add(new CommentAdapterBean(comments.optJSONObject(i)));
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Runs on the worker thread; handleError can be called from any thread.
                handleError(e);
            }
        });
    }

    Activity getActivity() {
        return activity;
    }

    Context getContext() {
        return this;
    }

    AppService getService() {
        return ((ClientApplication) getApplication()).getService();
    }

    /** The signed-in account (the name getUser is taken by Context). */
    User getUserInfo() {
        return getService().getUser();
    }

    void showProgress(int messageId) {
        dismissProgress();
        // ProgressDialog.show creates and shows the dialog at once.
        progressDialog = ProgressDialog.show(this, null, getString(messageId));
    }

    /** Any thread may call it. */
    void dismissProgress() {
        // Copied to a local so the null check and dismiss act on the same dialog even if another
        // thread replaces the field.
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showLoading(int messageId) {
        showProgress(messageId);
    }

    void dismissLoading() {
        dismissProgress();
    }

    /** Shows the Tips of a message object; any thread may call it. */
    void showMessage(JSONObject message) {
        // A null message or a missing or null Tips gives null, and blank text is not shown.
        String tips = JSONUtils.getString(message, "Tips", null);
        if (StringUtils.isNotEmpty(tips)) {
            toast(tips);
        }
    }

    /** A request failed: the dialogs close and the user is told. Any thread may call it. */
    void handleError(Exception e) {
        LogUtils.printStackTrace(e);
        dismissProgress();
        toast(getString(R.string.text_request_failure));
    }

    private void toast(final String text) {
        // Posted to the main looper so worker threads can toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProfileEditActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void openPage(Intent intent) {
        startActivity(intent);
    }

    /** Shows the contact as validated: its send button is disabled. */
    void onContactValidated(String contact, Button sendButton) {
        sendButton.setEnabled(false);
        sendButton.setText(R.string.text_validated);
    }

    boolean isExistingSchool(String schoolName) {
        // The school must be in the account's schools collection as given.
        return getUserInfo().schools.contains(schoolName);
    }
}
