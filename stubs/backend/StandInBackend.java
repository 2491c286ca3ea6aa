/*
 * Reads all data files once in the constructor, so a missing or malformed one makes start() throw
 * before the server listens. One handler takes every path: replies and stories routes first, then
 * the two POST tag routes, then 405 for any other non-GET, then the GET switch; BadRequest,
 * Conflict and other runtime exceptions become 400, 409 and 500 answers, and the exchange is
 * always closed. Replies, stories and EXIF records are added in synchronized methods, new reply
 * and story ids continue from the highest loaded id, and each story's files go into a temporary
 * subfolder named by that id.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the apps' own backend server, which is not available: a small HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port, answering the endpoints
 * the onetake request layer calls (network.request.*, http.api.ApiRequester, controller.TagApi,
 * support.config.ConfigManager) from the JSON files of its data folder, read once at start.
 * Point the app at it with the system property onetake.api.base = baseUrl().
 * <p>
 * Errors are answered as {"code": status, "message": text} with the HTTP error status.
 * Posted replies and stories are kept in memory until stop(); the stories' media files are written
 * to a temporary folder that stop() deletes.
 * <p>
 * Run alone: java -cp gson.jar:classes backend.StandInBackend [dataDir]; it prints the base URL.
 */
public class StandInBackend {

    /**
     * The data folder; relative paths are taken from the working directory.
     */
    public static final String DATA_DIR_PROPERTY = "onetake.backend.data";

    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";

    /**
     * Places per page of places/nearby, tags per page of tags/search, users per page of tags/users.
     */
    static final int PLACES_PAGE_SIZE = 20;
    static final int TAGS_PAGE_SIZE = 10;
    static final int USERS_PAGE_SIZE = 3;

    private static final Pattern REPLIES_PATH = Pattern.compile("/timelines/(\\d+)/replies");

    private static final Pattern HASHTAG = Pattern.compile("#([^\\s#@＠]+)");

    /**
     * The longest title and description, in characters (an emoji counts one), as the app limits
     * them.
     */
    static final int TITLE_MAX = 40;
    static final int CONTENT_MAX = 140;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;

    private final JsonObject config;
    private final JsonObject diamondProducts;
    private final JsonArray audioDownloads;
    private final JsonArray places;
    private final JsonArray locations;
    private final JsonArray tags;
    private final JsonArray users;
    private final JsonArray officialTags;
    private final List<JsonObject> replies = new ArrayList<>();
    private long nextReplyId;
    private final List<JsonObject> stories = new ArrayList<>();
    private final List<JsonObject> exifRecords = new ArrayList<>();
    private long nextStoryId;
    private final Path storiesDir;

    public static StandInBackend start() throws IOException {
        return start(Paths.get(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public static StandInBackend start(Path dataDir) throws IOException {
        StandInBackend backend = new StandInBackend(dataDir);
        backend.server.start();
        return backend;
    }

    private StandInBackend(Path dataDir) throws IOException {
        config = read(dataDir, "config.json").getAsJsonObject();
        diamondProducts = read(dataDir, "diamond_products.json").getAsJsonObject();
        audioDownloads = read(dataDir, "audio_downloads.json").getAsJsonArray();
        places = read(dataDir, "places.json").getAsJsonArray();
        locations = read(dataDir, "locations.json").getAsJsonArray();
        tags = read(dataDir, "tags.json").getAsJsonArray();
        users = read(dataDir, "users.json").getAsJsonArray();
        officialTags = read(dataDir, "official_tags.json").getAsJsonArray();
        for (JsonElement reply : read(dataDir, "replies.json").getAsJsonArray()) {
            replies.add(reply.getAsJsonObject());
            nextReplyId = Math.max(nextReplyId, reply.getAsJsonObject().get("id").getAsLong());
        }
        for (JsonElement story : read(dataDir, "stories.json").getAsJsonArray()) {
            stories.add(story.getAsJsonObject());
            nextStoryId = Math.max(nextStoryId, story.getAsJsonObject().get("id").getAsLong());
        }
        storiesDir = Files.createTempDirectory("stand-in-stories");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * "http://127.0.0.1:port/"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        try {
            Files.walk(storiesDir).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // the temporary folder stays
        }
    }

    private static JsonElement read(Path dataDir, String name) throws IOException {
        byte[] bytes = Files.readAllBytes(dataDir.resolve(name));
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Matcher replies = REPLIES_PATH.matcher(path);
            if (replies.matches()) {
                long timelineId = Long.parseLong(replies.group(1));
                if ("POST".equals(method)) {
                    send(exchange, 201, addReply(timelineId, readBody(exchange)));
                } else if ("GET".equals(method)) {
                    send(exchange, 200, listReplies(timelineId));
                } else {
                    sendError(exchange, 405, "Method not allowed");
                }
                return;
            }
            if ("/stories".equals(path)) {
                if ("POST".equals(method)) {
                    send(exchange, 201, addStory(readBody(exchange)));
                } else {
                    sendError(exchange, 405, "Method not allowed");
                }
                return;
            }
            if ("POST".equals(method) && "/tags/exif".equals(path)) {
                send(exchange, 201, addExif(readBody(exchange)));
                return;
            }
            if ("POST".equals(method) && "/tags/location".equals(path)) {
                send(exchange, 200, locationTags(readBody(exchange)));
                return;
            }
            if (!"GET".equals(method)) {
                sendError(exchange, 405, "Method not allowed");
                return;
            }
            switch (path) {
                case "/config":
                    send(exchange, 200, config);
                    break;
                case "/diamond/products":
                    send(exchange, 200, diamondProducts);
                    break;
                case "/audio/downloads":
                    send(exchange, 200, audioDownloads(query));
                    break;
                case "/places/nearby":
                    send(exchange, 200, nearbyPlaces(query));
                    break;
                case "/locations/geoposition":
                    send(exchange, 200, nearestLocation(query));
                    break;
                case "/tags/search":
                    send(exchange, 200, searchTags(query));
                    break;
                case "/tags/users":
                    send(exchange, 200, searchUsers(query));
                    break;
                case "/tags/official":
                    send(exchange, 200, officialTags(query));
                    break;
                default:
                    sendError(exchange, 404, "No such endpoint: " + path);
            }
        } catch (BadRequest e) {
            sendError(exchange, 400, e.getMessage());
        } catch (Conflict e) {
            sendError(exchange, 409, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * GET audio/downloads?track_ids[]=..: the downloads holding any asked track, each with only
     * the asked tracks.
     */
    private JsonArray audioDownloads(Map<String, List<String>> query) {
        List<String> ids = query.get("track_ids[]");
        if (ids == null || ids.isEmpty()) {
            throw new BadRequest("track_ids[] is required");
        }
        Set<String> wanted = new HashSet<>(ids);
        JsonArray result = new JsonArray();
        for (JsonElement element : audioDownloads) {
            JsonObject download = element.getAsJsonObject().deepCopy();
            JsonArray tracks = new JsonArray();
            for (JsonElement track : download.getAsJsonArray("tracks")) {
                if (wanted.contains(track.getAsJsonObject().get("trackId").getAsString())) {
                    tracks.add(track);
                }
            }
            if (tracks.size() > 0) {
                download.add("tracks", tracks);
                result.add(download);
            }
        }
        return result;
    }

    /**
     * GET places/nearby?location=lat,lng&radius=m[&keyword=][&pagetoken=]: the places within the
     * radius, nearest first, that hold the keyword in their title, snippet or types. The answer is
     * shaped as GMapPOIResultsBean parses it: "results", "message" = "OK" and "status" = the mark
     * of the next page ("" on the last page).
     */
    private JsonObject nearbyPlaces(Map<String, List<String>> query) {
        double[] center = parseLatLng(first(query, "location"), "location");
        double radius = parseNumber(first(query, "radius"), "radius");
        String keyword = lower(first(query, "keyword"));
        int offset = first(query, "pagetoken") == null ? 0 : (int) parseNumber(first(query, "pagetoken"), "pagetoken");
        List<JsonObject> found = new ArrayList<>();
        final Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
            double distance = distance(center[0], center[1], location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
            if (distance <= radius && (keyword == null || lower(place.toString()).contains(keyword))) {
                found.add(place);
                distances.put(place, distance);
            }
        }
        found.sort(Comparator.comparing(distances::get));
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + PLACES_PAGE_SIZE); i++) {
            results.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("types", new JsonArray());
        answer.addProperty("status", offset + PLACES_PAGE_SIZE < found.size() ? String.valueOf(offset + PLACES_PAGE_SIZE) : "");
        answer.add("results", results);
        answer.addProperty("message", "OK");
        return answer;
    }

    /**
     * GET locations/geoposition?q=lat,lon: the location record nearest to the point.
     */
    private JsonObject nearestLocation(Map<String, List<String>> query) {
        double[] point = parseLatLng(first(query, "q"), "q");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : locations) {
            JsonObject geo = element.getAsJsonObject().getAsJsonObject("geoPosition");
            double distance = distance(point[0], point[1], geo.get("latitude").getAsDouble(), geo.get("longitude").getAsDouble());
            if (distance < best) {
                best = distance;
                nearest = element.getAsJsonObject();
            }
        }
        return nearest;
    }

    /**
     * GET tags/search?name=&page=: the tags holding name, by sortOrder, TAGS_PAGE_SIZE a page.
     */
    private JsonArray searchTags(Map<String, List<String>> query) {
        String name = lower(first(query, "name"));
        int page = pageOf(query);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : tags) {
            JsonObject tag = element.getAsJsonObject();
            if (name == null || lower(tag.get("tagName").getAsString()).contains(name)) {
                found.add(tag);
            }
        }
        found.sort(Comparator.comparingInt(tag -> tag.get("sortOrder").getAsInt()));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * TAGS_PAGE_SIZE; i < Math.min(found.size(), page * TAGS_PAGE_SIZE); i++) {
            result.add(found.get(i));
        }
        return result;
    }

    /**
     * GET tags/users?name=&page=&cursor_id=: the users whose screen name holds name, by id,
     * USERS_PAGE_SIZE a page: after cursor_id when it is above 0, else the page'th page. Each user
     * carries its cursorId (its id); the last user of the last page carries -1.
     */
    private JsonArray searchUsers(Map<String, List<String>> query) {
        String name = lower(first(query, "name"));
        long cursor = first(query, "cursor_id") == null ? 0 : (long) parseNumber(first(query, "cursor_id"), "cursor_id");
        int page = pageOf(query);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (name == null || lower(user.get("screenName").getAsString()).contains(name)) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparingLong(user -> user.get("id").getAsLong()));
        int start = (page - 1) * USERS_PAGE_SIZE;
        if (cursor > 0) {
            start = 0;
            while (start < found.size() && found.get(start).get("id").getAsLong() <= cursor) {
                start++;
            }
        }
        int end = Math.min(found.size(), start + USERS_PAGE_SIZE);
        JsonArray result = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject user = found.get(i).deepCopy();
            user.addProperty("cursorId", i == found.size() - 1 ? -1L : user.get("id").getAsLong());
            result.add(user);
        }
        return result;
    }

    /**
     * GET tags/official[?type=]: the official tags, of that type when given; the promoted ones
     * (type "promotes_at_last", shown after the others) come with every type.
     */
    private JsonArray officialTags(Map<String, List<String>> query) {
        String type = first(query, "type");
        JsonArray result = new JsonArray();
        for (JsonElement element : officialTags) {
            JsonObject tag = element.getAsJsonObject();
            String tagType = tag.get("type").getAsString();
            if (type == null || type.equals(tagType) || "promotes_at_last".equals(tagType)) {
                result.add(clientTag(tag));
            }
        }
        return result;
    }

    /**
     * POST tags/location {"locationKey": "lat,lon:accuracy", "location": {location record}}: the
     * official tags of the record's country, left out those of another administrative area.
     * The record is shaped as locations/geoposition answers it.
     */
    private JsonArray locationTags(JsonElement body) {
        JsonObject location = body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("location") : null;
        if (location == null || !location.has("country")) {
            throw new BadRequest("location with a country is required");
        }
        String countryId = location.getAsJsonObject("country").get("id").getAsString();
        String areaId = location.has("administrativeArea")
                ? location.getAsJsonObject("administrativeArea").get("id").getAsString() : null;
        JsonArray result = new JsonArray();
        for (JsonElement element : officialTags) {
            JsonObject tag = element.getAsJsonObject();
            if (tag.has("countryId") && countryId.equals(tag.get("countryId").getAsString())
                    && (!tag.has("areaId") || tag.get("areaId").getAsString().equals(areaId))) {
                result.add(clientTag(tag));
            }
        }
        return result;
    }

    /**
     * POST tags/exif {EXIF groups of a picked picture}: keeps the record and answers its id.
     */
    private synchronized JsonObject addExif(JsonElement body) {
        if (!body.isJsonObject()) {
            throw new BadRequest("an EXIF object is required");
        }
        exifRecords.add(body.getAsJsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("id", exifRecords.size());
        return answer;
    }

    /** The EXIF records posted so far (tags/exif), oldest first. */
    public synchronized List<JsonObject> exifRecords() {
        return new ArrayList<>(exifRecords);
    }

    /**
     * A tag without the server's own place keys.
     */
    private static JsonObject clientTag(JsonObject tag) {
        JsonObject copy = tag.deepCopy();
        copy.remove("countryId");
        copy.remove("areaId");
        return copy;
    }

    /**
     * POST timelines/{id}/replies {"comment": text, "replyTo": id}: stores the reply and answers
     * it with its new id and time.
     */
    private synchronized JsonObject addReply(long timelineId, JsonElement body) {
        if (!body.isJsonObject() || !body.getAsJsonObject().has("comment")
                || body.getAsJsonObject().get("comment").getAsString().trim().isEmpty()) {
            throw new BadRequest("comment is required");
        }
        JsonObject request = body.getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("id", ++nextReplyId);
        reply.addProperty("timelineId", timelineId);
        reply.addProperty("comment", request.get("comment").getAsString());
        reply.addProperty("replyTo", request.has("replyTo") ? request.get("replyTo").getAsLong() : 0L);
        reply.addProperty("createdAt", System.currentTimeMillis());
        replies.add(reply);
        return reply;
    }

    /**
     * GET timelines/{id}/replies: the replies of that post, oldest first.
     */
    private synchronized JsonArray listReplies(long timelineId) {
        JsonArray result = new JsonArray();
        for (JsonObject reply : replies) {
            if (reply.get("timelineId").getAsLong() == timelineId) {
                result.add(reply);
            }
        }
        return result;
    }

    /**
     * POST stories {"timestamp", "userId", "screenName", "title", "content", "tags": [..],
     * "mediaType": 0 GIF | 1 photo | 2 video, "width", "height", "creationDate", "albumIds": [..],
     * "privacy", "location": null | {"type": 1} hidden | {"type": 2|3, "name", "address",
     * "latitude", "longitude", ..}, "media": {"name", "contentType", "data": base64}, "cover": the
     * same, optional}: checks it, writes the files and answers the stored story (201) with its new
     * id, time and the files' sizes instead of their data; the hashtags of the title and the
     * description join its tags. A user publishes an edit (timestamp) once (409 after that).
     */
    private synchronized JsonObject addStory(JsonElement body) throws IOException {
        if (!body.isJsonObject()) {
            throw new BadRequest("story must be an object");
        }
        JsonObject request = body.getAsJsonObject();
        String userId = requiredText(request, "userId");
        String timestamp = requiredText(request, "timestamp");
        for (JsonObject story : stories) {
            if (userId.equals(story.get("userId").getAsString()) && timestamp.equals(story.get("timestamp").getAsString())) {
                throw new Conflict("story " + timestamp + " is already published");
            }
        }
        String title = optionalText(request, "title");
        String content = optionalText(request, "content");
        if (title.codePointCount(0, title.length()) > TITLE_MAX) {
            throw new BadRequest("title is longer than " + TITLE_MAX + " characters");
        }
        if (content.codePointCount(0, content.length()) > CONTENT_MAX) {
            throw new BadRequest("content is longer than " + CONTENT_MAX + " characters");
        }
        int mediaType = request.has("mediaType") ? request.get("mediaType").getAsInt() : -1;
        if (mediaType < 0 || mediaType > 2) {
            throw new BadRequest("mediaType must be 0, 1 or 2");
        }
        if (!request.has("media") || !request.get("media").isJsonObject()) {
            throw new BadRequest("media is required");
        }
        JsonObject location = storyLocation(request);

        Set<String> tags = new LinkedHashSet<>();
        if (request.has("tags") && request.get("tags").isJsonArray()) {
            for (JsonElement tag : request.getAsJsonArray("tags")) {
                if (tag.isJsonPrimitive() && !tag.getAsString().trim().isEmpty()) {
                    tags.add(tag.getAsString().trim());
                }
            }
        }
        Matcher hashtags = HASHTAG.matcher(title + " " + content);
        while (hashtags.find()) {
            tags.add(hashtags.group(1));
        }

        long id = nextStoryId + 1;
        Path dir = storiesDir.resolve(String.valueOf(id));
        JsonObject media = storeFile(request.getAsJsonObject("media"), dir, mediaType == 1 ? "image/" : "video/");
        JsonObject cover = request.has("cover") && request.get("cover").isJsonObject()
                ? storeFile(request.getAsJsonObject("cover"), dir, "image/") : null;

        JsonObject story = new JsonObject();
        story.addProperty("id", ++nextStoryId);
        story.addProperty("userId", userId);
        story.addProperty("screenName", optionalText(request, "screenName"));
        story.addProperty("timestamp", timestamp);
        story.addProperty("title", title);
        story.addProperty("content", content);
        JsonArray tagArray = new JsonArray();
        for (String tag : tags) {
            tagArray.add(tag);
        }
        story.add("tags", tagArray);
        story.addProperty("mediaType", mediaType);
        story.addProperty("width", request.has("width") ? request.get("width").getAsInt() : 0);
        story.addProperty("height", request.has("height") ? request.get("height").getAsInt() : 0);
        story.addProperty("creationDate", request.has("creationDate") ? request.get("creationDate").getAsLong() : 0L);
        story.add("albumIds", request.has("albumIds") && request.get("albumIds").isJsonArray()
                ? request.getAsJsonArray("albumIds") : new JsonArray());
        story.addProperty("privacy", request.has("privacy") ? request.get("privacy").getAsInt() : 0);
        story.add("location", location);
        story.add("media", media);
        story.add("cover", cover);
        story.addProperty("createdAt", System.currentTimeMillis());
        stories.add(story);
        return story;
    }

    /**
     * Null, hidden (type 1, kept without any place), or a point (type 2) or place (type 3) inside
     * the latitude and longitude ranges.
     */
    private static JsonObject storyLocation(JsonObject request) {
        if (!request.has("location") || request.get("location").isJsonNull()) {
            return null;
        }
        if (!request.get("location").isJsonObject()) {
            throw new BadRequest("location must be an object");
        }
        JsonObject location = request.getAsJsonObject("location");
        int type = location.has("type") ? location.get("type").getAsInt() : 0;
        if (type == 1) {
            JsonObject hidden = new JsonObject();
            hidden.addProperty("type", 1);
            return hidden;
        }
        if (type != 2 && type != 3) {
            throw new BadRequest("location type must be 1, 2 or 3");
        }
        double latitude = location.has("latitude") ? location.get("latitude").getAsDouble() : Double.NaN;
        double longitude = location.has("longitude") ? location.get("longitude").getAsDouble() : Double.NaN;
        if (!(latitude >= -90 && latitude <= 90) || !(longitude >= -180 && longitude <= 180)) {
            throw new BadRequest("location needs a latitude and a longitude");
        }
        return location.deepCopy();
    }

    /**
     * Writes {"name", "contentType", "data": base64} into dir and answers it without the data,
     * with its size.
     */
    private static JsonObject storeFile(JsonObject file, Path dir, String typePrefix) throws IOException {
        String name = requiredText(file, "name");
        String contentType = requiredText(file, "contentType");
        if (!contentType.startsWith(typePrefix)) {
            throw new BadRequest(name + " must be " + typePrefix + "*, not " + contentType);
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(requiredText(file, "data"));
        } catch (IllegalArgumentException e) {
            throw new BadRequest(name + " is not base64");
        }
        Path target = dir.resolve(Paths.get(name).getFileName().toString());
        Files.createDirectories(dir);
        Files.write(target, data);
        JsonObject stored = new JsonObject();
        stored.addProperty("name", target.getFileName().toString());
        stored.addProperty("contentType", contentType);
        stored.addProperty("size", data.length);
        return stored;
    }

    private static String requiredText(JsonObject object, String name) {
        String text = optionalText(object, name);
        if (text.trim().isEmpty()) {
            throw new BadRequest(name + " is required");
        }
        return text;
    }

    private static String optionalText(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private int pageOf(Map<String, List<String>> query) {
        String page = first(query, "page");
        return page == null ? 1 : Math.max(1, (int) parseNumber(page, "page"));
    }

    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        try {
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (JsonParseException e) {
            throw new BadRequest("Body is not JSON");
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        send(exchange, status, error);
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            query.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new BadRequest("Bad query text: " + text);
        }
    }

    /**
     * The first value of a parameter; null when it is missing or empty.
     */
    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.getOrDefault(name, Collections.emptyList());
        return values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private static String lower(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }

    private static double parseNumber(String text, String name) {
        if (text == null) {
            throw new BadRequest(name + " is required");
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + text);
        }
    }

    /**
     * "31.23,121.47" as {lat, lng}.
     */
    private static double[] parseLatLng(String text, String name) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) {
            throw new BadRequest(name + " must be lat,lng");
        }
        return new double[]{parseNumber(parts[0].trim(), name), parseNumber(parts[1].trim(), name)};
    }

    /**
     * Great-circle distance in metres.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static class Conflict extends RuntimeException {
        Conflict(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = args.length > 0 ? start(Paths.get(args[0])) : start();
        System.out.println(backend.baseUrl());
    }
}
