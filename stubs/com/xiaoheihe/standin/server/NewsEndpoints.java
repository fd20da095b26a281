package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server part: the news tab and the game library - news by column, browse reports,
 * news specials, app lists of a data set (filtered by tag and package size), open-server and
 * new-release lists, hot words, fuzzy and keyword search, search tags, tag lists, the floating
 * activity ball, special-topic pages and their comment statistics - over the tables of
 * standin-news.json: news, newsBrowses, newsSpecials, dataSets, kaifus, hotWords, searchTags,
 * tagRules, floatBalls, topicScores, layoutTemplates (the ball's icon is a row of packageFiles,
 * served under files/); the apps are the rows of "apps".
 * layoutTemplates rows add their template to the layout page named by "pageCode", and an
 * {"appId": n} in a layout page stands for that app's list entry.
 */
public final class NewsEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    /** The link that opens an app's detail page; the app passes the app id for "null". */
    private static final String DETAIL_LINK = "bm://app.details?appId=null";

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator.comparing(
            (JsonObject app) -> Store.text(app, "onShelfTime"), Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed();

    private Store store;

    @Override
    public String dataFile() {
        return "standin-news.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        for (JsonObject row : store.table("layoutTemplates")) {
            JsonObject page = store.find("layoutPages", "code", Store.text(row, "pageCode"));
            page.getAsJsonArray("templates").add(row.getAsJsonObject("template"));
        }
        store.table("layoutPages").forEach(this::resolveApps);
        routes.get("api/cms/v1/news/list-by-data-id", this::newsByColumn)
                .post("api/cms/v1/news/browse-report", this::browseReport)
                .get("api/cms/v1/column/special/list", this::newsSpecials)
                .get("api/app-new/v1/app-data/list", this::dataSetApps)
                .get("api/app-new/v1/app-data/listByDate", this::appsByDate)
                .get("api/app-surround/v1/kaifu/listKaifu", this::kaifuApps)
                .get("api/app-new/v1/search-hot-word/text-word", request -> hotWords("text"))
                .get("api/app-new/v1/search-hot-word/page-words", request -> hotWords("page"))
                .get("api/search/v1/app/fuzzySearch", this::fuzzySearch)
                .get("api/app-new/v1/app/searchByKeyword", this::searchByKeyword)
                .get("api/app-new/v1/tag/fuzzySearch", this::searchTags)
                .get("api/app-new/v1/data/list-by-tag-id", request -> Reply.ok(toArray(store.where("tagRules", "tagId", request.param("id")))))
                .get("api/platform/v1/float-ball/get-info", this::floatBall)
                .get("api/layout/pages/{pageCode}", this::topicPage)
                .get("api/comment/v1/target-statistics/special-topic", this::topicScore);
    }

    /** Replaces each {"appId": n} in a layout page by that app's list entry. */
    private void resolveApps(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement item = array.get(i);
                if (item.isJsonObject() && item.getAsJsonObject().size() == 1 && item.getAsJsonObject().has("appId")) {
                    array.set(i, entry(store.find("apps", "appId", Store.text(item.getAsJsonObject(), "appId"))));
                } else {
                    resolveApps(item);
                }
            }
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(field -> resolveApps(field.getValue()));
        }
    }

    /** The news of one column (dataId), newest first, one page at a time. */
    private JsonElement newsByColumn(Request request) {
        List<JsonObject> rows = store.where("news", "dataId", request.param("id"));
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "createTime")).reversed());
        return Reply.ok(toArray(page(rows, request)));
    }

    /** Records that the article was read and counts it on the article. */
    private JsonElement browseReport(Request request) {
        JsonObject news = store.find("news", "id", request.param("id"));
        if (news == null) {
            return Reply.fail(Reply.FAILED, "资讯不存在");
        }
        JsonObject browse = new JsonObject();
        browse.addProperty("newsId", news.get("id").getAsInt());
        browse.addProperty("time", System.currentTimeMillis());
        store.insert("newsBrowses", browse);
        news.addProperty("browseCount", store.where("newsBrowses", "newsId", request.param("id")).size());
        return Reply.ok(null);
    }

    /** The news specials, each with the number of news in its column. */
    private JsonElement newsSpecials(Request request) {
        JsonArray specials = new JsonArray();
        for (JsonObject row : page(store.table("newsSpecials"), request)) {
            JsonObject special = row.deepCopy();
            special.addProperty("newsNum", store.where("news", "dataId", Store.text(row, "dataId")).size());
            specials.add(special);
        }
        return Reply.ok(specials);
    }

    /**
     * The apps of a data set in its order ("hot": most downloaded first, "new": newest on the
     * shelf first, else as listed), keeping those with the tag named by "filter" and a package
     * size within packageSizeStart..packageSizeEnd when these are given.
     */
    private JsonElement dataSetApps(Request request) {
        JsonObject set = store.find("dataSets", "dataId", request.param("dataId"));
        if (set == null) {
            return Reply.ok(new JsonArray());
        }
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement id : set.getAsJsonArray("appIds")) {
            JsonObject app = store.find("apps", "appId", id.getAsString());
            if (app != null && hasTag(app, request.param("filter")) && sizeWithin(app, request)) {
                apps.add(app);
            }
        }
        if ("hot".equals(Store.text(set, "order"))) {
            apps.sort(Comparator.comparingLong((JsonObject app) -> app.getAsJsonObject("appCount").get("downloadNum").getAsLong()).reversed());
        } else if ("new".equals(Store.text(set, "order"))) {
            apps.sort(NEWEST_FIRST);
        }
        return Reply.ok(entries(page(apps, request)));
    }

    private static boolean hasTag(JsonObject app, String tag) {
        if (tag == null || tag.isEmpty()) {
            return true;
        }
        if (app.has("tags")) {
            for (JsonElement t : app.getAsJsonArray("tags")) {
                if (tag.equals(Store.text(t.getAsJsonObject(), "name"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean sizeWithin(JsonObject app, Request request) {
        long size = app.getAsJsonObject("androidPackage").get("size").getAsLong();
        long start = parseLong(request.param("packageSizeStart"), 0);
        long end = parseLong(request.param("packageSizeEnd"), Long.MAX_VALUE);
        return size >= start && size <= end;
    }

    private static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Apps that are new on the shelf, newest day first; each entry carries its date. */
    private JsonElement appsByDate(Request request) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject app : store.table("apps")) {
            if (Store.text(app, "onShelfTime") != null) {
                apps.add(app);
            }
        }
        apps.sort(NEWEST_FIRST);
        JsonArray entries = entries(page(apps, request));
        for (JsonElement entry : entries) {
            entry.getAsJsonObject().addProperty("date", Store.text(entry.getAsJsonObject(), "onShelfTime").substring(0, 10));
        }
        return Reply.ok(entries);
    }

    /** Open-server entries (of the day given in "date", else all) with their app, earliest first. */
    private JsonElement kaifuApps(Request request) {
        String date = request.param("date");
        List<JsonObject> kaifus = new ArrayList<>();
        for (JsonObject kaifu : store.table("kaifus")) {
            if (date == null || date.isEmpty() || Store.text(kaifu, "startTime").startsWith(date)) {
                kaifus.add(kaifu);
            }
        }
        kaifus.sort(Comparator.comparing((JsonObject kaifu) -> Store.text(kaifu, "startTime")));
        JsonArray entries = new JsonArray();
        for (JsonObject kaifu : page(kaifus, request)) {
            JsonObject app = store.find("apps", "appId", Store.text(kaifu, "appId"));
            if (app != null) {
                JsonObject entry = entry(app);
                entry.add("kaifu", kaifu.deepCopy());
                entries.add(entry);
            }
        }
        return Reply.ok(entries);
    }

    private JsonElement hotWords(String kind) {
        JsonArray words = new JsonArray();
        for (JsonObject row : store.where("hotWords", "kind", kind)) {
            JsonObject word = new JsonObject();
            word.add("word", row.get("word"));
            words.add(word);
        }
        return Reply.ok(words);
    }

    /** Names of the apps whose name contains the keyword (a DataSet reply). */
    private JsonElement fuzzySearch(Request request) {
        JsonArray names = new JsonArray();
        for (JsonObject app : page(matching(request.param("keyword")), request)) {
            JsonObject name = new JsonObject();
            name.add("name", app.getAsJsonObject("app").get("name"));
            names.add(name);
        }
        return Reply.ok(names);
    }

    /** The apps whose name contains the keyword, one page at a time. */
    private JsonElement searchByKeyword(Request request) {
        return Reply.ok(entries(page(matching(request.param("keyword")), request)));
    }

    private List<JsonObject> matching(String keyword) {
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject app : store.table("apps")) {
            String name = Store.text(app.getAsJsonObject("app"), "name");
            if (!key.isEmpty() && name != null && name.toLowerCase(Locale.ROOT).contains(key)) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** The tags whose name contains the searched name. */
    private JsonElement searchTags(Request request) {
        String name = request.param("name");
        JsonArray tags = new JsonArray();
        for (JsonObject tag : store.table("searchTags")) {
            if (name != null && !name.trim().isEmpty() && Store.text(tag, "tagName").contains(name.trim())) {
                tags.add(tag);
            }
        }
        return Reply.ok(tags);
    }

    /** The floating ball; a relative icon (a row of packageFiles) is made absolute against the address the request came to. */
    private JsonElement floatBall(Request request) {
        List<JsonObject> balls = store.table("floatBalls");
        if (balls.isEmpty()) {
            return Reply.ok(null);
        }
        JsonObject ball = balls.get(0).deepCopy();
        request.makeAbsolute(ball, "icon");
        return Reply.ok(ball);
    }

    /** A layout page whose first template's data come one page at a time (special topics). */
    private JsonElement topicPage(Request request) {
        JsonObject page = store.find("layoutPages", "code", request.path("pageCode"));
        if (page == null) {
            return Reply.fail(Reply.FAILED, "页面不存在");
        }
        JsonObject content = page.deepCopy();
        JsonObject first = content.getAsJsonArray("templates").get(0).getAsJsonObject();
        List<JsonObject> data = new ArrayList<>();
        first.getAsJsonArray("data").forEach(item -> data.add(item.getAsJsonObject()));
        first.add("data", toArray(page(data, request)));
        return Reply.ok(content);
    }

    /** Score and star shares of the comments on a special topic. */
    private JsonElement topicScore(Request request) {
        List<JsonObject> scores = store.where("topicScores", "targetId", request.param("targetId"));
        int[] stars = new int[6];
        double sum = 0;
        for (JsonObject score : scores) {
            int star = score.get("star").getAsInt();
            stars[star]++;
            sum += star * 2;
        }
        int total = scores.size();
        JsonObject content = new JsonObject();
        content.addProperty("total", total);
        content.addProperty("totalScore", total == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / total));
        String[] names = {"oneStarRatio", "twoStarRatio", "threeStarRatio", "fourStarRatio", "fiveStarRatio"};
        for (int star = 1; star <= 5; star++) {
            content.addProperty(names[star - 1], total == 0 ? "0%" : Math.round(stars[star] * 100.0 / total) + "%");
        }
        return Reply.ok(content);
    }

    /** An app row as a list entry: a copy whose app opens the detail page when it has no link. */
    private static JsonObject entry(JsonObject app) {
        JsonObject entry = app.deepCopy();
        JsonObject inner = entry.getAsJsonObject("app");
        if (!inner.has("jumpUrl")) {
            inner.addProperty("jumpUrl", DETAIL_LINK);
        }
        return entry;
    }

    private static JsonArray entries(List<JsonObject> apps) {
        JsonArray array = new JsonArray();
        apps.forEach(app -> array.add(entry(app)));
        return array;
    }

    private static List<JsonObject> page(List<JsonObject> rows, Request request) {
        return Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE));
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
