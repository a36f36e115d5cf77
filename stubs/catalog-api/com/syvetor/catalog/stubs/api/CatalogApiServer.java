/*
 * Stand-in for the catalog API server that the app calls at Config.API_BASE_URL (base path
 * /api/v1/client). A small working replacement for runs and tests on this machine: it listens on
 * 127.0.0.1 only, keeps its state in memory, seeded from stubs/catalog-api/seed.json, serves every
 * call of the app (auth, users, categories, spots with paging, filters, sorts, likes, rates and
 * comments, news, contacts, contact messages) and the images its answers point at, under /images/
 * (plain placeholders drawn in memory, and the uploaded ones). Only the JDK and Jackson.
 */
package com.syvetor.catalog.stubs.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class CatalogApiServer {

    public static final String BASE_PATH = "/api/v1/client";
    static final int SPOTS_PER_PAGE = 6;
    static final int NEWS_PER_PAGE = 3;
    static final List<String> IMAGE_SIZES = Arrays.asList("thumbnail_small", "thumbnail", "medium", "large");
    static final String[] SPOT_FIELDS = {"name", "lat", "lng", "website", "email", "sms_number", "address",
            "is_featured", "extra_gallery_title", "short_description", "description", "telegram_url",
            "facebook_url", "instagram_url", "tells", "rating_is_enable", "guests_can_rate", "comments_options",
            "images_rotation", "images_rotation_durations"};

    private static final ObjectMapper M = new ObjectMapper();

    private final HttpServer mServer;
    private final ObjectNode mApp;
    private final ObjectNode mContactsInfo;
    private final JsonNode mAllOption;
    private final Map<String, ObjectNode> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, ObjectNode> mCountries;
    private final Map<String, ObjectNode> mRegions;
    private final Map<String, ObjectNode> mCities;
    private final Map<String, ObjectNode> mCategories;
    private final Map<String, ObjectNode> mSpots = new LinkedHashMap<>();
    private final Map<String, ObjectNode> mNews;
    /** spot id -> rater ("user:id" or "guest:uuid") -> codename -> rate */
    private final Map<String, Map<String, Map<String, Double>>> mRatings = new HashMap<>();
    /** user id -> liked spot ids, in the order they were liked */
    private final Map<String, LinkedHashSet<String>> mLikes = new HashMap<>();
    private final Map<String, List<ObjectNode>> mComments = new HashMap<>();
    private final List<ObjectNode> mContactMessages = new ArrayList<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Set<String> mImageNames = new HashSet<>();
    private final Map<String, byte[]> mPlaceholders = new HashMap<>();
    private int mNextId = 1;

    public CatalogApiServer(int port, Path seedFile) throws IOException {
        this(port, M.readTree(seedFile.toFile()));
    }

    CatalogApiServer(int port, JsonNode seed) throws IOException {
        mApp = (ObjectNode) seed.get("app").deepCopy();
        mContactsInfo = (ObjectNode) seed.get("contacts_info").deepCopy();
        mAllOption = seed.path("filter_all_option");
        for (JsonNode user : seed.get("users")) {
            mUsers.put(user.get("_id").asText(), (ObjectNode) user.deepCopy());
            mImageNames.add(user.path("avatar").asText());
        }
        mCountries = byId(seed.get("countries"));
        mRegions = byId(seed.get("regions"));
        mCities = byId(seed.get("cities"));
        mCategories = byId(seed.get("categories"));
        mNews = byId(seed.get("news"));
        mCategories.values().forEach(c -> mImageNames.add(c.path("image").asText()));
        mNews.values().forEach(n -> mImageNames.add(n.path("image").asText()));
        JsonNode defaults = seed.get("spot_defaults");
        for (JsonNode seedSpot : seed.get("spots")) {
            ObjectNode spot = defaults.deepCopy();
            seedSpot.fields().forEachRemaining(e -> {
                if (e.getValue().isObject() && spot.path(e.getKey()).isObject()) {
                    ((ObjectNode) spot.get(e.getKey())).setAll((ObjectNode) e.getValue().deepCopy());
                } else {
                    spot.set(e.getKey(), e.getValue().deepCopy());
                }
            });
            String id = spot.get("_id").asText();
            Map<String, Map<String, Double>> ratings = new LinkedHashMap<>();
            int i = 0;
            for (JsonNode rate : spot.path("ratings")) {
                Map<String, Double> rates = new HashMap<>();
                rate.fields().forEachRemaining(e -> rates.put(e.getKey(), e.getValue().asDouble()));
                ratings.put("seed:" + (i++), rates);
            }
            spot.remove("ratings");
            mRatings.put(id, ratings);
            spot.path("images").forEach(n -> mImageNames.add(n.asText()));
            spot.path("extra_images").forEach(n -> mImageNames.add(n.asText()));
            mSpots.put(id, spot);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on the port (0: a free one) with the seed of -Dcatalog.api.seed or stubs/catalog-api/seed.json. */
    public static CatalogApiServer start(int port) throws IOException {
        String seedPath = System.getProperty("catalog.api.seed");
        Path seed = Paths.get(seedPath != null ? seedPath : "stubs/catalog-api/seed.json");
        if (seedPath == null && !Files.exists(seed)) {
            try (InputStream in = CatalogApiServer.class.getResourceAsStream("/seed.json")) {
                if (in != null) {
                    return new CatalogApiServer(port, M.readTree(in));
                }
            }
        }
        return new CatalogApiServer(port, seed);
    }

    public static CatalogApiServer start(int port, Path seedFile) throws IOException {
        return new CatalogApiServer(port, seedFile);
    }

    public static void main(String[] args) throws IOException {
        CatalogApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + BASE_PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- inspection for tests ----

    /** The live app document (plugins, options, languages): tests may change it before a request. */
    public synchronized ObjectNode app() {
        return mApp;
    }

    public synchronized List<JsonNode> getContactMessages() {
        return copies(mContactMessages);
    }

    public synchronized List<JsonNode> getComments(String spotId) {
        return copies(mComments.getOrDefault(spotId, new ArrayList<>()));
    }

    public synchronized List<String> getLikedSpotIds(String username) {
        ObjectNode user = userByName(username);
        return user == null ? null : new ArrayList<>(mLikes.getOrDefault(user.get("_id").asText(), new LinkedHashSet<>()));
    }

    /** The user as the API answers it (no password), or null. */
    public synchronized JsonNode getUser(String username) {
        ObjectNode user = userByName(username);
        return user == null ? null : userJson(user);
    }

    /** The spot as GET spots/{id} answers it to a guest, or null. */
    public synchronized JsonNode getSpot(String spotId) {
        ObjectNode spot = mSpots.get(spotId);
        return spot == null ? null : spotJson(spot, null, null, null);
    }

    public synchronized byte[] getUploadedImage(String imageId) {
        return mUploads.get(imageId);
    }

    /** A token for the user, as auth/login would issue it. */
    public synchronized String issueToken(String username) {
        ObjectNode user = userByName(username);
        return user == null ? null : newToken(user);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/images/") && exchange.getRequestMethod().equals("GET")) {
                serveImage(exchange, path.substring("/images/".length()));
                return;
            }
            if (!path.startsWith(BASE_PATH + "/")) {
                throw new ApiError(404, "Not found");
            }
            JsonNode answer;
            synchronized (this) {
                answer = route(new Req(exchange, path.substring(BASE_PATH.length() + 1)));
            }
            send(exchange, 200, answer);
        } catch (ApiError e) {
            send(exchange, e.mStatus, M.createObjectNode().put("error", e.getMessage()));
        } catch (Exception e) {
            send(exchange, 500, M.createObjectNode().put("error", e.toString()));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = M.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private JsonNode route(Req r) throws IOException {
        String[] s = r.mSegments;
        int n = s.length;
        boolean get = r.mMethod.equals("GET");
        boolean post = r.mMethod.equals("POST");
        boolean put = r.mMethod.equals("PUT");
        switch (n == 0 ? "" : s[0]) {
            case "app":
                if (n == 1 && get) return mApp.deepCopy();
                if (n == 2 && get && s[1].equals("contacts-info")) return mContactsInfo.deepCopy();
                break;
            case "auth":
                if (n == 2 && post && s[1].equals("login")) return login(r);
                if (n == 2 && post && s[1].equals("register")) return register(r);
                break;
            case "me":
                if (n == 1 && get) return userJson(r.user());
                if (n == 1 && put) return updateMe(r);
                if (n == 2 && put && s[1].equals("change-password")) return changePassword(r);
                if (n == 2 && post && s[1].equals("avatar")) return avatar(r);
                break;
            case "categories":
                if (n == 1 && get) return categories(r);
                break;
            case "spots":
                if (n == 1 && get) return spots(r);
                if (n == 2 && get && s[1].equals("likes")) return likes(r);
                if (n == 2 && get) return M.createObjectNode().set("spot", spotJson(spot(s[1]), r.mUserId, r.dbl("lat"), r.dbl("lng")));
                if (n == 3 && post && (s[2].equals("like") || s[2].equals("unlike"))) return like(r, spot(s[1]), s[2].equals("like"));
                if (n == 3 && post && s[2].equals("rate")) return rate(r, spot(s[1]));
                if (n == 3 && post && s[2].equals("comments")) return comment(r, spot(s[1]));
                break;
            case "comments":
                if (n == 2 && post && s[1].equals("upload-image")) return imageJson(upload(r.str("image")));
                break;
            case "news":
                if (n == 1 && get) return newsPage(r);
                if (n == 2 && get) return newsJson(found(mNews.get(s[1]), "news"));
                break;
            case "contact-us":
                if (n == 1 && post) return contactUs(r);
                break;
            default:
                break;
        }
        throw new ApiError(404, "Not found");
    }

    // ---- users ----

    private JsonNode login(Req r) {
        String username = r.str("username");
        String password = r.str("password");
        ObjectNode user = username == null ? null : userByName(username.trim());
        if (user == null || password == null || !password.equals(user.path("password").asText())) {
            throw new ApiError(422, "Wrong username or password");
        }
        return session(user);
    }

    private JsonNode register(Req r) {
        String name = required(r, "name");
        String username = required(r, "username").toLowerCase(Locale.ROOT);
        String password = required(r, "password");
        String email = r.str("email");
        if (userByName(username) != null) {
            throw new ApiError(422, "The username has already been taken.");
        }
        checkEmailFree(email, null);
        ObjectNode user = M.createObjectNode();
        user.put("_id", "user-" + UUID.randomUUID());
        user.put("name", name);
        user.put("username", username);
        user.put("email", email);
        user.putNull("mobile");
        user.put("password", password);
        mUsers.put(user.get("_id").asText(), user);
        return session(user);
    }

    private JsonNode updateMe(Req r) {
        ObjectNode user = r.user();
        String name = required(r, "name");
        String username = required(r, "username").toLowerCase(Locale.ROOT);
        String email = r.str("email");
        ObjectNode other = userByName(username);
        if (other != null && other != user) {
            throw new ApiError(422, "The username has already been taken.");
        }
        checkEmailFree(email, user);
        user.put("name", name);
        user.put("username", username);
        user.put("email", email);
        return userJson(user);
    }

    private JsonNode changePassword(Req r) {
        ObjectNode user = r.user();
        String current = r.str("current_password");
        String password = r.str("new_password");
        if (current == null || !current.equals(user.path("password").asText())) {
            throw new ApiError(422, "The current password is wrong.");
        }
        if (password == null || password.isEmpty()) {
            throw new ApiError(422, "The new password field is required.");
        }
        if (!password.equals(r.str("new_password_confirmation"))) {
            throw new ApiError(422, "The new password confirmation does not match.");
        }
        user.put("password", password);
        return M.createObjectNode().put("message", "The password has been changed.");
    }

    private JsonNode avatar(Req r) {
        ObjectNode user = r.user();
        user.put("avatar", upload(r.str("avatar")));
        return M.createObjectNode().set("user", userJson(user));
    }

    private void checkEmailFree(String email, ObjectNode self) {
        for (ObjectNode other : mUsers.values()) {
            if (email != null && other != self && email.equalsIgnoreCase(other.path("email").asText())) {
                throw new ApiError(422, "The email has already been taken.");
            }
        }
    }

    private ObjectNode userByName(String username) {
        for (ObjectNode user : mUsers.values()) {
            if (user.get("username").asText().equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    private String newToken(ObjectNode user) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, user.get("_id").asText());
        return token;
    }

    private JsonNode session(ObjectNode user) {
        ObjectNode session = M.createObjectNode();
        session.put("token", newToken(user));
        session.set("user", userJson(user));
        return session;
    }

    private ObjectNode userJson(ObjectNode user) {
        ObjectNode json = M.createObjectNode();
        for (String field : new String[]{"_id", "name", "username", "email", "mobile"}) {
            json.set(field, user.path(field).isMissingNode() ? null : user.get(field).deepCopy());
        }
        json.put("avatar_url", user.hasNonNull("avatar") ? imageUrl(user.get("avatar").asText(), null) : null);
        return json;
    }

    // ---- categories and spots ----

    private JsonNode categories(Req r) {
        String parentId = r.q("parent_id");
        if (parentId != null) {
            found(mCategories.get(parentId), "category");
        }
        ArrayNode data = M.createArrayNode();
        for (ObjectNode category : mCategories.values()) {
            if (same(parentId, category.path("parent_id").textValue())) {
                String id = category.get("_id").asText();
                String image = category.path("image").asText();
                ObjectNode json = data.addObject();
                json.put("_id", id);
                json.put("name", category.get("name").asText());
                json.put("thumbnail_small_url", imageUrl(image, "thumbnail_small"));
                json.put("thumbnail_url", imageUrl(image, "thumbnail"));
                json.put("thumbnail_medium_url", imageUrl(image, "medium"));
                json.put("thumbnail_large_url", imageUrl(image, "large"));
                json.put("has_child", mCategories.values().stream().anyMatch(c -> id.equals(c.path("parent_id").textValue())));
            }
        }
        return M.createObjectNode().set("data", data);
    }

    private Set<String> categoryWithChildren(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (ObjectNode category : mCategories.values()) {
                if (ids.contains(category.path("parent_id").textValue())) {
                    grew |= ids.add(category.get("_id").asText());
                }
            }
        }
        return ids;
    }

    private JsonNode spots(Req r) {
        String q = r.q("q");
        String[] terms = q == null ? new String[0] : q.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Set<String> categories = r.q("category_id") == null ? null : categoryWithChildren(r.q("category_id"));
        List<ObjectNode> found = new ArrayList<>();
        Map<ObjectNode, Integer> scores = new HashMap<>();
        for (ObjectNode spot : mSpots.values()) {
            ObjectNode city = mCities.get(spot.path("city_id").asText());
            ObjectNode region = city == null ? null : mRegions.get(city.path("region_id").asText());
            if ((categories != null && !categories.contains(spot.path("category_id").asText()))
                    || !matches(r.q("city_id"), city) || !matches(r.q("region_id"), region)
                    || (r.q("country_id") != null && (region == null || !r.q("country_id").equals(region.path("country_id").asText())))) {
                continue;
            }
            int score = 0;
            boolean all = true;
            for (String term : terms) {
                int termScore = (has(spot, "name", term) ? 3 : 0) + (has(spot, "short_description", term) ? 2 : 0)
                        + (has(spot, "description", term) ? 1 : 0);
                all &= termScore > 0;
                score += termScore;
            }
            if (all) {
                found.add(spot);
                scores.put(spot, score);
            }
        }
        Double lat = r.dbl("lat");
        Double lng = r.dbl("lng");
        String sort = r.q("sort") != null ? r.q("sort") : mApp.path("options").path("spots_list_default_sort").asText("newest");
        Comparator<ObjectNode> newest = Comparator.comparing((ObjectNode s) -> s.path("created_at").asText()).reversed();
        Comparator<ObjectNode> order;
        switch (sort.toLowerCase(Locale.ROOT)) {
            case "rating":
                order = Comparator.comparingDouble((ObjectNode s) -> -ratingTotals(s)[0])
                        .thenComparingDouble(s -> -ratingTotals(s)[1]).thenComparing(newest);
                break;
            case "nearest":
                order = lat == null || lng == null ? newest
                        : Comparator.comparingDouble((ObjectNode s) -> distance(s, lat, lng)).thenComparing(newest);
                break;
            case "featured":
                order = Comparator.comparing((ObjectNode s) -> !s.path("is_featured").asBoolean()).thenComparing(newest);
                break;
            case "relevance":
                order = Comparator.comparingInt((ObjectNode s) -> -scores.get(s)).thenComparing(newest);
                break;
            default:
                order = newest;
                break;
        }
        found.sort(order);
        List<ObjectNode> data = new ArrayList<>();
        for (ObjectNode spot : found) {
            data.add(spotJson(spot, r.mUserId, lat, lng));
        }
        ObjectNode page = page(r, data, SPOTS_PER_PAGE);
        if (page.get("current_page").asInt() == 1) {
            page.set("filters", filters(r));
        }
        return page;
    }

    private static boolean matches(String id, ObjectNode item) {
        return id == null || (item != null && id.equals(item.path("_id").asText()));
    }

    private static boolean has(ObjectNode spot, String field, String term) {
        return spot.path(field).asText().toLowerCase(Locale.ROOT).contains(term);
    }

    private ArrayNode filters(Req r) {
        String countryId = r.q("country_id");
        String regionId = r.q("region_id");
        ArrayNode filters = M.createArrayNode();
        filters.add(filter(r, "country", mCountries, c -> true));
        filters.add(filter(r, "region", mRegions, region -> countryId == null || countryId.equals(region.path("country_id").asText())));
        filters.add(filter(r, "city", mCities, city -> {
            ObjectNode region = mRegions.get(city.path("region_id").asText());
            return regionId != null ? regionId.equals(city.path("region_id").asText())
                    : countryId == null || (region != null && countryId.equals(region.path("country_id").asText()));
        }));
        return filters;
    }

    private ObjectNode filter(Req r, String slug, Map<String, ObjectNode> items, Predicate<ObjectNode> keep) {
        ObjectNode filter = M.createObjectNode().put("slug", slug);
        ArrayNode options = filter.putArray("options");
        String locale = r.q("locale");
        options.addObject().putNull("_id").put("name", mAllOption.path(locale == null ? "en" : locale).asText(mAllOption.path("en").asText("All")));
        for (ObjectNode item : items.values()) {
            if (keep.test(item)) {
                options.addObject().put("_id", item.get("_id").asText()).put("name", item.get("name").asText());
            }
        }
        return filter;
    }

    private JsonNode likes(Req r) {
        String userId = r.user().get("_id").asText();
        List<String> ids = new ArrayList<>(mLikes.getOrDefault(userId, new LinkedHashSet<>()));
        List<ObjectNode> data = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            data.add(spotJson(mSpots.get(ids.get(i)), userId, r.dbl("lat"), r.dbl("lng")));
        }
        return page(r, data, SPOTS_PER_PAGE);
    }

    private JsonNode like(Req r, ObjectNode spot, boolean like) {
        String userId = r.user().get("_id").asText();
        LinkedHashSet<String> liked = mLikes.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        String spotId = spot.get("_id").asText();
        liked.remove(spotId);
        if (like) {
            liked.add(spotId);
        }
        return M.createObjectNode().put("liked", like);
    }

    private JsonNode rate(Req r, ObjectNode spot) {
        if (!spot.path("rating_is_enable").asBoolean()) {
            throw new ApiError(422, "Rating is turned off for this spot.");
        }
        if (r.mUserId == null && !spot.path("guests_can_rate").asBoolean()) {
            throw new ApiError(401, "Please log in to rate this spot.");
        }
        Map<String, Double> rates = new HashMap<>();
        for (JsonNode subject : spot.path("rating_subjects")) {
            JsonNode rate = r.body().path(subject.get("codename").asText());
            if (rate.isMissingNode() || rate.isNull()) {
                continue;
            }
            if (!rate.isNumber() || rate.asDouble() < 0 || rate.asDouble() > 5) {
                throw new ApiError(422, "A rate must be a number from 0 to 5.");
            }
            if (rate.asDouble() > 0) {
                rates.put(subject.get("codename").asText(), rate.asDouble());
            }
        }
        if (rates.isEmpty()) {
            throw new ApiError(422, "Please rate at least one subject.");
        }
        String spotId = spot.get("_id").asText();
        mRatings.get(spotId).put(r.mUserId != null ? "user:" + r.mUserId : "guest:" + UUID.randomUUID(), rates);
        double[] totals = ratingTotals(spot);
        ObjectNode answer = M.createObjectNode();
        answer.put("rating_avg", totals[0]);
        answer.put("ratings_count", (int) totals[1]);
        answer.set("rating_subjects", ratingSubjects(spot, r.mUserId));
        return answer;
    }

    /** {overall average of each rater's mean rate, number of raters} */
    private double[] ratingTotals(ObjectNode spot) {
        Map<String, Map<String, Double>> ratings = mRatings.get(spot.get("_id").asText());
        double sum = 0;
        for (Map<String, Double> rates : ratings.values()) {
            sum += rates.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        }
        return new double[]{ratings.isEmpty() ? 0 : round(sum / ratings.size()), ratings.size()};
    }

    private ArrayNode ratingSubjects(ObjectNode spot, String userId) {
        Map<String, Map<String, Double>> ratings = mRatings.get(spot.get("_id").asText());
        Map<String, Double> mine = userId == null ? null : ratings.get("user:" + userId);
        ArrayNode subjects = M.createArrayNode();
        for (JsonNode subject : spot.path("rating_subjects")) {
            String codename = subject.get("codename").asText();
            ObjectNode json = subjects.addObject();
            json.put("codename", codename);
            json.put("name", subject.get("name").asText());
            json.put("rating_avg", round(ratings.values().stream().filter(m -> m.containsKey(codename))
                    .mapToDouble(m -> m.get(codename)).average().orElse(0)));
            json.put("user_rate", mine == null ? 0 : mine.getOrDefault(codename, 0d));
        }
        return subjects;
    }

    private JsonNode comment(Req r, ObjectNode spot) {
        JsonNode options = spot.path("comments_options");
        if (!options.path("is_enable").asBoolean()) {
            throw new ApiError(422, "Comments are turned off for this spot.");
        }
        ObjectNode user = r.mUserId == null ? null : mUsers.get(r.mUserId);
        if (user == null && !options.path("guests_can_post_comment").asBoolean()) {
            throw new ApiError(401, "Please log in to send a comment.");
        }
        String senderName = r.str("sender_name");
        if (senderName == null || senderName.trim().isEmpty()) {
            if (user == null) {
                throw new ApiError(422, "Please enter your name.");
            }
            senderName = user.get("name").asText();
        }
        String text = required(r, "comment");
        String imageId = r.str("image_id");
        if (imageId != null && (!mUploads.containsKey(imageId) || !options.path("can_upload_photo_with_comment").asBoolean())) {
            throw new ApiError(422, "The image is not valid.");
        }
        if (imageId == null && options.path("image_is_mandatory").asBoolean()) {
            throw new ApiError(422, "Please add a photo to your comment.");
        }
        ObjectNode comment = M.createObjectNode();
        comment.put("_id", "comment-" + (mNextId++));
        comment.put("spot_id", spot.get("_id").asText());
        comment.put("user_id", r.mUserId);
        comment.put("sender_name", senderName.trim());
        comment.put("comment", text);
        comment.put("image_id", imageId);
        comment.put("image_url", imageId == null ? null : imageUrl(imageId, null));
        comment.put("created_at", Instant.now().toString());
        mComments.computeIfAbsent(spot.get("_id").asText(), k -> new ArrayList<>()).add(comment);
        return M.createObjectNode().set("comment", comment.deepCopy());
    }

    private ObjectNode spot(String id) {
        return found(mSpots.get(id), "spot");
    }

    private ObjectNode spotJson(ObjectNode spot, String userId, Double lat, Double lng) {
        String id = spot.get("_id").asText();
        ObjectNode json = M.createObjectNode();
        json.put("_id", id);
        for (String field : SPOT_FIELDS) {
            if (spot.has(field)) {
                json.set(field, spot.get(field).deepCopy());
            }
        }
        ObjectNode city = mCities.get(spot.path("city_id").asText());
        ObjectNode region = city == null ? null : mRegions.get(city.path("region_id").asText());
        json.put("category_id", spot.path("category_id").asText(null));
        json.put("city_id", city == null ? null : city.get("_id").asText());
        json.put("region_id", region == null ? null : region.get("_id").asText());
        json.put("country_id", region == null ? null : region.path("country_id").asText(null));
        ArrayNode images = json.putArray("images");
        spot.path("images").forEach(n -> images.add(imageJson(n.asText())));
        String first = spot.path("images").path(0).asText(null);
        json.put("thumbnail_url", first == null ? null : imageUrl(first, "thumbnail"));
        json.put("thumbnail_small_url", first == null ? null : imageUrl(first, "thumbnail_small"));
        ArrayNode extraImages = json.putArray("extra_images");
        spot.path("extra_images").forEach(n -> extraImages.add(imageJson(n.asText())));
        json.put("has_extra_gallery", extraImages.size() > 0);
        if (spot.has("pricing")) {
            json.set("pricing", pricingJson(spot.get("pricing")));
        }
        double[] totals = ratingTotals(spot);
        json.put("rating_avg", totals[0]);
        json.put("ratings_count", (int) totals[1]);
        json.set("rating_subjects", ratingSubjects(spot, userId));
        json.put("liked", userId != null && mLikes.getOrDefault(userId, new LinkedHashSet<>()).contains(id));
        if (lat != null && lng != null) {
            json.put("distance", Math.round(distance(spot, lat, lng) * 10) / 10.0);
        }
        return json;
    }

    private static ObjectNode pricingJson(JsonNode pricing) {
        double list = pricing.path("list_price").asDouble();
        double sale = pricing.path("sale_price").asDouble(list);
        String currency = pricing.path("currency").asText("");
        int percent = list > 0 ? (int) Math.round((list - sale) * 100 / list) : 0;
        ObjectNode json = M.createObjectNode();
        json.put("list_price", list);
        json.put("sale_price", sale);
        json.put("discount", list - sale);
        json.put("discount_percent", percent);
        json.put("display_list_price", currency + String.format(Locale.ROOT, "%.2f", list));
        json.put("display_sale_price", currency + String.format(Locale.ROOT, "%.2f", sale));
        json.put("display_discount", currency + String.format(Locale.ROOT, "%.2f", list - sale));
        json.put("display_discount_percent", percent > 0 ? percent + "%" : null);
        return json;
    }

    /** Haversine distance in metres. */
    private static double distance(ObjectNode spot, double lat, double lng) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(spot.path("lat").asDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(spot.path("lng").asDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- news and contact ----

    private JsonNode newsPage(Req r) {
        List<ObjectNode> news = new ArrayList<>(mNews.values());
        news.sort(Comparator.comparing((ObjectNode n) -> n.path("created_at").asText()).reversed());
        List<ObjectNode> data = new ArrayList<>();
        for (ObjectNode item : news) {
            data.add(newsJson(item));
        }
        return page(r, data, NEWS_PER_PAGE);
    }

    private ObjectNode newsJson(ObjectNode news) {
        ObjectNode json = M.createObjectNode();
        json.put("_id", news.get("_id").asText());
        json.put("title", news.path("title").asText());
        json.put("content", news.path("content").asText());
        json.put("thumbnail_url", imageUrl(news.path("image").asText(), "thumbnail"));
        return json;
    }

    private JsonNode contactUs(Req r) {
        ObjectNode message = M.createObjectNode();
        message.put("name", required(r, "name"));
        message.put("mobile", required(r, "mobile"));
        message.put("description", required(r, "description"));
        message.put("user_id", r.mUserId);
        message.put("locale", r.q("locale"));
        message.put("created_at", Instant.now().toString());
        mContactMessages.add(message);
        return M.createObjectNode().put("message", "Your message has been sent.");
    }

    // ---- paging ----

    private ObjectNode page(Req r, List<ObjectNode> items, int perPage) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.q("page") == null ? "1" : r.q("page")));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "The page must be a number.");
        }
        int from = Math.min(items.size(), (page - 1) * perPage);
        int to = Math.min(items.size(), from + perPage);
        ObjectNode json = M.createObjectNode();
        json.put("current_page", page);
        if (to < items.size()) {
            StringBuilder url = new StringBuilder(baseUrl()).append('/').append(String.join("/", r.mRawSegments)).append('?');
            for (String param : r.mRawQuery == null ? new String[0] : r.mRawQuery.split("&")) {
                if (!param.isEmpty() && !param.startsWith("page=")) {
                    url.append(param).append('&');
                }
            }
            json.put("next_page_url", url.append("page=").append(page + 1).toString());
        } else {
            json.putNull("next_page_url");
        }
        json.putArray("data").addAll(items.subList(from, to));
        return json;
    }

    // ---- images ----

    private String host() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL of an image at a size (null: the original). */
    private String imageUrl(String name, String size) {
        byte[] upload = mUploads.get(name);
        String extension = upload == null ? "png" : imageExtension(upload);
        return host() + "/images/" + (size == null ? "" : size + "/") + name + "." + extension;
    }

    private ObjectNode imageJson(String name) {
        ObjectNode json = M.createObjectNode();
        json.put("_id", name);
        json.put("thumbnail_small_url", imageUrl(name, "thumbnail_small"));
        json.put("thumbnail_url", imageUrl(name, "thumbnail"));
        json.put("medium_url", imageUrl(name, "medium"));
        json.put("large_url", imageUrl(name, "large"));
        json.put("original_url", imageUrl(name, null));
        return json;
    }

    private String upload(String base64) {
        byte[] bytes;
        try {
            bytes = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(422, "The image is not valid Base64.");
        }
        if (bytes.length == 0) {
            throw new ApiError(422, "The image is required.");
        }
        String id = "upload-" + (mNextId++);
        mUploads.put(id, bytes);
        return id;
    }

    private static String imageExtension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return "bin";
    }

    private void serveImage(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        String size = parts.length == 2 ? parts[0] : null;
        String file = parts[parts.length - 1];
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        byte[] bytes;
        synchronized (this) {
            bytes = mUploads.get(name);
            if (bytes == null && mImageNames.contains(name) && parts.length <= 2 && (size == null || IMAGE_SIZES.contains(size))) {
                bytes = mPlaceholders.computeIfAbsent(size + "/" + name, k -> placeholder(name, size));
            }
        }
        if (bytes == null || parts.length > 2) {
            send(exchange, 404, M.createObjectNode().put("error", "Not found"));
            return;
        }
        String extension = imageExtension(bytes);
        exchange.getResponseHeaders().set("Content-Type", extension.equals("bin") ? "application/octet-stream"
                : "image/" + extension.replace("jpg", "jpeg"));
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A solid PNG, one colour a name; 3:2, wider for the larger sizes. */
    private static byte[] placeholder(String name, String size) {
        int width = size == null || size.equals("large") ? 960 : size.equals("medium") ? 480 : size.equals("thumbnail") ? 240 : 120;
        BufferedImage image = new BufferedImage(width, width * 2 / 3, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static Map<String, ObjectNode> byId(JsonNode array) {
        Map<String, ObjectNode> map = new LinkedHashMap<>();
        for (JsonNode item : array) {
            map.put(item.get("_id").asText(), (ObjectNode) item.deepCopy());
        }
        return map;
    }

    private static List<JsonNode> copies(List<ObjectNode> items) {
        List<JsonNode> list = new ArrayList<>();
        items.forEach(item -> list.add(item.deepCopy()));
        return list;
    }

    private static <T> T found(T item, String what) {
        if (item == null) {
            throw new ApiError(404, "No such " + what + ".");
        }
        return item;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String required(Req r, String field) {
        String value = r.str(field);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(422, "The " + field.replace('_', ' ') + " field is required.");
        }
        return value.trim();
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mStatus;

        ApiError(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    /** One request: method, path segments under the base, query, JSON body and the token's user. */
    private final class Req {
        final String mMethod;
        final String[] mRawSegments;
        final String[] mSegments;
        final String mRawQuery;
        final Map<String, String> mQuery = new LinkedHashMap<>();
        final String mUserId;
        final byte[] mBodyBytes;
        JsonNode mBody;

        Req(HttpExchange exchange, String rawPath) throws IOException {
            mMethod = exchange.getRequestMethod();
            mRawSegments = Arrays.stream(rawPath.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            mSegments = Arrays.stream(mRawSegments).map(CatalogApiServer::decode).toArray(String[]::new);
            mRawQuery = exchange.getRequestURI().getRawQuery();
            if (mRawQuery != null) {
                for (String param : mRawQuery.split("&")) {
                    int eq = param.indexOf('=');
                    if (!param.isEmpty()) {
                        mQuery.put(decode(eq < 0 ? param : param.substring(0, eq)), eq < 0 ? "" : decode(param.substring(eq + 1)));
                    }
                }
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            mUserId = auth != null && auth.startsWith("Bearer ") ? mTokens.get(auth.substring(7).trim()) : null;
            mBodyBytes = exchange.getRequestBody().readAllBytes();
        }

        /** A query parameter, null when absent or empty. */
        String q(String name) {
            String value = mQuery.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        Double dbl(String name) {
            try {
                return q(name) == null ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                throw new ApiError(422, "The " + name + " must be a number.");
            }
        }

        JsonNode body() {
            if (mBody == null) {
                try {
                    mBody = mBodyBytes.length == 0 ? M.createObjectNode() : M.readTree(mBodyBytes);
                } catch (IOException e) {
                    throw new ApiError(400, "The body is not valid JSON.");
                }
                if (mBody == null || !mBody.isObject()) {
                    throw new ApiError(400, "The body must be a JSON object.");
                }
            }
            return mBody;
        }

        /** A text field of the body, null when absent or null. */
        String str(String field) {
            JsonNode value = body().get(field);
            return value == null || value.isNull() ? null : value.asText();
        }

        ObjectNode user() {
            ObjectNode user = mUserId == null ? null : mUsers.get(mUserId);
            if (user == null) {
                throw new ApiError(401, "Unauthenticated.");
            }
            return user;
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
