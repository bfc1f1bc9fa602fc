/*
 * The constructor turns the seed's date strings into Unix seconds in place. handle() then routes
 * each call by its path: "img/" paths serve an uploaded image from memory or a blank PNG, and
 * every other path works on the shared store object and changes it in place. user() gives the
 * account only when both user_id and access_token match, and session() replies "Please login to
 * continue" when there is none. New items get a string id one above the largest numeric id already
 * in their list. page() filters a list and sorts it by numeric id, largest first, before picking
 * one item, all items newer than pull, or a page of at most PAGE items.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in servers (see StandInServer): the Plobal content server, i.e. the app's
 * base_url. "init" always refuses (the app's subscription has expired: error 1, status 404, in an HTTP
 * 200 reply as ReviewActivity and the splash read it); the content features'
 * lists page newest first (scroll = older than that id, pull = all newer), submissions are stored
 * and then listed, content accounts log in with a session token that the private features need.
 * Replies use the envelope {"error": "0"|"1", "message": ...} with HTTP 200. Dates are Unix seconds, as
 * the app reads them (TimeFormatter); the seed writes them as "yyyy-MM-dd HH:mm:ss" (UTC).
 */
public final class ContentApi {

    private static final int PAGE = 5;
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** The content part of store.json as it now stands: seed data plus what the app sent. */
    public final JSONObject store;
    private final String base;
    private final Map<String, byte[]> images = new HashMap<>();

    ContentApi(JSONObject store, String base) throws Exception {
        this.store = store;
        this.base = base;
        seconds(store);
    }

    /** Turns the seed's readable dates into Unix seconds. */
    private static void seconds(Object node) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) seconds(((JSONArray) node).get(i));
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            JSONArray keys = object.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.getString(i);
                Object value = object.get(key);
                if (value instanceof String && ((String) value).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
                    object.put(key, String.valueOf(format.parse((String) value).getTime() / 1000));
                } else {
                    seconds(value);
                }
            }
        }
    }

    /** The stored list of that name, made empty if the seed has none. */
    public JSONArray items(String name) throws JSONException {
        if (!store.has(name)) store.put(name, new JSONArray());
        return store.getJSONArray(name);
    }

    /** An uploaded image, or a blank one for any other name (the configurations' icons and pictures). */
    void image(Call call) throws Exception {
        byte[] image = images.get(call.path.substring(1));
        call.send(200, "image/png", image != null ? image : BLANK_PNG);
    }

    void handle(Call call) throws Exception {
        String feature = call.p("app_feature_id");
        String path = call.path.substring(1);
        if (path.startsWith("img/")) {
            image(call);
            return;
        }
        JSONObject user = user(call);
        switch (path) {
            case "init":
                String macId = call.p("mac_id").isEmpty() ? UUID.randomUUID().toString() : call.p("mac_id");
                call.reply(200, Call.obj("error", 1, "status", 404, "message", store.getString("inactive_message"), "mac_id", macId));
                return;
            case "analytics":
                call.reply(200, store.getJSONObject("analytics"));
                return;
            case "register-device":
                if (call.p("device_token").isEmpty() || call.p("mac_id").isEmpty()) {
                    call.reply(200, Call.obj("error", 1, "message", "device_token and mac_id are required", "status", 400));
                    return;
                }
                items("devices").put(Call.obj("device_token", call.p("device_token"), "mac_id", call.p("mac_id"), "source", call.header("Source"),
                        "code_version", call.header("Code-Version")));
                call.reply(200, Call.obj("error", 0, "message", "Device registered", "status", 200));
                return;
            case "exception":
                items("exceptions").put(call.json());
                reply(call, "0", "Reported");
                return;
            case "log-user-click":
                items("clicks").put(new JSONObject(call.params));
                reply(call, "0", "Logged");
                return;
            case "register":
                register(call);
                return;
            case "login":
                JSONObject account = Call.find(items("users"), "email", call.p("email"));
                if (account == null || call.p("password").isEmpty() || !call.p("password").equals(account.optString("password"))) {
                    reply(call, "1", "Invalid email or password");
                } else {
                    signIn(call, account, "Login successful");
                }
                return;
            case "facebook-signup":
                if (!call.p("email").contains("@")) {
                    reply(call, "1", "An email address is required");
                    return;
                }
                account = Call.find(items("users"), "email", call.p("email"));
                if (account == null) {
                    account = Call.obj("user_id", nextId("users", "user_id"), "name", call.p("name"), "email", call.p("email"),
                            "facebook_id", call.p("facebook_id"), "phone_no", "", "profile_picture", "");
                    items("users").put(account);
                }
                signIn(call, account, "Login successful");
                return;
            case "password-reset":
                if (Call.find(items("users"), "email", call.p("email")) == null) {
                    reply(call, "1", "No account found for " + call.p("email"));
                } else {
                    items("password_resets").put(Call.obj("email", call.p("email"), "requested", now()));
                    reply(call, "0", "A password reset link has been sent to " + call.p("email"));
                }
                return;
            case "notification":
                if (!session(call, user)) return;
                String userId = user.getString("user_id");
                list(call, "notifications", page(call, "notifications", "notification_id", item -> item.optString("user_id", userId).equals(userId)));
                return;
            case "feed":
                list(call, "feeds", page(call, "feeds", "feed_id", item -> item.optString("app_feature_id").equals(feature)));
                return;
            case "review":
                if (call.params.containsKey("rating")) {
                    if (!session(call, user)) return;
                    if (!call.p("rating").matches("[0-9.]+") || Float.parseFloat(call.p("rating")) <= 0 || Float.parseFloat(call.p("rating")) > 5) {
                        reply(call, "1", "Please give a rating between 1 and 5");
                    } else {
                        post(call, user, "reviews", "review_id").put("rating", call.p("rating"));
                        reply(call, "0", "Thank you for your review.");
                    }
                    return;
                }
                list(call, "reviews", page(call, "reviews", "review_id", item -> item.optString("app_feature_id").equals(feature)));
                return;
            case "testimonial":
                if (call.params.containsKey("message")) {
                    if (session(call, user) && written(call)) {
                        post(call, user, "testimonials", "testimonial_id").put("approve_status", "1");
                        reply(call, "0", "Thank you for your testimonial.");
                    }
                    return;
                }
                list(call, "testimonials", page(call, "testimonials", "testimonial_id", item -> item.optString("app_feature_id").equals(feature)));
                return;
            case "wall":
            case "private-wall":
                String own = path.equals("wall") ? "0" : "1";
                if (call.params.containsKey("message")) {
                    if (session(call, user) && written(call)) {
                        post(call, user, "questions", "question_id").put("private", own);
                        reply(call, "0", "Your question has been posted.");
                    }
                    return;
                }
                if (own.equals("1") && !session(call, user)) return;
                String asker = own.equals("1") ? user.getString("user_id") : "";
                list(call, "questions", page(call, "questions", "question_id", item -> item.optString("app_feature_id").equals(feature)
                        && item.optString("private").equals(own) && (own.equals("0") || item.optString("user_id").equals(asker))));
                return;
            case "conversation":
                if (session(call, user)) conversation(call, user);
                return;
            case "feedback":
            case "booking":
                boolean listing = path.equals("booking") && !call.params.containsKey("data_json");
                if ((listing || !call.p("user_id").isEmpty()) && !session(call, user)) return;
                if (!listing) {
                    form(call, user, path);
                    return;
                }
                String booker = user.getString("user_id");
                list(call, "bookings", page(call, "bookings", "booking_id", item -> item.optString("app_feature_id").equals(feature)
                        && item.optString("user_id").equals(booker)));
                return;
            default:
                reply(call, "1", "Unknown request " + path);
        }
    }

    private void register(Call call) throws Exception {
        if (call.p("name").isEmpty() || !call.p("email").contains("@") || call.p("password").length() < 6) {
            reply(call, "1", "A name, a valid email and a password of at least 6 characters are required");
        } else if (Call.find(items("users"), "email", call.p("email")) != null) {
            reply(call, "1", "This email is already registered");
        } else {
            JSONObject account = Call.obj("user_id", nextId("users", "user_id"), "name", call.p("name"), "email", call.p("email"),
                    "password", call.p("password"), "phone_no", call.p("phone_no"), "device_token", call.p("device_token"),
                    "mac_id", call.p("mac_id"), "profile_picture", upload(call, "picture"));
            items("users").put(account);
            signIn(call, account, "Registration successful");
        }
    }

    /** Hands the account a new session token; the private features then require it. */
    private void signIn(Call call, JSONObject account, String message) throws Exception {
        account.put("access_token", UUID.randomUUID().toString());
        JSONObject reply = Call.obj("error", "0", "message", message);
        for (String key : new String[]{"user_id", "access_token", "name", "email", "phone_no", "profile_picture"}) {
            reply.put(key, account.optString(key));
        }
        call.reply(200, reply);
    }

    private JSONObject user(Call call) throws JSONException {
        JSONObject account = Call.find(items("users"), "user_id", call.p("user_id"));
        boolean signedIn = account != null && !call.p("access_token").isEmpty() && call.p("access_token").equals(account.optString("access_token"));
        return signedIn ? account : null;
    }

    private boolean session(Call call, JSONObject user) throws Exception {
        if (user == null) reply(call, "1", "Please login to continue");
        return user != null;
    }

    private boolean written(Call call) throws Exception {
        if (call.p("message").isEmpty()) reply(call, "1", "Please write a message");
        return !call.p("message").isEmpty();
    }

    /** Stores a review, testimonial or wall question by the signed-in user; its photo goes in images as [{"url": ...}]. */
    private JSONObject post(Call call, JSONObject user, String name, String idKey) throws Exception {
        String image = upload(call, "images");
        JSONObject post = Call.obj(idKey, nextId(name, idKey), "app_feature_id", call.p("app_feature_id"), "app_id", store.getString("app_id"),
                "message", call.p("message"), "images", image.isEmpty() ? "" : new JSONArray().put(Call.obj("url", image)),
                "status", "1", "added_date", now(), "modified_date", now());
        for (String key : new String[]{"user_id", "name", "email", "phone_no", "profile_picture"}) post.put(key, user.optString(key));
        place(call, post);
        items(name).put(post);
        return post;
    }

    private void place(Call call, JSONObject item) throws JSONException {
        JSONObject location = Call.find(store.getJSONArray("locations"), "location_id", call.p("location_id"));
        item.put("location_id", call.p("location_id"));
        item.put("location_name", location == null ? "" : location.getString("name"));
    }

    /** Stores a feedback or booking form: data_json is the array of answered fields. */
    private void form(Call call, JSONObject user, String path) throws Exception {
        JSONArray answers;
        try {
            answers = new JSONArray(call.p("data_json"));
        } catch (JSONException e) {
            reply(call, "1", "Please fill in the form");
            return;
        }
        String name = path.equals("booking") ? "bookings" : "feedback";
        String idKey = path + "_id";
        JSONObject item = Call.obj(idKey, nextId(name, idKey), "app_feature_id", call.p("app_feature_id"), "data_json", answers,
                "user_id", user == null ? "" : user.getString("user_id"), "status", "Pending", "added_date", now());
        place(call, item);
        items(name).put(item);
        call.reply(200, Call.obj("error", "0", "message", path.equals("booking")
                ? "Your reservation request has been received." : "Thank you for your feedback.", idKey, item.get(idKey)));
    }

    /** A wall question's conversation, oldest first (pull = only those after that id), or a new message in it. */
    private void conversation(Call call, JSONObject user) throws Exception {
        JSONObject question = Call.find(items("questions"), "question_id", call.p("question_id"));
        if (question == null || question.optString("private").equals("1") && !question.getString("user_id").equals(user.getString("user_id"))) {
            reply(call, "1", "Question not found");
        } else if (call.params.containsKey("message")) {
            if (!written(call)) return;
            JSONObject message = Call.obj("conversation_id", nextId("conversations", "conversation_id"), "question_id", call.p("question_id"),
                    "message", call.p("message"), "status", "1", "added_date", now());
            for (String key : new String[]{"user_id", "name", "email", "phone_no"}) message.put(key, user.optString(key));
            items("conversations").put(message);
            call.reply(200, Call.obj("error", "0", "message", "Message sent", "conversation", message));
        } else {
            JSONArray messages = new JSONArray();
            for (JSONObject message : Call.list(items("conversations"))) {
                if (message.getString("question_id").equals(call.p("question_id")) && id(message, "conversation_id") > id(call.p("pull"))) messages.put(message);
            }
            list(call, "conversation", messages);
        }
    }

    /** The stored items that keep admits, newest first: one page older than scroll, all newer than pull, or the one its id names. */
    private JSONArray page(Call call, String name, String idKey, Predicate<JSONObject> keep) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : Call.list(items(name))) if (keep.test(item)) items.add(item);
        items.sort(Comparator.comparingLong((JSONObject item) -> id(item, idKey)).reversed());
        String one = call.p(idKey);
        String scroll = call.p("scroll");
        JSONArray page = new JSONArray();
        for (JSONObject item : items) {
            long id = id(item, idKey);
            boolean wanted = !one.isEmpty() ? one.equals(item.optString(idKey))
                    : !call.p("pull").isEmpty() ? id > id(call.p("pull"))
                    : (scroll.isEmpty() || id < id(scroll)) && page.length() < PAGE;
            if (wanted) page.put(item);
        }
        return page;
    }

    private void list(Call call, String key, JSONArray items) throws Exception {
        call.reply(200, Call.obj("error", "0", "message", "", key, items));
    }

    private void reply(Call call, String error, String message) throws Exception {
        call.reply(200, Call.obj("error", error, "message", message));
    }

    private String upload(Call call, String part) {
        byte[] image = call.files.get(part);
        if (image == null || image.length == 0) return "";
        String name = UUID.randomUUID() + ".png";
        images.put(name, image);
        return base + "/img/" + name;
    }

    private String nextId(String name, String idKey) throws JSONException {
        long max = 0;
        for (JSONObject item : Call.list(items(name))) max = Math.max(max, id(item, idKey));
        return String.valueOf(max + 1);
    }

    private static long id(JSONObject item, String idKey) {
        return id(item.optString(idKey));
    }

    private static long id(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
