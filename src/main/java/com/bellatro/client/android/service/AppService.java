/*
 * Turns each backend call into a Request holding a path, a body and a content type. start fires
 * onStart before the request is queued. The single-thread worker then sends requests one at a
 * time, in the order they were submitted. send makes the POST, marks success, parses the reply as
 * a JSONObject and hands it on. The shared User is read when profile bodies are built, so its
 * fields must be set before those calls.
 */
package com.bellatro.client.android.service;

import android.content.Context;

import com.bizsocialnet.R;
import com.bellatro.android.util.IOUtils;
import com.bellatro.client.android.service.request.RequestInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's client of its backend. Each call sends one HTTP request on the worker thread; the
 * callback (which may be null) gets onStart on the caller's thread and onFinish or onError on the
 * worker. The backend's address is the "backend_url" setting, by default R.string.backend_url.
 */
public class AppService {

    /**
     * Name of the SharedPreferences file that holds the backend address.
     */
    public static final String SETTINGS = "settings";

    public static final String SETTING_BACKEND_URL = "backend_url";

    private final Context context;

    /**
     * Created once and shared through getUser; uploadUserInfo and updateProfileItems read its
     * fields when they are called.
     */
    private final User user = new User();

    /**
     * One thread, so requests never overlap and finish in submit order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public AppService(Context context) {
        // Only the application context is kept, so the service never holds an activity.
        this.context = context.getApplicationContext();
    }

    /** The signed-in account. */
    public User getUser() {
        return user;
    }

    public String getBaseUrl() {
        // Read on every request, so a changed setting applies to the next call. Paths are appended
        // with no separator, so the address must end with "/".
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(SETTING_BACKEND_URL, context.getString(R.string.backend_url));
    }

    /** The page of the profile screen: the account, the people it knows, comment notifications. */
    public void loadPage(ResponseCallback<JSONObject> callback) {
        // Sends an empty JSON object "{}".
        post("page", json(), callback);
    }

    public void loadLinkedInProfile(ResponseCallback<JSONObject> callback) {
        post("linkedin/profile", json(), callback);
    }

    public void addFriendByUid(String scene, long uid, String message, int purchaseId, int bidId,
            ResponseCallback<JSONObject> callback, Map<String, String> attachParams) {
        // org.json's put drops a key whose value is null, so a null attachParams or message sends
        // no such key.
        post("friend/add", json("uid", uid, "scene", scene, "message", message, "purchaseId", purchaseId, "bidId", bidId,
                "attach", attachParams == null ? null : new JSONObject(attachParams)), callback);
    }

    public void addFriendByServerId(long serverId, String message, int purchaseId, int bidId,
            ResponseCallback<JSONObject> callback) {
        // Same endpoint as addFriendByUid, with the person picked by server id instead of uid.
        post("friend/add", json("serverId", serverId, "message", message, "purchaseId", purchaseId, "bidId", bidId), callback);
    }

    public void addFriendByAccount(String account, String message, int purchaseId, int bidId,
            ResponseCallback<JSONObject> callback) {
        post("friend/add", json("account", account, "message", message, "purchaseId", purchaseId, "bidId", bidId), callback);
    }

    public void inviteByMobiles(JSONArray mobiles, JSONArray emails, String senderName,
            ResponseCallback<JSONObject> callback) {
        // A null list is left out of the body.
        post("friend/invite", json("mobiles", mobiles, "emails", emails, "senderName", senderName), callback);
    }

    public void deleteFriend(long uid, long serverId, ResponseCallback<JSONObject> callback) {
        post("friend/delete", json("uid", uid, "serverId", serverId), callback);
    }

    public void loadCommentType(int commentId, ResponseCallback<JSONObject> callback) {
        post("comment/type", json("id", commentId), callback);
    }

    /** socialType 2 for a mobile number, 1 for an email address. */
    public void requestValidateCode(int socialType, String contact, ResponseCallback<JSONObject> callback) {
        post("code/send", json("socialType", socialType, "contact", contact), callback);
    }

    public void checkValidateCode(String code, String contact, ResponseCallback<JSONObject> callback) {
        post("code/check", json("code", code, "contact", contact), callback);
    }

    /** Sends the user's profile fields; with sync the request runs on the caller's thread. */
    public void uploadUserInfo(boolean sync, ResponseCallback<JSONObject> callback) {
        // The user's fields are copied into the body now; later changes to User do not affect this
        // request.
        JSONObject profile = json("chineseName", user.chineseName, "englishName", user.englishName,
                "company", user.company, "job", user.job, "summary", user.summary, "companyAddress", user.companyAddress,
                "birthYear", user.birthYear, "birthMonth", user.birthMonth, "birthDay", user.birthDay);
        // onStart runs here on the caller's thread in both modes.
        RequestInfo request = start("user/update", utf8(profile), "application/json", callback);
        if (sync) {
            // This does network work on the caller's thread, so it must not be the main thread;
            // there Android's network check makes the request fail into onError.
            send(request, callback);
        } else {
            execute(request, callback);
        }
    }

    /** Adds schools, works and tags to the profile. */
    public void addProfileItems(JSONArray schools, JSONArray works, JSONArray tags, ResponseCallback<JSONObject> callback) {
        post("profile/add", json("schools", schools, "works", works, "tags", tags), callback);
    }

    /** Stores the user's summary and replaces the item lists that are not empty. */
    public void updateProfileItems(JSONArray schools, JSONArray works, JSONArray tags, ResponseCallback<JSONObject> callback) {
        post("profile/update", json("summary", user.summary, "schools", schools, "works", works, "tags", tags), callback);
    }

    public void uploadAvatar(byte[] imageData, ResponseCallback<JSONObject> callback) {
        // The image bytes are sent as they are, without JSON.
        execute(start("user/avatar", imageData, "application/octet-stream", callback), callback);
    }

    public void bindLinkedIn(String linkedInId, ResponseCallback<JSONObject> callback) {
        post("linkedin/bind", json("linkedInId", linkedInId), callback);
    }

    /**
     * Arguments alternate key and value: json("uid", 5L, "scene", "x") gives
     * {"uid":5,"scene":"x"}. Keys must be Strings, and the count must be even. No arguments give
     * {}.
     */
    private static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                obj.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return obj;
        } catch (JSONException e) {
            // Rethrown unchecked so that callers need not declare JSONException.
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] utf8(JSONObject obj) {
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void post(String path, JSONObject params, ResponseCallback<JSONObject> callback) {
        execute(start(path, utf8(params), "application/json", callback), callback);
    }

    /**
     * Its RequestInfo base carries the success flag, and the object is passed to onFinish as its
     * status.
     */
    private static final class Request extends RequestInfo {
        final String path;
        final byte[] body;
        final String contentType;

        Request(String path, byte[] body, String contentType) {
            this.path = path;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /**
     * onStart always comes before the request is queued, so it precedes onFinish or onError.
     */
    private RequestInfo start(String path, byte[] body, String contentType, ResponseCallback<JSONObject> callback) {
        if (callback != null) {
            callback.onStart();
        }
        return new Request(path, body, contentType);
    }

    private void execute(final RequestInfo info, final ResponseCallback<JSONObject> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(info, callback);
            }
        });
    }

    /** One request; any answer with a JSON body reaches onFinish, success only for HTTP 200. */
    private void send(RequestInfo info, ResponseCallback<JSONObject> callback) {
        // Only start creates the RequestInfo values that reach here, so the cast holds.
        Request request = (Request) info;
        JSONObject result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + request.path).openConnection();
            try {
                // Turning on output makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType);
                OutputStream out = connection.getOutputStream();
                out.write(request.body);
                // The body must be fully written and closed before the response code is read.
                out.close();
                int code = connection.getResponseCode();
                // Only 200 counts as success; a 201 is read and parsed but marked unsuccessful.
                request.success = code == HttpURLConnection.HTTP_OK;
                // Below 400 the body comes from the input stream, otherwise from the error stream.
                // A 404 with a JSON body still reaches onFinish, with success false.
                InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                // A body that is not JSON throws here and goes to onError.
                result = new JSONObject(new String(IOUtils.readAll(in), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            try {
                // An exception thrown by onFinish is passed to onError, so one request can see
                // both onFinish and onError.
                callback.onFinish(result, request);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }
}
