/*
 * Reads one HTTP exchange into its method, its path below the prefix, its form parameters from the
 * query string and the body, its multipart files and its trimmed body text, all in the
 * constructor, because the request body stream is consumed there. Multipart text is decoded as
 * ISO-8859-1 so that each byte maps to one char and file bytes come back unchanged. Handlers read
 * parameters through p(), which gives "" for a missing one, and answer through reply() or send(),
 * which closes the exchange. Static helpers build, list, search and copy JSON.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Part of the stand-in servers (see StandInServer): one HTTP exchange, with its parameters taken
 * from the query string and from an urlencoded or multipart body, its JSON body (the app's
 * HttpRequester appends "\r\n\r\n" to it), and the JSON reply; plus small JSON helpers.
 */
final class Call {

    interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"?([^\";\\s]+)");

    final HttpExchange exchange;
    final String method;
    /** The path below the server part's prefix, with repeated slashes collapsed. */
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String body;

    Call(HttpExchange exchange, String prefix) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().substring(prefix.length()).replaceAll("/+", "/");
        form(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        body = new String(raw, UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("multipart/")) {
            multipart(new String(raw, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
        } else if (!body.startsWith("{") && !body.startsWith("[")) {
            form(body);
        }
    }

    private void form(String text) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private void multipart(String text, String boundary) {
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(start < 0 ? "" : part.substring(0, start));
            if (!name.find()) continue;
            String value = part.substring(start + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            if (part.substring(0, start).contains("filename=")) files.put(name.group(1), value.getBytes(ISO_8859_1));
            else params.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8).trim());
        }
    }

    String p(String name) {
        return params.getOrDefault(name, "");
    }

    String header(String name) {
        return String.valueOf(exchange.getRequestHeaders().getFirst(name));
    }

    JSONObject json() throws JSONException {
        return body.startsWith("{") ? new JSONObject(body) : new JSONObject();
    }

    void reply(int status, Object json) throws IOException {
        send(status, "application/json", json.toString().getBytes(UTF_8));
    }

    void send(int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }

    /** A JSON object from alternating keys and values. */
    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : list(array)) if (item.optString(key).equals(value)) return item;
        return null;
    }

    /** A copy of a stored object, so that a reply can be changed without changing the store. */
    static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }
}
