/*
 * Stand-in for the app's backend server, which is not available here: a small HTTP server on this
 * machine. Its in-memory state is seeded from a JSON data file (stubs/backend/data.json) and every
 * request that AppService sends has one handler that applies its rule to that state. It also
 * serves what the import jobs download: the LinkedIn profile JSON, the Weibo user JSON and avatar
 * images. Validation codes are "sent" by printing them. Start: see README.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A request that the backend refuses: answered with this HTTP status and a Message. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The whole state: the signed-in account, the people it knows, comments, other accounts' claims. */
    public final JSONObject data;

    /** The last validation code sent to each mobile or email. */
    public final Map<String, String> sentCodes = new HashMap<>();

    private final HttpServer server;

    private final Random random = new Random();

    private byte[] uploadedAvatar = new byte[0];

    public BackendServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/data.json");
        server.start();
        System.out.println("Backend stand-in at " + server.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object answer;
            synchronized (data) {
                answer = answer(path, body);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            out = ("{\"Message\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object answer(String path, byte[] body) throws Exception {
        JSONObject account = data.getJSONObject("account");
        switch (path) {
            case "/page":
                return result(new JSONObject().put("user", account).put("people", data.getJSONArray("people"))
                        .put("comments", data.getJSONArray("comments")));
            case "/friend/add":
                return addFriend(account, json(body));
            case "/friend/invite":
                append(account.getJSONArray("invited"), json(body).getJSONArray("mobiles"));
                return result(new JSONObject().put("TagCode", 0));
            case "/friend/delete":
                return deleteFriend(account, json(body).optLong("uid"));
            case "/comment/type":
                return commentType(json(body).optLong("id"));
            case "/code/send":
                return sendCode(account, json(body));
            case "/code/check":
                return checkCode(account, json(body));
            case "/user/update":
                JSONObject profile = json(body);
                for (java.util.Iterator<String> keys = profile.keys(); keys.hasNext();) {
                    String key = keys.next();
                    account.put(key, profile.get(key));
                }
                return result(new JSONObject());
            case "/profile/add":
            case "/profile/update":
                return profileItems(account, json(body), path.endsWith("add"));
            case "/user/avatar":
                uploadedAvatar = body;
                account.put("avatar", getBaseUrl() + "avatar/account.png");
                return result(new JSONObject().put("avatar", account.getString("avatar")));
            case "/linkedin/bind":
                return bindLinkedIn(account, json(body).optString("linkedInId"));
            case "/linkedin/profile":
                return withImageUrl(data.getJSONObject("linkedin"), "pictureUrl");
            case "/weibo/users/show.json":
                return withImageUrl(data.getJSONObject("weibo"), "avatar_hd");
            case "/avatar/account.png":
                return uploadedAvatar;
            default:
                if (path.startsWith("/images/")) {
                    return image(path.hashCode());
                }
                throw new Refused(404, "no such call: " + path);
        }
    }

    private static JSONObject json(byte[] body) throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    private static JSONObject result(JSONObject result) throws JSONException {
        return new JSONObject().put("Result", result);
    }

    private static int indexOf(JSONArray array, Object value) {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) {
                return i;
            }
        }
        return -1;
    }

    private static void append(JSONArray target, JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            target.put(items.opt(i));
        }
    }

    /** By uid, else serverId, else account name; unknown people and contacts are refused. */
    private JSONObject addFriend(JSONObject account, JSONObject in) throws Exception {
        String key = in.has("uid") ? "uid" : in.has("serverId") ? "serverId" : "account";
        JSONArray people = data.getJSONArray("people");
        JSONObject person = null;
        for (int i = 0; i < people.length() && person == null; i++) {
            if (String.valueOf(in.opt(key)).equals(String.valueOf(people.getJSONObject(i).opt(key)))) {
                person = people.getJSONObject(i);
            }
        }
        if (person == null) {
            throw new Refused(400, "该用户不存在。");
        }
        long uid = person.getLong("uid");
        if (indexOf(account.getJSONArray("contacts"), uid) >= 0) {
            throw new Refused(400, "对方已经是你的人脉了。");
        }
        JSONArray requests = account.getJSONArray("friendRequests");
        int limit = data.getInt("friendRequestLimit");
        if (indexOf(requests, uid) < 0) {
            if (account.optInt("member") == 0 && requests.length() >= limit) {
                return result(new JSONObject().put("TagCode", 100)
                        .put("Tag", "普通用户最多发送" + limit + "个人脉请求，开通会员后不受限制。"));
            }
            requests.put(uid);
        }
        return result(new JSONObject().put("TagCode", 0)).put("Message", "人脉请求已发送。");
    }

    /** Only a contact of the account can be deleted; it leaves the contacts and the people. */
    private JSONObject deleteFriend(JSONObject account, long uid) throws JSONException {
        int index = indexOf(account.getJSONArray("contacts"), uid);
        if (index < 0) {
            return new JSONObject().put("Message", "对方不是你的人脉。");
        }
        account.getJSONArray("contacts").remove(index);
        JSONArray people = data.getJSONArray("people");
        for (int i = people.length() - 1; i >= 0; i--) {
            if (people.getJSONObject(i).optLong("uid") == uid) {
                people.remove(i);
            }
        }
        return new JSONObject().put("Message", "success");
    }

    private JSONObject commentType(long id) throws JSONException {
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.optLong("id") == id) {
                return result(new JSONObject().put("typeId", comment.opt("typeId")).put("typeOf", comment.opt("typeOf")));
            }
        }
        return result(new JSONObject());
    }

    /** socialType 2 is a mobile, else an email. A new code is printed instead of sent. */
    private JSONObject sendCode(JSONObject account, JSONObject in) throws JSONException {
        String contact = in.optString("contact").trim();
        int messageCode;
        if (!(in.optInt("socialType") == 2 ? MOBILE : EMAIL).matcher(contact).matches()) {
            messageCode = 1010001;
        } else if (indexOf(data.getJSONObject("otherAccounts").getJSONArray("contacts"), contact) >= 0) {
            messageCode = 1010002;
        } else if (indexOf(account.getJSONArray("validated"), contact) >= 0) {
            messageCode = 1010004;
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            sentCodes.put(contact, code);
            System.out.println("Validation code for " + contact + ": " + code);
            messageCode = 2;
        }
        return result(new JSONObject().put("messageCode", messageCode));
    }

    private JSONObject checkCode(JSONObject account, JSONObject in) throws JSONException {
        String contact = in.optString("contact").trim();
        String code = sentCodes.get(contact);
        if (code == null || !code.equals(in.optString("code").trim())) {
            return result(new JSONObject().put("messageCode", 1010003));
        }
        sentCodes.remove(contact);
        account.getJSONArray("validated").put(contact);
        return result(new JSONObject().put("messageCode", 2));
    }

    /** Adding appends the items; updating stores the summary and replaces the lists sent non-empty. */
    private JSONObject profileItems(JSONObject account, JSONObject in, boolean add) throws JSONException {
        if (!add) {
            account.put("summary", in.optString("summary"));
        }
        for (String key : new String[] {"schools", "works", "tags"}) {
            JSONArray items = in.optJSONArray(key);
            if (items != null && items.length() > 0) {
                if (add && account.has(key)) {
                    append(account.getJSONArray(key), items);
                } else {
                    account.put(key, items);
                }
            }
        }
        return result(new JSONObject());
    }

    /** back 1 when bound, -2 when another account holds the id. */
    private JSONObject bindLinkedIn(JSONObject account, String linkedInId) throws JSONException {
        if (indexOf(data.getJSONObject("otherAccounts").getJSONArray("linkedInIds"), linkedInId) >= 0) {
            return result(new JSONObject().put("back", -2));
        }
        account.put("linkedInId", linkedInId);
        return result(new JSONObject().put("back", 1));
    }

    /** A copy whose image path is made an absolute url of this server. */
    private JSONObject withImageUrl(JSONObject profile, String key) throws JSONException {
        JSONObject copy = new JSONObject(profile.toString());
        if (!copy.optString(key).startsWith("http")) {
            copy.put(key, getBaseUrl() + copy.optString(key));
        }
        return copy;
    }

    /** A plain square PNG, its colour taken from the seed. */
    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, seed & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
