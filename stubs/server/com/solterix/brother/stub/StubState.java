// Replacement backend, standing in for the real server: its in-memory state, loaded from stubs/server/seed.json.
package com.solterix.brother.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables (JSON arrays of objects) keyed by name: outlets, repairmen, orders, handles, images, parts, applies,
 * fees (kind "order" or "part"), reminds, notebooks, feedback, devices, versions; plus the dictionary (name ->
 * [value, label] pairs) and the stored files. A table written in the seed as rows of values (keys in the first row,
 * an optional trailing object of more fields) is turned into objects at load.
 * Tests read it through the public methods, which hand out copies.
 */
public final class StubState {
    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    /** session token -> {repairman id, expiry millis} */
    final Map<String, Object[]> sessions = new HashMap<>();
    /** refresh token -> repairman id (the token service) */
    final Map<String, String> refreshTokens = new HashMap<>();
    private int seq = 10000;

    StubState(String seedJson) {
        Matcher m = Pattern.compile("\\{d([+-]\\d+)}").matcher(seedJson);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        m.appendTail(sb);
        db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : db.entrySet()) {
            JsonArray rows = t.getValue().isJsonArray() ? t.getValue().getAsJsonArray() : null;
            if (rows == null || rows.size() == 0 || !rows.get(0).isJsonArray()) continue;
            JsonArray keys = rows.get(0).getAsJsonArray(), objects = new JsonArray();
            for (int i = 1; i < rows.size(); i++) {
                JsonArray row = rows.get(i).getAsJsonArray();
                JsonObject o = row.size() > keys.size() ? row.get(keys.size()).getAsJsonObject() : new JsonObject();
                for (int k = 0; k < keys.size(); k++) o.add(keys.get(k).getAsString(), row.get(k));
                objects.add(o);
            }
            t.setValue(objects);
        }
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet())
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
    }

    /** The seed named by the system property stub.seed, else stubs/server/seed.json under the working directory. */
    static StubState load() throws IOException {
        String path = System.getProperty("stub.seed", "stubs/server/seed.json");
        return new StubState(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : rows(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    JsonObject add(String table, JsonObject o) {
        db.getAsJsonArray(table).add(o);
        return o;
    }

    String newId() {
        return String.valueOf(++seq);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- read-only view for tests (copies) ----

    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    public synchronized JsonObject get(String table, String key, String value) {
        JsonObject o = find(table, key, value);
        return o == null ? null : o.deepCopy();
    }

    public JsonObject order(String orderNum) {
        return get("orders", "orderNum", orderNum);
    }

    public JsonObject part(String id) {
        return get("parts", "id", id);
    }

    public String password(String username) {
        return s(get("repairmen", "username", username), "password");
    }

    public String notebook(String repairmanId) {
        return s(get("notebooks", "repairmanId", repairmanId), "content");
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
