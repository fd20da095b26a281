package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Stand-in server part: the download framework's endpoints over standin-download.json. The
 * package files the store names (table packageFiles: file, content in base64) are served under
 * files/ without a signature, whole or from the Range a resumed download asks for; the update
 * check answers with the apps' Android packages by package name; download reports are
 * kept in table downloadReports.
 */
public final class DownloadEndpoints implements Endpoints {

    /** Path prefix of the package files; a package row's downloadUrl is relative to the base URL. */
    public static final String FILES = "files/";

    private Store store;

    @Override
    public String dataFile() {
        return "standin-download.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("api/search/v1/app/listByPackageInfoByPackName", this::listByPackageName)
                .post("v3571/api/app/download/report", this::downloadReport);
    }

    /** A copy of a package row whose relative downloadUrl is made absolute against the address the request came to. */
    public static JsonElement withAbsoluteUrl(Request request, JsonElement pkg) {
        if (pkg == null || !pkg.isJsonObject()) {
            return pkg;
        }
        JsonObject copy = pkg.getAsJsonObject().deepCopy();
        request.makeAbsolute(copy, "downloadUrl");
        return copy;
    }

    /**
     * The Android packages (the androidPackage of table apps) of every package name listed, as a
     * bare map from package name to its packages in the fields of an app list entry; names
     * without a package are left out.
     */
    private JsonElement listByPackageName(Request request) {
        JsonObject reply = new JsonObject();
        for (int i = 0; request.param("appPackageNameDtoList[" + i + "].packageName") != null; i++) {
            String packageName = request.param("appPackageNameDtoList[" + i + "].packageName");
            JsonArray packages = new JsonArray();
            for (JsonObject app : store.table("apps")) {
                JsonElement pkg = app.get("androidPackage");
                if (pkg != null && pkg.isJsonObject() && packageName.equals(Store.text(pkg.getAsJsonObject(), "packageName"))) {
                    JsonObject item = withAbsoluteUrl(request, pkg).getAsJsonObject();
                    item.add("id", app.get("appId"));
                    item.add("name", app.getAsJsonObject("app").get("name"));
                    item.add("icon", app.getAsJsonObject("app").get("icon"));
                    packages.add(item);
                }
            }
            if (packages.size() > 0) {
                reply.add(packageName, packages);
            }
        }
        return reply;
    }

    private JsonElement downloadReport(Request request) {
        JsonObject report = new JsonObject();
        report.addProperty("appId", request.param("appId"));
        report.addProperty("reportFlag", request.param("reportFlag"));
        report.addProperty("userId", request.param("userId"));
        report.addProperty("featureFlag", request.param("featureFlag"));
        store.insert("downloadReports", report);
        return Reply.ok(null);
    }

    /** GET files/{file}: the whole file, or with "Range: bytes=N-" the part from N (206); past the end is 416. */
    static void serveFile(Store store, HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(1 + FILES.length());
        JsonObject row = store.find("packageFiles", "file", file);
        if (row == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(Store.text(row, "content"));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
        }
        if (from >= bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }
}
