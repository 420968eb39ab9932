/*
 * Stand-in for the Parse server: an HTTP server on localhost that keeps each class's objects in
 * memory and answers what Parse's Android SDK sends under /parse/: a query (POST classes/<Class>
 * with "_method":"GET"; where with equality, $gt and $lt compared as strings, $in; limit), a
 * create (POST classes/<Class>) and an update (PUT classes/<Class>/<objectId>). As the real server
 * does, it refuses a request whose application id is not its own.
 */
package org.cocos2dx.javascript;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalParseServer {
    private static final String CLASSES = "/parse/classes/";

    private final String mApplicationId;
    private final HttpServer mServer;
    private final Map<String, List<JSONObject>> mClasses = new HashMap<String, List<JSONObject>>();
    private int mNextId;

    public LocalParseServer(int port, String applicationId) throws IOException {
        mApplicationId = applicationId;
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext(CLASSES, this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized List<JSONObject> rows(String className) {
        return new ArrayList<JSONObject>(table(className));
    }

    private List<JSONObject> table(String className) {
        List<JSONObject> rows = mClasses.get(className);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            mClasses.put(className, rows);
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String[] path = exchange.getRequestURI().getPath().substring(CLASSES.length()).split("/");
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                List<JSONObject> rows = table(path[0]);
                if (!mApplicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
                    status = 403;
                    reply = "{\"error\":\"unauthorized\"}";
                } else if ("GET".equals(body.optString("_method"))) {
                    reply = find(rows, new JSONObject(body.optString("where", "{}")), body.optInt("limit", 100));
                } else if (path.length == 1) {
                    status = 201;
                    reply = create(rows, body);
                } else {
                    reply = update(rows, path[1], body);
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{\"code\":107,\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        if (reply == null) {
            status = 404;
            reply = "{\"code\":101,\"error\":\"Object not found.\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String find(List<JSONObject> rows, JSONObject where, int limit) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject row : rows) {
            if (results.length() < limit && matches(row, where)) {
                results.put(row);
            }
        }
        return new JSONObject().put("results", results).toString();
    }

    private boolean matches(JSONObject row, JSONObject where) throws JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!row.has(key)) {
                return false;
            }
            String value = String.valueOf(row.get(key));
            Object condition = where.get(key);
            if (!(condition instanceof JSONObject)) {
                // Both sides go through String.valueOf, so a stored number 5 matches a condition
                // of "5"; the Parse server also compares the values' JSON types.
                if (!value.equals(String.valueOf(condition))) {
                    return false;
                }
                continue;
            }
            JSONObject operators = (JSONObject) condition;
            // As strings, 10 is not $gt 9, since "10" sorts before "9"; the Parse server compares
            // numbers by value.
            if (operators.has("$gt") && value.compareTo(operators.getString("$gt")) <= 0) {
                return false;
            }
            if (operators.has("$lt") && value.compareTo(operators.getString("$lt")) >= 0) {
                return false;
            }
            // Other operators, such as $ne or $exists, are ignored and pass every row that has the
            // key; the Parse server applies them.
            if (operators.has("$in") && !contains(operators.getJSONArray("$in"), value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(String.valueOf(array.opt(i)))) {
                return true;
            }
        }
        return false;
    }

    private String create(List<JSONObject> rows, JSONObject fields) throws JSONException {
        String now = now();
        JSONObject row = new JSONObject(fields.toString());
        // Ids here count up as obj1, obj2 and so on; the Parse server makes random ten-character
        // ids.
        row.put("objectId", "obj" + (++mNextId)).put("createdAt", now).put("updatedAt", now);
        rows.add(row);
        return new JSONObject().put("objectId", row.get("objectId")).put("createdAt", now).toString();
    }

    private String update(List<JSONObject> rows, String objectId, JSONObject fields) throws JSONException {
        for (JSONObject row : rows) {
            if (objectId.equals(row.optString("objectId"))) {
                for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
                    String key = keys.next();
                    // Each value is stored as sent, so an {"__op":"Increment"} object replaces the
                    // field; the Parse server applies such operations to the stored value.
                    row.put(key, fields.get(key));
                }
                String now = now();
                row.put("updatedAt", now);
                return new JSONObject().put("updatedAt", now).toString();
            }
        }
        return null;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
