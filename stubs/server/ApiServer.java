package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own HTTP API, which can't be had. A generic store of records, loaded from a JSON data
 * file: its "routes" send each path to one action (list, one, add, update, remove, login, code) on one collection
 * of its "records", and its "envelopes" give the answer's frame (iRet, info, data ...). What it answers comes from
 * the data file and from what the program wrote since; no path is named here. It checks no signature.
 * Run: java -cp target/classes:gson.jar server.ApiServer PORT DATA_FILE
 */
public class ApiServer {

    /** The paging parameters that the program's callers send. */
    private static final List<String> PAGE_NAMES = Arrays.asList("page");
    private static final List<String> SIZE_NAMES = Arrays.asList("per_page", "pageper", "count", "size");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject routes;
    private final JsonObject envelopes;
    private final JsonObject records;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The picture storage host's stand-in, on the same port: uploads to the root and the kept files under files/. */
    private final Storage storage = new Storage();
    /** The user of the request being answered (under the records' lock), whose records a join with "user" counts. */
    private String requestUser;
    /** The values of the request being answered (under the records' lock), which a join's "match" takes. */
    private Map<String, String> requestParams;

    public ApiServer(int port, Reader data) throws IOException {
        JsonObject file = JsonParser.parseReader(data).getAsJsonObject();
        routes = file.getAsJsonObject("routes");
        envelopes = file.getAsJsonObject("envelopes");
        records = file.has("records") ? file.getAsJsonObject("records") : new JsonObject();
        // tokens that the data file's records already hold (a user logged in before)
        for (Map.Entry<String, JsonElement> collection : records.entrySet()) {
            for (JsonElement record : collection.getValue().getAsJsonArray()) {
                if (record.getAsJsonObject().has("token")) {
                    tokens.put(string(record.getAsJsonObject().get("token")), string(record.getAsJsonObject().get("id")));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: server.ApiServer PORT DATA_FILE");
            System.exit(2);
        }
        ApiServer server = new ApiServer(Integer.parseInt(args[0]),
                Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)).start();
        System.out.println("server: http://127.0.0.1:" + server.http.getAddress().getPort() + "/ on " + args[1]);
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            addQuery(params, exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (storage.handle(exchange, method, path, body)) return;
            readBody(exchange, body, params);
            String token = token(exchange, params);
            JsonObject route = route(method, path, params);
            if (route == null) {
                answer(exchange, 404, envelope(null, false, "no route: " + method + " /" + path, null));
                return;
            }
            System.out.println(method + " /" + path + " -> " + route.get("action").getAsString() + " "
                    + (route.has("collection") ? route.get("collection").getAsString() : ""));
            answer(exchange, 200, act(route, params, token));
        } catch (RuntimeException e) {
            answer(exchange, 500, envelope(null, false, String.valueOf(e), null));
        }
    }

    /**
     * The route of "METHOD path" or "path" (segments in braces take any value, as named parameters; "?name=value"
     * after a path must match the request's parameters). A path no route names goes to the route of its longest
     * leading part, its next segment standing for the id.
     */
    private JsonObject route(String method, String path, Map<String, String> params) {
        List<String> segments = path.isEmpty() ? new ArrayList<>() : Arrays.asList(path.split("/"));
        for (int length = segments.size(); length >= 0; length--) {
            JsonObject best = null;
            Map<String, String> bestValues = null;
            int bestScore = -1;
            for (Map.Entry<String, JsonElement> entry : routes.entrySet()) {
                String key = entry.getKey();
                int score = 0;
                int space = key.indexOf(' ');
                if (space > 0) {
                    if (!key.substring(0, space).equalsIgnoreCase(method)) continue;
                    key = key.substring(space + 1);
                    score += 1;
                }
                String conditions = null;
                int question = key.indexOf('?');
                if (question >= 0) {
                    conditions = key.substring(question + 1);
                    key = key.substring(0, question);
                }
                String[] pattern = key.replaceAll("^/+|/+$", "").isEmpty() ? new String[0]
                        : key.replaceAll("^/+|/+$", "").split("/");
                if (pattern.length != length) continue;
                Map<String, String> values = new LinkedHashMap<>();
                boolean matches = true;
                for (int i = 0; i < length && matches; i++) {
                    if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                        values.put(pattern[i].substring(1, pattern[i].length() - 1), decode(segments.get(i)));
                    } else if (pattern[i].equals(segments.get(i))) {
                        score += 4;
                    } else {
                        matches = false;
                    }
                }
                if (matches && conditions != null) {
                    Map<String, String> wanted = new LinkedHashMap<>();
                    addQuery(wanted, conditions);
                    for (Map.Entry<String, String> condition : wanted.entrySet()) {
                        matches &= condition.getValue().equals(params.get(condition.getKey()));
                        score += 2;
                    }
                }
                if (matches && score > bestScore) {
                    best = entry.getValue().getAsJsonObject();
                    bestValues = values;
                    bestScore = score;
                }
            }
            if (best != null) {
                params.putAll(bestValues);
                if (length < segments.size()) {
                    List<String> rest = segments.subList(length, segments.size());
                    params.putIfAbsent(best.has("id") ? best.get("id").getAsString() : "id", decode(rest.get(0)));
                    params.put("path_rest", String.join("/", rest));
                }
                return best;
            }
        }
        return null;
    }

    private JsonObject act(JsonObject route, Map<String, String> params, String token) {
        String action = route.get("action").getAsString();
        String envelope = route.has("envelope") ? route.get("envelope").getAsString() : null;
        String failure = route.has("failure") ? route.get("failure").getAsString() : "";
        String userId = token != null ? tokens.get(token) : null;
        boolean perUser = route.has("user") && route.get("user").getAsBoolean();
        if (perUser && userId == null) {
            return envelope(envelope, false, route.has("login") ? route.get("login").getAsString() : failure, null);
        }
        String idName = route.has("id") ? route.get("id").getAsString() : "id";
        synchronized (records) {
            requestUser = userId;
            requestParams = params;
            JsonArray collection = collection(route.has("collection") ? route.get("collection").getAsString() : "");
            // "self": the record of the user whose token came with the request
            boolean self = route.has("self") && route.get("self").getAsBoolean();
            JsonObject target = self ? (userId != null ? find(collection, userId, null) : null)
                    : find(collection, params.get(idName), perUser ? userId : null);
            switch (action) {
                case "list": {
                    JsonElement data = plucked(route, list(route, collection, params, perUser ? userId : null));
                    // "beside": the fields of the token's user's record in that collection, beside the list
                    JsonObject beside = route.has("beside") && userId != null && data.isJsonObject()
                            ? find(collection(route.get("beside").getAsString()), null, userId) : null;
                    if (beside != null) {
                        for (Map.Entry<String, JsonElement> field : beside.entrySet()) data.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                    // "fields": what the answer holds besides them (a lucky-day answer's picture)
                    for (Map.Entry<String, JsonElement> field : data.isJsonObject() ? options(route, "fields") : new JsonObject().entrySet()) data.getAsJsonObject().add(field.getKey(), field.getValue());
                    return envelope(envelope, true, null, data);
                }
                case "one":
                    // "viewed": the collection where the token's user's read is recorded by the record's id, newest first (a read again moves up)
                    if (target != null && userId != null && route.has("viewed")) {
                        JsonArray viewed = collection(route.get("viewed").getAsString());
                        viewed.remove(find(viewed, string(target.get("id")), userId));
                        JsonObject view = new JsonObject();
                        view.add("id", target.get("id"));
                        view.addProperty("user_id", userId);
                        view.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                        viewed.asList().add(0, view);
                    }
                    // "fields": what the answered record holds besides (a new appointment's state)
                    JsonObject one = target != null ? target.deepCopy() : null;
                    for (Map.Entry<String, JsonElement> field : one != null ? options(route, "fields") : new JsonObject().entrySet()) one.add(field.getKey(), field.getValue());
                    return one != null ? envelope(envelope, true, null, wrap(route, summed(route, joined(route, one))))
                            : envelope(envelope, false, failure, null);
                case "add": {
                    // "toggle": the token's user's record that holds the request's values (with "match", those of the parameters it names) goes instead, answered with these fields (and "toggled" as the message)
                    Map<String, String> sought = new LinkedHashMap<>(params);
                    if (route.has("match")) sought.keySet().removeIf(name -> !route.getAsJsonArray("match").contains(new JsonPrimitive(name)));
                    for (JsonElement element : route.has("toggle") && userId != null ? collection : new JsonArray()) {
                        JsonObject old = element.getAsJsonObject();
                        if (!userId.equals(string(old.get("user_id"))) || !holds(old, sought)) continue;
                        collection.remove(old);
                        for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("toggle").entrySet()) old.add(field.getKey(), field.getValue());
                        return envelope(envelope, true, route.has("toggled") ? route.get("toggled").getAsString() : null, wrap(route, old));
                    }
                    JsonObject record = new JsonObject();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (!isTransport(param.getKey())) record.add(param.getKey(), kept(param.getValue()));
                    }
                    // "created_at": the time it was added, in the example's records' form, unless the request gives one
                    if (!record.has("created_at")) record.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    // "attached": the field that keeps what a parameter's name holds (a picture sent as attachnew[ADDRESS][description])
                    attached(route, record);
                    // "names": the name under which the record keeps a value that its readers know by another (null: not kept)
                    for (Map.Entry<String, JsonElement> name : route.has("names") ? route.getAsJsonObject("names").entrySet() : new JsonObject().entrySet()) {
                        // a name "a.b": field b of each object that a lists (a picture's path, which its readers know as src); of an object a, its field b, kept in the record (a month's sent data.days as its data)
                        String[] path = name.getKey().split("\\.", 2);
                        JsonArray holders = path.length == 1 ? new JsonArray() : record.get(path[0]) instanceof JsonArray ? record.getAsJsonArray(path[0]) : new JsonArray();
                        if (path.length == 1 || record.get(path[0]) instanceof JsonObject) holders.add(record);
                        for (JsonElement holder : holders) {
                            JsonElement value = (holder == record && path.length > 1 ? record.getAsJsonObject(path[0]) : holder.getAsJsonObject()).remove(path[path.length - 1]);
                            // a list of names: the value is kept under each; a name "a.b": field b of the holder's object a, made if missing (a new card's info.bride_name)
                            for (JsonElement each : value != null && !name.getValue().isJsonNull() ? (name.getValue().isJsonArray() ? name.getValue().getAsJsonArray().asList() : Collections.singletonList(name.getValue())) : Collections.<JsonElement>emptyList()) {
                                JsonObject into = holder.getAsJsonObject();
                                String[] to = each.getAsString().split("\\.");
                                for (int i = 0; i < to.length - 1; i++) {
                                    if (!(into.get(to[i]) instanceof JsonObject)) into.add(to[i], new JsonObject());
                                    into = into.getAsJsonObject(to[i]);
                                }
                                into.add(to[to.length - 1], value.deepCopy());
                            }
                        }
                    }
                    // "fields": what each added record holds beside the request's values
                    if (route.has("fields")) {
                        for (Map.Entry<String, JsonElement> field : route.getAsJsonObject("fields").entrySet()) record.add(field.getKey(), field.getValue());
                    }
                    // "key": the request's parameter that is the new record's id (a favourite's id is its service's)
                    record.addProperty("id", route.has("key") ? params.get(route.get("key").getAsString()) : nextId(collection));
                    // "id": the name under which the new record holds its id too (a message's pmid)
                    if (route.has("id")) record.addProperty(idName, record.get("id").getAsString());
                    if (userId != null) record.addProperty("user_id", userId);
                    // "place": the field that holds the new record's place among those of its same value of the named field (a reply's floor)
                    for (Map.Entry<String, JsonElement> place : options(route, "place")) {
                        int count = 1;
                        for (JsonElement other : collection) count += String.valueOf(string(record.get(place.getValue().getAsString()))).equals(string(other.getAsJsonObject().get(place.getValue().getAsString()))) ? 1 : 0;
                        record.addProperty(place.getKey(), String.valueOf(count));
                    }
                    // "token": the new record gets a token under that name, as login gives one (a registration logs in)
                    if (route.has("token")) {
                        String given = "t-" + UUID.randomUUID();
                        tokens.put(given, record.get("id").getAsString());
                        record.addProperty(route.get("token").getAsString(), given);
                    }
                    // "join", as on one: the new record holds copies of the fields it gives (a message's writer from users, a new card's pages from its template's)
                    record = joined(route, record).deepCopy();
                    for (Map.Entry<String, JsonElement> field : options(route, "formed")) record.add(field.getKey(), formed(field.getValue(), record));
                    scale(route, record);
                    collection.add(record);
                    if (!updates(route, record, record) && collection.remove(record)) return envelope(envelope, false, failure, null);
                    // "also": each route acted on too, with the request's values and the new record's id under that name; the record holds the other's id under that route's "id" (a thread's first post)
                    for (Map.Entry<String, JsonElement> also : options(route, "also")) {
                        Map<String, String> values = new LinkedHashMap<>(params);
                        values.put(also.getKey(), record.get("id").getAsString());
                        JsonObject other = also.getValue().getAsJsonObject();
                        act(other, values, token);
                        JsonArray into = collection(other.get("collection").getAsString());
                        record.add(other.get("id").getAsString(), into.get(into.size() - 1).getAsJsonObject().get("id"));
                    }
                    return envelope(envelope, true, null, wrap(route, record));
                }
                case "update": {
                    // "default", as on list: values of parameters that the request doesn't send (a promotion's type, which its match names)
                    for (Map.Entry<String, JsonElement> value : options(route, "default")) params.putIfAbsent(value.getKey(), value.getValue().getAsString());
                    // "match": the record changed is the one whose fields hold the request's values of the match parameters it sends, as login finds its user (with "self", the token's user if so)
                    JsonObject only = self ? target : null, sent = new JsonObject();
                    sent.add("match", new JsonArray());
                    for (JsonElement field : route.has("match") ? route.getAsJsonArray("match") : new JsonArray()) {
                        if (params.containsKey(field.getAsString().split("=")[0])) sent.getAsJsonArray("match").add(field);
                    }
                    for (JsonElement element : sent.getAsJsonArray("match").size() > 0 ? collection : new JsonArray()) {
                        target = (!self || element == only) && matches(sent, element.getAsJsonObject(), params) ? element.getAsJsonObject() : null;
                        if (target != null) break;
                    }
                    // "new": with none matched, a new record (with a new id) takes the request's values (a shop's first promotion)
                    if (target == null && route.has("new")) {
                        collection.add(target = new JsonObject());
                        target.addProperty("id", nextId(collection));
                    }
                    // "item": the item of a list inside the record (a card's page), or a new one in the record named
                    if (route.has("item")) target = item(route, collection, target, params, perUser ? userId : null, false);
                    if (target == null) return envelope(envelope, false, failure, null);
                    // "order" ({"pages": "page_id"}): the record's list takes the order of the ids that the request sends under that parameter, those it doesn't send last
                    for (Map.Entry<String, JsonElement> order : options(route, "order")) {
                        List<String> ids = Arrays.asList(String.valueOf(params.get(order.getValue().getAsString())).replaceAll("[\\[\\]\"\\s]", "").split(","));
                        if (target.get(order.getKey()) instanceof JsonArray) target.getAsJsonArray(order.getKey()).asList().sort(java.util.Comparator.comparingInt(item -> ids.contains(string(item.getAsJsonObject().get("id"))) ? ids.indexOf(string(item.getAsJsonObject().get("id"))) : ids.size()));
                    }
                    // "pictures": the pictures sent as imageadd[...] and imagedel[...], items of the record's list (or an object's field)
                    pictures(route, target, params);
                    JsonObject names = route.has("names") ? route.getAsJsonObject("names") : new JsonObject();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // "names", as on add: the name under which the record keeps the value (null: not kept)
                        JsonElement name = names.has(param.getKey()) ? names.get(param.getKey()) : new JsonPrimitive(param.getKey());
                        // a list of names: the value is kept under each (a card's bride_name, info.bride_name and bride)
                        for (JsonElement each : !isTransport(param.getKey()) && !param.getKey().equals(idName) && !name.isJsonNull() ? (name.isJsonArray() ? name.getAsJsonArray().asList() : Collections.singletonList(name)) : Collections.<JsonElement>emptyList()) {
                            // a name "a.b" that names give: field b of the record's object a (an appointment's process.status); a parameter's own name is kept whole (attachnew[ADDRESS][description])
                            JsonObject into = target;
                            String[] path = names.has(param.getKey()) ? each.getAsString().split("\\.") : new String[] {param.getKey()};
                            for (int i = 0; i < path.length - 1; i++) into = into.getAsJsonObject(path[i]);
                            into.add(path[path.length - 1], kept(param.getValue()));
                        }
                    }
                    // "attached", as on add: the field takes the new picture in place of the one it held (an edited wedding's cover)
                    attached(route, target);
                    // "fields": what each updated record takes beside the request's values (an adopted answer's flag)
                    for (Map.Entry<String, JsonElement> field : options(route, "fields")) take(target, field.getKey(), field.getValue());
                    // "join", as on add, for an item: it holds the fields it gives (a page those of its template's page)
                    for (Map.Entry<String, JsonElement> field : route.has("item") ? joined(route, target).entrySet() : new JsonObject().entrySet()) target.add(field.getKey(), field.getValue().deepCopy());
                    // "answer": the answer holds besides, not kept, the request's value of each parameter named under that name (a card's edited info as its pages read it)
                    JsonObject answered = route.has("answer") ? target.deepCopy() : target;
                    for (Map.Entry<String, JsonElement> field : options(route, "answer")) answered.addProperty(field.getKey(), params.get(field.getValue().getAsString()));
                    // "also", as on add: each route (its key a name alone) acted on too, with the request's values (an edited first post's thread)
                    for (Map.Entry<String, JsonElement> also : options(route, "also")) act(also.getValue().getAsJsonObject(), new LinkedHashMap<>(params), token);
                    return envelope(envelope, true, null, wrap(route, answered));
                }
                case "remove": {
                    // an id of a list (name[]) names several records, each of which goes
                    List<JsonObject> gone = new ArrayList<>();
                    for (String id : idName.endsWith("[]") && params.containsKey(idName) ? params.get(idName).split(",") : new String[0]) {
                        gone.add(find(collection, id, perUser ? userId : null));
                    }
                    // "all": each record that holds the request's values goes (the token's user's with "user"): a list's clear
                    for (JsonElement element : route.has("all") ? collection : new JsonArray()) {
                        JsonObject record = element.getAsJsonObject();
                        if ((!perUser || userId.equals(string(record.get("user_id")))) && holds(record, params)) gone.add(record);
                    }
                    // "item", as on update: the item goes from its list
                    if (route.has("item")) {
                        JsonObject item = item(route, collection, target, params, perUser ? userId : null, true);
                        return item != null ? envelope(envelope, true, null, wrap(route, item)) : envelope(envelope, false, failure, null);
                    }
                    if (gone.isEmpty() && !route.has("all")) gone.add(target);
                    if (gone.contains(null)) return envelope(envelope, false, failure, null);
                    for (JsonObject record : gone) collection.remove(record);
                    // "updates", as on add, from the last record left that holds a removed one's "on" value
                    for (JsonObject record : gone) {
                        JsonObject last = null;
                        for (JsonElement left : route.has("updates") ? collection : new JsonArray()) {
                            String on = route.getAsJsonObject("updates").get("on").getAsString();
                            if (String.valueOf(string(record.get(on))).equals(string(left.getAsJsonObject().get(on)))) last = left.getAsJsonObject();
                        }
                        if (last != null) updates(route, record, last);
                    }
                    return envelope(envelope, true, null, gone.isEmpty() ? null : wrap(route, gone.get(gone.size() - 1)));
                }
                case "login":
                    return login(route, envelope, failure, collection, params);
                case "code": {
                    // Sends nothing: the code sits on the user's record in the data file. "uptoken": the answer holds an upload token of the storage's (Storage) under that name
                    JsonObject data = route.has("uptoken") ? new JsonObject() : null;
                    if (data != null) data.addProperty(route.get("uptoken").getAsString(), Storage.token());
                    return envelope(envelope, true, null, data);
                }
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
        }
    }

    /** "updates": the records of that collection whose "on" field equals the record's take the source's fields (a conversation's last line). */
    private boolean updates(JsonObject route, JsonObject record, JsonObject source) {
        JsonObject updates = route.has("updates") ? route.getAsJsonObject("updates") : null;
        for (JsonElement other : updates != null ? collection(updates.get("collection").getAsString()) : new JsonArray()) {
            String on = updates.get("on").getAsString();
            if (record.has(on) && string(record.get(on)).equals(string(other.getAsJsonObject().get(on)))) {
                for (Map.Entry<String, JsonElement> field : options(updates, "fields")) {
                    other.getAsJsonObject().add(field.getKey(), source.get(field.getValue().getAsString()));
                }
                // "less": each named field takes its value less the new record's named one (or its "join"'s), refused below 0 (a balance)
                for (Map.Entry<String, JsonElement> field : options(updates, "less")) {
                    long left = Long.parseLong(string(other.getAsJsonObject().get(field.getKey()))) - Long.parseLong(string(joined(updates, record).get(field.getValue().getAsString())));
                    if (left < 0) return false;
                    other.getAsJsonObject().addProperty(field.getKey(), String.valueOf(left));
                }
            }
        }
        return true;
    }

    /** A value as it is kept: one sent as JSON text (an array or object) as what it holds, else the text. */
    private static JsonElement kept(String value) {
        try {
            // strict JSON (a parser left lenient would take typed text such as [abc] for an array)
            if (value.trim().startsWith("[") || value.trim().startsWith("{")) return GSON.getAdapter(JsonElement.class).fromJson(value);
        } catch (IOException | RuntimeException e) {
            // not JSON: kept as the text
        }
        return new JsonPrimitive(value);
    }

    /** Whether the record holds each of the request's values (transport parameters aside). */
    private static boolean holds(JsonObject record, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!isTransport(param.getKey()) && !param.getValue().equals(string(record.get(param.getKey())))) return false;
        }
        return true;
    }

    /** Whether the record holds each value for a field that it holds as a plain value (transport, paging and empty values aside; a contained value is held within one of its fields that it holds, or within an item of one that is a list). */
    private static boolean fits(JsonObject record, Map<String, String> values, Map<String, List<String>> contained) {
        for (Map.Entry<String, String> param : values.entrySet()) {
            String name = param.getKey();
            if (isTransport(name) || PAGE_NAMES.contains(name) || SIZE_NAMES.contains(name) || param.getValue().isEmpty()) continue;
            boolean holds = false, held = false;
            for (String field : contained.getOrDefault(name, Collections.singletonList(name))) {
                JsonElement value = record.get(field);
                for (JsonElement item : value != null && value.isJsonArray() && contained.containsKey(name) ? value.getAsJsonArray().asList() : Collections.singletonList(value)) {
                    if (item == null || !item.isJsonPrimitive()) continue;
                    holds = true;
                    held |= contained.containsKey(name) ? item.getAsString().contains(param.getValue()) : item.getAsString().equals(param.getValue());
                }
            }
            if (holds && !held) return false;
        }
        return true;
    }

    /** The spec's "contains" as an object: each parameter (a search's words) with the field, or list of fields, that holds it within. */
    private static Map<String, List<String>> within(JsonObject spec) {
        Map<String, List<String>> within = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : spec.has("contains") && spec.get("contains").isJsonObject() ? options(spec, "contains") : new JsonObject().entrySet()) {
            List<String> fields = new ArrayList<>();
            for (JsonElement one : field.getValue().isJsonArray() ? field.getValue().getAsJsonArray().asList() : Collections.singletonList(field.getValue())) fields.add(one.getAsString());
            within.put(field.getKey(), fields);
        }
        return within;
    }

    /**
     * The collection's records that hold the request's values for each parameter they also hold, one page of them
     * (page from 1; 0 is the first page too) when the request names a page size.
     */
    private JsonElement list(JsonObject route, JsonArray collection, Map<String, String> params, String userId) {
        // "lists": the answer holds, under each key, the records of that collection, listed as this route lists
        if (route.has("lists")) {
            JsonObject each = route.deepCopy(), answer = new JsonObject();
            each.remove("lists");
            for (Map.Entry<String, JsonElement> list : options(route, "lists")) answer.add(list.getKey(), list(each, collection(list.getValue().getAsString().split("\\?")[0]), holding(params, list.getValue().getAsString()), userId));
            return answer;
        }
        Map<String, String> values = new LinkedHashMap<>(params);
        // "default": the values of parameters that the request doesn't send; "names": the record's field that a parameter stands for
        for (Map.Entry<String, JsonElement> value : options(route, "default")) values.putIfAbsent(value.getKey(), value.getValue().getAsString());
        // "any": the value of a parameter that chooses every record (全部区域's region)
        for (Map.Entry<String, JsonElement> any : options(route, "any")) values.remove(any.getKey(), any.getValue().getAsString());
        // "range": where the answer starts, not a value that the records hold
        for (Map.Entry<String, JsonElement> range : options(route, "range")) values.remove(range.getKey());
        for (Map.Entry<String, JsonElement> name : options(route, "names")) {
            if (values.containsKey(name.getKey())) values.put(name.getValue().getAsString(), values.remove(name.getKey()));
        }
        // "nearest": the request's latitude and longitude parameters (in that order), each with the record field that holds its own
        List<String> point = new ArrayList<>(), fields = new ArrayList<>();
        for (Map.Entry<String, JsonElement> near : options(route, "nearest")) {
            point.add(values.remove(near.getKey()));
            fields.add(near.getValue().getAsString());
        }
        // "contains": the parameters (a search's words) that a record's field matches by containing (as an object, as a join's)
        Map<String, List<String>> contained = within(route);
        JsonObject names = route.has("names") ? route.getAsJsonObject("names") : new JsonObject();
        for (JsonElement name : route.has("contains") && route.get("contains").isJsonArray() ? route.getAsJsonArray("contains") : new JsonArray()) {
            String field = names.has(name.getAsString()) ? names.get(name.getAsString()).getAsString() : name.getAsString();
            contained.put(field, Collections.singletonList(field));
        }
        JsonArray matched = new JsonArray();
        for (JsonElement element : collection) {
            JsonObject record = element.getAsJsonObject();
            if (userId != null && !userId.equals(string(record.get("user_id")))) continue;
            // with "join", each as joined: one that the join leaves out ("need") is neither listed nor counted
            JsonObject one = fits(record, values, contained) && inPeriod(route, record, params) ? summed(route, joined(route, record)) : null;
            if (one != null) matched.add(one);
        }
        matched = ranged(route, matched, params);
        // the records nearest that point first, by the great circle (one without coordinates last)
        if (point.size() == 2) {
            java.util.function.ToDoubleFunction<String> radians = text -> {
                try { return Math.toRadians(Double.parseDouble(text)); } catch (RuntimeException e) { return Double.NaN; }
            };
            double lat = radians.applyAsDouble(point.get(0)), lng = radians.applyAsDouble(point.get(1));
            matched.asList().sort(java.util.Comparator.comparingDouble(record -> {
                double at = radians.applyAsDouble(string(record.getAsJsonObject().get(fields.get(0))));
                double by = radians.applyAsDouble(string(record.getAsJsonObject().get(fields.get(1))));
                return Math.pow(Math.sin((at - lat) / 2), 2) + Math.cos(lat) * Math.cos(at) * Math.pow(Math.sin((by - lng) / 2), 2);
            }));
        }
        int page = Math.max(1, number(params, PAGE_NAMES, 1));
        int size = number(params, SIZE_NAMES, 0);
        JsonArray shown = matched;
        if (size > 0) {
            shown = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) shown.add(matched.get(i));
        }
        // "group": the records under each value of that field
        JsonElement answer = shown;
        if (route.has("group")) {
            JsonObject groups = new JsonObject();
            for (JsonElement record : shown) {
                String key = String.valueOf(string(record.getAsJsonObject().get(route.get("group").getAsString())));
                if (!groups.has(key)) groups.add(key, new JsonArray());
                groups.getAsJsonArray(key).add(record);
            }
            answer = groups;
        }
        if (!route.has("list")) return answer;
        JsonObject data = new JsonObject();
        data.add(route.get("list").getAsString(), answer);
        // "first": the name under which the first listed record stands beside them too (the nearest store)
        if (route.has("first") && shown.size() > 0) data.add(route.get("first").getAsString(), shown.get(0));
        data.addProperty(route.has("total") ? route.get("total").getAsString() : "total", String.valueOf(matched.size()));
        return data;
    }

    /**
     * "scale" ({"sum_list.list.price": "price"}): the numbers at that path (through lists) times the request's value of
     * the parameter over their sum, whole; none sent, as they are (a budget's items for the total sent).
     */
    private void scale(JsonObject route, JsonObject record) {
        for (Map.Entry<String, JsonElement> scale : options(route, "scale")) {
            String[] path = scale.getKey().split("\\.");
            List<JsonObject> holders = Collections.singletonList(record);
            for (int i = 0; i < path.length - 1; i++) {
                List<JsonObject> next = new ArrayList<>();
                for (JsonObject holder : holders) {
                    JsonElement value = holder.get(path[i]);
                    for (JsonElement each : value instanceof JsonArray ? value.getAsJsonArray().asList() : Collections.singletonList(value)) if (each instanceof JsonObject) next.add(each.getAsJsonObject());
                }
                holders = next;
            }
            String field = path[path.length - 1], sent = requestParams.get(scale.getValue().getAsString());
            double total = 0;
            for (JsonObject holder : holders) total += holder.has(field) ? holder.get(field).getAsDouble() : 0;
            if (sent == null || !sent.trim().matches("\\d+(\\.\\d+)?") || total == 0) continue;
            for (JsonObject holder : holders) if (holder.has(field)) holder.addProperty(field, Math.round(holder.get(field).getAsDouble() * Double.parseDouble(sent) / total));
        }
    }

    /**
     * "formed" ({"preview_url": "/card/{id}/preview", "share": {"title": "{title}"}}), on add: the fields that the new
     * record holds formed from its own values, each {name} its field of that name (after "join"), a value that starts
     * with / an address on this server (a new card's addresses and share).
     */
    private JsonElement formed(JsonElement form, JsonObject record) {
        JsonObject made = new JsonObject();
        for (Map.Entry<String, JsonElement> field : form.isJsonObject() ? form.getAsJsonObject().entrySet() : new JsonObject().entrySet()) made.add(field.getKey(), formed(field.getValue(), record));
        if (form.isJsonObject()) return made;
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("\\{([^}]+)}").matcher(form.getAsString());
        StringBuffer text = new StringBuffer(form.getAsString().startsWith("/") ? "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() : "");
        while (name.find()) name.appendReplacement(text, java.util.regex.Matcher.quoteReplacement(String.valueOf(string(record.get(name.group(1))))));
        return new JsonPrimitive(name.appendTail(text).toString());
    }

    /** A field that an updated record takes; a name "a.b": field b of each object that its list a holds, or of its object a (the notices' unread, all read). */
    private static void take(JsonObject record, String name, JsonElement value) {
        String[] path = name.split("\\.", 2);
        JsonElement held = path.length > 1 ? record.get(path[0]) : null;
        for (JsonElement each : held instanceof JsonArray ? held.getAsJsonArray().asList() : held instanceof JsonObject ? Collections.singletonList(held) : Collections.<JsonElement>emptyList()) take(each.getAsJsonObject(), path[1], value);
        if (path.length == 1) record.add(name, value.deepCopy());
    }

    /** "sum" ({"guest_total": "guest.num"}), on one and list: the field that the answered record holds as the sum of the numbers at that path through its lists (a desk's guests' seats). */
    private static JsonObject summed(JsonObject route, JsonObject record) {
        if (record == null || !route.has("sum")) return record;
        JsonObject copy = record.deepCopy();
        for (Map.Entry<String, JsonElement> sum : options(route, "sum")) {
            List<JsonElement> held = Collections.singletonList(copy);
            for (String part : sum.getValue().getAsString().split("\\.")) {
                List<JsonElement> next = new ArrayList<>();
                for (JsonElement each : held) {
                    JsonElement value = each instanceof JsonObject ? each.getAsJsonObject().get(part) : null;
                    if (value instanceof JsonArray) next.addAll(value.getAsJsonArray().asList()); else if (value != null) next.add(value);
                }
                held = next;
            }
            long total = 0;
            for (JsonElement number : held) total += number.getAsLong();
            copy.addProperty(sum.getKey(), total);
        }
        return copy;
    }

    /**
     * The record with each field of the spec's "join" that it doesn't hold (a {name} in "collection" or "field": the
     * record's field of that name, a comment's shop by its type): the records of that "collection" whose
     * field "on" (else id) equals the record's field "by" (else id; a field an earlier join gave it too; each of the ids it lists comma-separated), themselves with their own "join"; with "count"
     * their number, with "one" the first, with "field" that field of the first ("a.b" through its object or first item a); with "user" only the request's user's;
     * with "match" those that hold the request's values of the parameters it names (each with its value that chooses
     * any); with "contains" those whose named field holds the request's value of that parameter within; with "reverse"
     * last first when the request holds its values; with "pages" only the request's page of that many; with "need" no record (null) when it takes none.
     */
    private JsonObject joined(JsonObject spec, JsonObject record) {
        if (!spec.has("join")) return record;
        JsonObject copy = record.deepCopy();
        for (Map.Entry<String, JsonElement> entry : spec.getAsJsonObject("join").entrySet()) {
            JsonObject join = entry.getValue().getAsJsonObject();
            // a key "a.b": field b of the record's object a (a plan's base.goods.is_favorite)
            String[] path = entry.getKey().split("\\.");
            JsonObject into = copy;
            for (int i = 0; i < path.length - 1 && into != null; i++) into = into.get(path[i]) instanceof JsonObject ? into.getAsJsonObject(path[i]) : null;
            if (into == null || into.has(path[path.length - 1])) continue;
            String key = string(copy.get(join.has("by") ? join.get("by").getAsString() : "id"));
            String on = join.has("on") ? join.get("on").getAsString() : "id";
            Map<String, String> values = new LinkedHashMap<>();
            // "holds": the values that the records it takes hold (a favourite's module)
            for (Map.Entry<String, JsonElement> held : options(join, "holds")) values.put(held.getKey(), held.getValue().getAsString());
            for (Map.Entry<String, JsonElement> match : options(join, "match")) {
                String value = requestParams.get(match.getKey());
                if (value != null && !value.equals(match.getValue().getAsString())) values.put(match.getKey(), value);
            }
            // "contains": the request parameter (a search's words) that each taken record's named field (or one of those listed) holds within
            Map<String, List<String>> within = within(join);
            for (String param : within.keySet()) if (requestParams.containsKey(param)) values.put(param, requestParams.get(param));
            boolean reverse = join.has("reverse");
            for (Map.Entry<String, JsonElement> value : options(join, "reverse")) reverse &= value.getValue().getAsString().equals(requestParams.get(value.getKey()));
            JsonArray found = new JsonArray();
            for (JsonElement other : collection(formed(join.get("collection"), copy).getAsString())) {
                // "user": only the records of the request's user
                if (join.has("user") && (requestUser == null || !requestUser.equals(string(other.getAsJsonObject().get("user_id"))))) continue;
                JsonObject taken = key != null && Arrays.asList(key.split(",")).contains(string(other.getAsJsonObject().get(on))) && fits(other.getAsJsonObject(), values, within) ? joined(join, other.getAsJsonObject()) : null;
                if (taken != null) found.add(taken);
            }
            // "need": the record is left out when the join takes none (a search's area with no hotel found)
            if (join.has("need") && found.size() == 0) return null;
            if (reverse) Collections.reverse(found.asList());
            // "pages": only the request's page (from 1) of that many (a look's likers)
            if (join.has("pages")) {
                int per = join.get("pages").getAsInt(), from = (Math.max(1, number(requestParams, PAGE_NAMES, 1)) - 1) * per;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + per); i++) page.add(found.get(i));
                found = page;
            }
            JsonElement first = found.size() > 0 ? found.get(0) : null;
            into.add(path[path.length - 1], join.has("count") ? new JsonPrimitive(found.size()) : join.has("field")
                    ? (first != null ? field(first, formed(join.get("field"), copy).getAsString()) : null)
                    : join.has("one") ? first : found);
        }
        return copy;
    }

    /** The request's values with those that a "lists" collection's "?field=value" names: only its records that hold them are listed (the recommended days). */
    private static Map<String, String> holding(Map<String, String> params, String named) {
        Map<String, String> values = new LinkedHashMap<>(params);
        if (named.contains("?")) addQuery(values, named.substring(named.indexOf('?') + 1));
        return values;
    }

    /**
     * "period" ({"field": "date", "from": "start_date", "months": {"range": {"1": 3}}}): whether the record's date
     * field lies within the months that the request's value of the parameter stands for, from the date it sends
     * (yyyy-MM-dd); every record when it sends no date or a value that stands for none.
     */
    private static boolean inPeriod(JsonObject route, JsonObject record, Map<String, String> params) {
        JsonObject period = route.has("period") ? route.getAsJsonObject("period") : null;
        String from = period != null ? params.get(period.get("from").getAsString()) : null;
        for (Map.Entry<String, JsonElement> months : from != null ? options(period, "months") : new JsonObject().entrySet()) {
            JsonElement count = months.getValue().getAsJsonObject().get(String.valueOf(params.get(months.getKey())));
            String date = string(record.get(period.get("field").getAsString()));
            if (count != null) return date != null && date.compareTo(from) >= 0 && date.compareTo(java.time.LocalDate.parse(from).plusMonths(count.getAsInt()).toString()) < 0;
        }
        return true;
    }

    /** A join's "field" of the first record it takes; "a.b": field b of its object a, or of the first item of its list a (a case's cover: its first picture's image_url). */
    private static JsonElement field(JsonElement first, String name) {
        for (String part : name.split("\\.")) {
            if (first instanceof JsonArray) first = first.getAsJsonArray().size() > 0 ? first.getAsJsonArray().get(0) : null;
            first = first instanceof JsonObject ? first.getAsJsonObject().get(part) : null;
        }
        return first;
    }

    /** The members of the spec's object option of that name (none when it has none). */
    private static Set<Map.Entry<String, JsonElement>> options(JsonObject spec, String name) {
        return spec.has(name) ? spec.getAsJsonObject(name).entrySet() : new JsonObject().entrySet();
    }

    /**
     * "range" on list ({"month": "count"}): one record for each value of that field from the request's on, as many as
     * the request's value of the parameter named, the last record that holds it (a month saved again), or "empty" for a
     * value that none holds (a shop's months).
     */
    private static JsonArray ranged(JsonObject route, JsonArray matched, Map<String, String> params) {
        JsonArray ranged = route.has("range") ? new JsonArray() : matched;
        for (Map.Entry<String, JsonElement> range : options(route, "range")) {
            int first = number(params, Collections.singletonList(range.getKey()), 1);
            for (int value = first; value < first + number(params, Collections.singletonList(range.getValue().getAsString()), 0); value++) {
                JsonObject one = route.has("empty") ? route.getAsJsonObject("empty").deepCopy() : new JsonObject();
                one.addProperty(range.getKey(), String.valueOf(value));
                for (JsonElement record : matched) if (String.valueOf(value).equals(string(record.getAsJsonObject().get(range.getKey())))) one = record.getAsJsonObject();
                ranged.add(one);
            }
        }
        return ranged;
    }

    /**
     * The users' record whose fields named in "match" equal the request's; it is answered with a new token.
     */
    private JsonObject login(JsonObject route, String envelope, String failure, JsonArray users,
                             Map<String, String> params) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (matches(route, user, params)) {
                String token = "t-" + UUID.randomUUID();
                String tokenName = route.has("token") ? route.get("token").getAsString() : "token";
                tokens.put(token, string(user.get("id")));
                // "token": the name under which the answer and the user's record hold it (the module API's auth)
                user.addProperty(tokenName, token);
                JsonObject data = new JsonObject();
                data.addProperty(tokenName, token);
                // "uptoken": the answer holds an upload token of the storage's (Storage) under that name, as code's does
                if (route.has("uptoken")) data.addProperty(route.get("uptoken").getAsString(), Storage.token());
                data.add(route.has("as") ? route.get("as").getAsString() : "user", user);
                return envelope(envelope, true, null, data);
            }
        }
        return envelope(envelope, false, failure, null);
    }

    /**
     * "pictures" ({"imageadd": "_images.image_url", "imagedel": "_images.image_id"}): each value that the request sends
     * under the first name (imageadd[...]) is a new item of the record's list (_images), holding it under the field named
     * (image_url) and a new id under the last name's field (image_id); each sent under another (imagedel[...]) takes away
     * the item that holds it there; where a name's first part is an object of the record (company.top_image, a logo's
     * company.logo_image), the value sent is that field. These parameters are kept no other way.
     */
    private static void pictures(JsonObject route, JsonObject record, Map<String, String> params) {
        List<Map.Entry<String, JsonElement>> names = new ArrayList<>(options(route, "pictures"));
        for (int n = 0; n < names.size(); n++) {
            String[] path = names.get(n).getValue().getAsString().split("\\."), id = names.get(names.size() - 1).getValue().getAsString().split("\\.");
            for (String key : new ArrayList<>(params.keySet())) {
                if (!key.startsWith(names.get(n).getKey() + "[")) continue;
                String value = params.remove(key);
                if (record.get(path[0]) instanceof JsonObject) {
                    record.getAsJsonObject(path[0]).addProperty(path[1], value);
                    continue;
                }
                if (!(record.get(path[0]) instanceof JsonArray)) record.add(path[0], new JsonArray());
                JsonArray list = record.getAsJsonArray(path[0]);
                if (n > 0) {
                    list.asList().removeIf(item -> value.equals(string(item.getAsJsonObject().get(path[1]))));
                    continue;
                }
                long next = 1;
                for (JsonElement item : list) {
                    try {
                        next = Math.max(next, Long.parseLong(string(item.getAsJsonObject().get(id[1]))) + 1);
                    } catch (NumberFormatException e) {
                        // ids that are not numbers take no part in the count
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty(id[1], String.valueOf(next));
                item.addProperty(path[1], value);
                list.add(item);
            }
        }
    }

    /** Whether the record holds the request's values for the route's "match" fields ("param=field": under another name). */
    private static boolean matches(JsonObject route, JsonObject record, Map<String, String> params) {
        boolean matches = true;
        for (JsonElement field : route.getAsJsonArray("match")) {
            String[] names = field.getAsString().split("=", 2);
            String param = names[0], name = names[names.length - 1];
            matches &= params.get(param) != null && params.get(param).equals(string(record.get(name)));
        }
        return matches;
    }

    /** "pluck" ({"list": ["hotel_name", "company_name"]}): the answer holds under that key, as a plain list, the first named field that each listed record holds (of every list of "lists"). */
    private static JsonElement plucked(JsonObject route, JsonElement answer) {
        if (!route.has("pluck")) return answer;
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> pluck : options(route, "pluck")) {
            JsonArray values = new JsonArray();
            for (JsonElement list : answer.isJsonArray() ? Collections.singletonList(answer) : answer.getAsJsonObject().asMap().values()) {
                for (JsonElement record : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    for (JsonElement field : pluck.getValue().getAsJsonArray()) {
                        if (record.getAsJsonObject().has(field.getAsString())) {
                            values.add(record.getAsJsonObject().get(field.getAsString()));
                            break;
                        }
                    }
                }
            }
            data.add(pluck.getKey(), values);
        }
        return data;
    }

    /** What "attached" keeps: the address under the field named; named as an object ({"images": ["url", "aid"]}), under each of its fields a list of one picture that holds it under each name, and the width and height of the picture that the storage keeps there (a reply's picture, as viewthread lists a post's images); null: nowhere (a first floor's, whose thread keeps it). */
    private void attach(JsonObject record, JsonElement field, String address) {
        if (field.isJsonPrimitive()) record.addProperty(field.getAsString(), address);
        for (Map.Entry<String, JsonElement> list : field.isJsonObject() ? field.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
            JsonObject picture = new JsonObject();
            for (JsonElement name : list.getValue().getAsJsonArray()) picture.addProperty(name.getAsString(), address);
            storage.measure(address, picture);
            JsonArray pictures = new JsonArray();
            pictures.add(picture);
            record.add(list.getKey(), pictures);
        }
    }

    /**
     * "attached" ({"attachnew": "coverpath"}): the record keeps under that field what the first parameter named
     * attachnew[...] holds within its name's first brackets (a picture sent as attachnew[ADDRESS][description], its
     * upload's address); these parameters are kept no other way. On update it takes the place of what the field held.
     */
    private void attached(JsonObject route, JsonObject record) {
        for (Map.Entry<String, JsonElement> name : options(route, "attached")) {
            String first = null;
            for (String key : new ArrayList<>(record.keySet())) {
                if (!key.startsWith(name.getKey() + "[")) continue;
                record.remove(key);
                if (first == null) attach(record, name.getValue(), first = key.substring(name.getKey().length() + 1, key.indexOf(']')));
            }
        }
    }

    private JsonElement wrap(JsonObject route, JsonObject record) {
        if (!route.has("as")) return record;
        JsonObject data = new JsonObject();
        data.add(route.get("as").getAsString(), record);
        return data;
    }

    /** The answer in the named envelope (the file's "default" one when none is named). */
    private JsonObject envelope(String name, boolean success, String message, JsonElement data) {
        JsonObject frame = envelopes.getAsJsonObject(name != null ? name : "default");
        JsonObject answer = frame.getAsJsonObject(success ? "success" : "failure").deepCopy();
        if (message != null && frame.has("message")) answer.addProperty(frame.get("message").getAsString(), message);
        String dataName = frame.has("data") ? frame.get("data").getAsString() : "data";
        if (data != null && dataName.isEmpty() && data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : data.getAsJsonObject().entrySet()) {
                answer.add(member.getKey(), member.getValue());
            }
        } else if (data != null) {
            answer.add(dataName.isEmpty() ? "data" : dataName, data);
        }
        return answer;
    }

    private JsonArray collection(String name) {
        if (!records.has(name)) records.add(name, new JsonArray());
        return records.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray collection, String id, String userId) {
        for (JsonElement element : collection) {
            JsonObject record = element.getAsJsonObject();
            if (userId != null && !userId.equals(string(record.get("user_id")))) continue;
            if (id == null || id.equals(string(record.get("id")))) return record;
        }
        return null;
    }

    private static String nextId(JsonArray collection) {
        long max = 0;
        for (JsonElement element : collection) {
            try {
                max = Math.max(max, Long.parseLong(string(element.getAsJsonObject().get("id"))));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part in the count
            }
        }
        return String.valueOf(max + 1);
    }

    private static boolean isTransport(String name) {
        return name.equals("token") || name.equals("time") || name.equals("path_rest");
    }

    private static int number(Map<String, String> params, List<String> names, int fallback) {
        for (String name : names) {
            try {
                if (params.containsKey(name)) return Integer.parseInt(params.get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    private static String string(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The token of an "Authorization: Bearer" header, a "token" parameter, or a cookie named "token" or holding a token it gave. */
    private String token(HttpExchange exchange, Map<String, String> params) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7) {
            return authorization.substring(7).trim();
        }
        if (params.get("token") != null) return params.get("token");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && (pair[0].equals("token") || tokens.containsKey(pair[1]))) return pair[1];
            }
        }
        return null;
    }

    /** Form, JSON and multipart bodies (the text fields of a multipart body; files are not kept). */
    private static void readBody(HttpExchange exchange, byte[] body, Map<String, String> params) throws IOException {
        if (body.length == 0) return;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet()) {
                    params.put(member.getKey(), string(member.getValue()));
                }
            }
        } else if (type.contains("multipart/")) {
            String original = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + original.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (name.equals(head) || head.contains("filename=")) continue;
                String value = part.substring(split + 4);
                params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            addQuery(params, text);
        }
    }

    private static void addQuery(Map<String, String> params, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            // a list (name[]=1&name[]=2, as PHP reads it) keeps each of its values, comma-separated
            params.put(name, name.endsWith("[]") && params.containsKey(name) ? params.get(name) + "," + value : value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // each answer closes its connection: a client keeps none for a server that a test stops and the next starts again
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * "item": the item of a list inside a record that update and remove act on, each list (a card's pages, a page's
     * element) named with the request parameter that holds its item's id, found in the record the request names or
     * else in the (token's user's) record that holds it; on update, the last id not sent, the record named takes a new
     * item at its list's end, with an id new among the items of that list in the collection.
     */
    private static JsonObject item(JsonObject route, JsonArray collection, JsonObject named, Map<String, String> params, String userId, boolean remove) {
        List<JsonElement> holders = new ArrayList<>(collection.asList());
        if (named != null) holders.add(0, named);
        for (JsonElement holder : holders) {
            if (userId != null && !userId.equals(string(holder.getAsJsonObject().get("user_id")))) continue;
            JsonObject item = holder.getAsJsonObject();
            JsonArray list = null;
            for (Map.Entry<String, JsonElement> level : options(route, "item")) {
                String id = params.get(level.getValue().getAsString());
                if (id == null && holder == named && !remove) {
                    JsonArray all = new JsonArray();
                    for (JsonElement record : item == named ? collection : new JsonArray()) {
                        if (record.getAsJsonObject().get(level.getKey()) instanceof JsonArray) all.addAll(record.getAsJsonObject().getAsJsonArray(level.getKey()));
                    }
                    if (!(item.get(level.getKey()) instanceof JsonArray)) item.add(level.getKey(), new JsonArray());
                    JsonObject added = new JsonObject();
                    added.addProperty("id", nextId(item == named ? all : item.getAsJsonArray(level.getKey())));
                    item.getAsJsonArray(level.getKey()).add(added);
                    return added;
                }
                list = item.get(level.getKey()) instanceof JsonArray ? item.getAsJsonArray(level.getKey()) : new JsonArray();
                item = id != null ? find(list, id, null) : null;
                if (item == null) break;
            }
            if (item != null && remove) list.remove(item);
            if (item != null) return item;
        }
        return null;
    }
}
