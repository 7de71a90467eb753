/*
 * Drives ProfileEditActivity under Robolectric against a BackendServer started for each test, and
 * checks both what the screen shows and the server's in-memory JSON. The @Before step seeds the
 * server from the data file, points the app's backend URL setting at it, and keeps its account
 * object so a test can change it before open() or read it afterwards. The app's answers arrive
 * from other threads, so every check goes through await, which idles the main looper until a
 * condition holds or ten seconds pass. The dialog helpers find the newest showing dialog by
 * comparing it with the one seen before the click. addButton and withCallbacks drive one people
 * row's add button.
 */
package com.bellatro.client.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bizsocialnet.GroupTopicDetailAndCommentListActivity;
import com.bizsocialnet.MeetingProfileActivity;
import com.bizsocialnet.R;
import com.bellatro.client.android.entity.ErrorCode;
import com.bellatro.client.android.service.AppService;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job from a tap on the profile screen, against the backend stand-in on its own port.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    private BackendServer server;

    /**
     * The same JSONObject that server.data holds, not a copy, so puts made before open() change
     * what /page returns, and its arrays show afterwards what the requests stored.
     */
    private JSONObject account;

    private ProfileEditActivity activity;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free loopback port, which getBaseUrl then reports; each
        // test reads a fresh state from the file.
        server = new BackendServer(0, "stubs/backend/data.json");
        server.start();
        account = server.data.getJSONObject("account");
        // Without this the activity would use whatever backend URL the setting already held
        // instead of this test's server.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppService.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(AppService.SETTING_BACKEND_URL, server.getBaseUrl()).commit();
    }

    @After
    public void stopBackend() {
        // Stops at once (delay 0), dropping this test's state.
        server.stop();
    }

    private void open() {
        // setup() takes the activity through create, start and resume; open() returns only once
        // the people list shows the four rows these tests index into, so seed changes must come
        // before it.
        activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        await(() -> activity.getListView().getCount() == 4);
    }

    /** Runs the main looper until the condition holds; the service answers on its own thread. */
    private static void await(BooleanSupplier condition) {
        // Ten-second deadline; fail throws an AssertionError, which ends the loop and the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what other threads have posted to the paused main looper so their results reach
            // the views; the 10 ms sleep gives those threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean toastIs(String text) {
        // Comparing from the expected text means a null (no toast yet) gives false instead of
        // throwing.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog awaitDialog(AlertDialog before) {
        // The dialog must differ from before, be showing and not be a ProgressDialog, so a spinner
        // shown while a request runs is passed over. A new dialog is also found when before is
        // null.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into "null", so a missing message fails the
        // assertEquals instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private AlertDialog sendCode(String contact) {
        // Taken before the click so awaitDialog returns only a dialog that this click produced.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) activity.findViewById(R.id.contact_field)).setText(contact);
        activity.findViewById(R.id.send_code).performClick();
        return awaitDialog(before);
    }

    private void enterCode(AlertDialog dialog, String code) {
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void verifyMobileByCode() throws Exception {
        open();
        Button send = activity.findViewById(R.id.send_code);
        // Seven characters can never equal a six-digit code from the server, so the check fails
        // and the send button stays enabled.
        enterCode(sendCode("13812345678"), "000000x");
        await(() -> toastIs(activity.getString(R.string.text_validate_failure_please_try_again)));
        assertTrue(send.isEnabled());

        AlertDialog dialog = sendCode("13812345678");
        // sentCodes holds the code generated for this number by the second send; entering it
        // disables the button.
        enterCode(dialog, server.sentCodes.get("13812345678"));
        await(() -> !send.isEnabled());
        assertEquals("13812345678", activity.validatingContact);
        assertTrue(account.getJSONArray("validated").toString().contains("13812345678"));
    }

    @Test
    public void sendCodeErrorsAndAnAlreadyValidatedContact() throws Exception {
        open();
        // "12345" matches neither the server's mobile pattern (1, a digit 3 to 9, nine more
        // digits) nor its email pattern, so the answer is messageCode 1010001 and its ErrorCode
        // text.
        assertEquals(ErrorCode.getMessage(1010001), message(sendCode("12345")));
        assertEquals("你的手机已被绑定，请重新输入。", message(sendCode("13900000000")));
        assertEquals("你的邮箱已被绑定，请重新输入。", message(sendCode("taken@example.com")));

        ((EditText) activity.findViewById(R.id.contact_field)).setText("zhangwei@example.com");
        activity.findViewById(R.id.send_code).performClick();
        await(() -> !activity.findViewById(R.id.send_code).isEnabled());
        // The button is disabled for this contact, yet no code was generated for any contact.
        assertTrue(server.sentCodes.isEmpty());
    }

    private View addButton(int position) {
        ListView list = activity.getListView();
        // A fresh row built by the adapter (convertView null), so tags set and visibility read
        // here concern this view only, not one on screen.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.contact_add);
    }

    /** Tags the add button with callbacks that record "ok" or "failed" in outcome. */
    private static View withCallbacks(View add, StringBuilder outcome) {
        // Both tags hold Runnables; outcome shows which of them the click ran.
        add.setTag(R.id.tag_callback_successful, (Runnable) () -> outcome.append("ok"));
        add.setTag(R.id.tag_callback_failure, (Runnable) () -> outcome.append("failed"));
        return add;
    }

    @Test
    public void addPersonSendsARequestAndHidesTheButton() throws Exception {
        open();
        StringBuilder outcome = new StringBuilder();
        View add = withCallbacks(addButton(1), outcome);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        add.performClick();
        AlertDialog dialog = awaitDialog(before);
        assertEquals(activity.getString(R.string.card_exchange_sent_ok), message(dialog));
        assertEquals(View.INVISIBLE, add.getVisibility());
        // The account starts with no friend requests, so one add leaves just this row's uid, 2002.
        assertEquals("[2002]", account.getJSONArray("friendRequests").toString());
        assertEquals("ok", outcome.toString());
        assertTrue(activity.getUserInfo().isFriendRequestSent(2002));
    }

    @Test
    public void addPersonPastTheLimitOffersMembershipAndUnknownPeopleFail() throws Exception {
        // Two pending requests reach the limit this test relies on for a non-member, so a new uid
        // gets TagCode 100 with the membership tip instead of being stored.
        account.put("friendRequests", new JSONArray("[2002,2003]"));
        open();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        addButton(3).performClick();
        AlertDialog dialog = awaitDialog(before);
        assertTrue(message(dialog).contains("开通会员"));
        assertEquals(activity.getString(R.string.text_open_vip_member_now), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The client still marks 2004 as requested after that answer.
        assertTrue(activity.getUserInfo().isFriendRequestSent(2004));

        StringBuilder outcome = new StringBuilder();
        View unknown = withCallbacks(addButton(1), outcome);
        // Replacing the uid tag with 999 names nobody in people: the server refuses with 400, the
        // failure callback runs and the stored count stays at 2.
        unknown.setTag(R.id.tag_user_uid, 999L);
        unknown.performClick();
        // Passing the membership dialog makes the wait return only the newer refusal dialog.
        assertEquals("该用户不存在。", message(awaitDialog(dialog)));
        assertEquals(2, account.getJSONArray("friendRequests").length());
        assertEquals("failed", outcome.toString());
        assertFalse(activity.getUserInfo().isFriendRequestSent(999));
    }

    @Test
    public void addPersonIsBlockedForAnIncompleteProfileAndForWeiShangNonMembers() throws Exception {
        open();
        // An empty company alone shows the complete-your-profile tip.
        activity.getUserInfo().company = "";
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        addButton(1).performClick();
        AlertDialog tip = awaitDialog(before);
        assertEquals(activity.getString(R.string.text_perfect_person_info_can_namecard_card_exchange), message(tip));

        activity.getUserInfo().company = "甲";
        activity.getUserInfo().personIUCode = "WS-1001";
        addButton(1).performClick();
        assertEquals(activity.getString(R.string.text_tips_member_weishang_is_add_other_industry_people), message(awaitDialog(tip)));
        // Gives any request that might have left time to reach the server, so the zero count shows
        // that neither click sent one.
        Thread.sleep(200);
        assertEquals(0, account.getJSONArray("friendRequests").length());
    }

    private void longPressAndDelete(int position) {
        ListView list = activity.getListView();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The listener is called directly with a null view; true means it handled the press. Item
        // 0 of the menu dialog is then chosen.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position)));
        shadowOf(awaitDialog(before)).clickOnItem(0);
    }

    @Test
    public void deleteContactRemovesItsRow() throws Exception {
        open();
        // Row 1 is not a contact, so the server answers with a message and no "success", the fail
        // toast shows, and the list keeps four rows.
        longPressAndDelete(1);
        await(() -> toastIs(activity.getString(R.string.text_delete_fail)));
        assertEquals(4, activity.getListView().getCount());

        longPressAndDelete(0);
        await(() -> toastIs(activity.getString(R.string.text_delete_ok)));
        // Row 0 is a contact: the server drops it from both contacts and people, so the reload
        // shows three rows.
        assertEquals(3, activity.getListView().getCount());
        assertEquals("[]", account.getJSONArray("contacts").toString());
    }

    private Intent tapComment(int position) {
        ListView comments = activity.findViewById(R.id.comment_list);
        // Waits for the three comment rows; the position doubles as the item id.
        await(() -> comments.getCount() == 3);
        comments.performItemClick(null, position, position);
        // Peeking does not consume the intent, so it is still there for getNextStartedActivity,
        // which removes it and leaves the next tap with only its own.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOnACommentOpensItsPage() {
        open();
        Intent topic = tapComment(1);
        assertEquals(GroupTopicDetailAndCommentListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(77, topic.getIntExtra("extra_groupTopicId", -1));

        Intent meeting = tapComment(0);
        assertEquals(MeetingProfileActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(42, meeting.getIntExtra("extra_meetingId", -1));
        assertTrue(meeting.getBooleanExtra("extra_isQuickOpenComments", false));
    }

    @Test
    public void linkedInImportFillsEmptyFieldsAndBinds() throws Exception {
        // A filled summary must survive the import while empty fields take the LinkedIn values.
        account.put("summary", "已有简介");
        open();
        activity.findViewById(R.id.import_linkedin).performClick();
        // This import ends by finishing the activity, with RESULT_OK even when the bind is
        // refused.
        await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(toastIs(activity.getString(R.string.text_bind_successful)));
        assertEquals("li-1001", account.getString("linkedInId"));
        assertEquals("已有简介", account.getString("summary"));
        assertEquals("zw@jia.com", account.getString("companyAddress"));
        assertEquals(6, account.getInt("birthMonth"));
        JSONArray schools = account.getJSONArray("schools");
        assertEquals(2, schools.length());
        assertEquals("清华大学", schools.getJSONObject(1).getString("schoolName"));
        // The avatar was empty and is now set from the imported picture.
        assertNotEquals("", account.getString("avatar"));
    }

    @Test
    public void linkedInIdBoundElsewhereIsRefused() throws Exception {
        // Renames the LinkedIn profile's id so the bind call finds it held by another account and
        // answers back -2.
        server.data.getJSONObject("linkedin").put("id", "li-taken");
        open();
        activity.findViewById(R.id.import_linkedin).performClick();
        await(() -> activity.isFinishing());
        assertTrue(toastIs(activity.getString(R.string.error_linkedin_account_is_binded)));
        assertEquals("", account.getString("linkedInId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void weiboImportFillsAnEmptySummaryAndAvatar() throws Exception {
        open();
        activity.findViewById(R.id.import_weibo).performClick();
        // Waits for both fields, since each may be filled at a different moment.
        await(() -> activity.getUserInfo().avatar.length() > 0 && activity.getUserInfo().summary.length() > 0);
        assertEquals("做企业服务的创业者", account.getString("summary"));
        assertEquals(account.getString("avatar"), activity.getUserInfo().avatar);
    }

    @Test
    public void weiboImportLeavesAFilledSummary() throws Exception {
        account.put("summary", "已有简介");
        account.put("avatar", "http://localhost/a.png");
        open();
        activity.getUserInfo().job = "";
        activity.findViewById(R.id.import_weibo).performClick();
        // the callback reloads the page, which brings the job back
        await(() -> "经理".equals(activity.getUserInfo().job));
        assertEquals("已有简介", account.getString("summary"));
        assertEquals("http://localhost/a.png", account.getString("avatar"));
        // Unlike the LinkedIn import, this one leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
