package com.support.google;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-promotion catalog: the apps that ServerSync fetched and which of their images are
 * cached. The caller fills roots with the content servers' root urls, each ending in '/'.
 */
public final class AppCatalog {
    private static final AppCatalog instance = new AppCatalog();

    public static AppCatalog instance() {
        return instance;
    }

    public interface Callback {
        void result(boolean success);
    }

    public static final class AppInfo {
        public int id;
        public String name;
        public String coverUrl;
        public String iconUrl;
        public String bannerUrl;
        /** Bit 1 << kind is set once the image of that kind (1 cover, 2 banner, 3 icon) is cached. */
        public int state;
    }

    public final List<String> roots = new ArrayList<>();
    public volatile boolean ready;
    final SparseArray<AppInfo> apps = new SparseArray<>();
    final ArrayList<Integer> ids = new ArrayList<>();
    final ArrayList<Integer> pending = new ArrayList<>();

    /** groups.json names the apps json under the first root, as {"apps": "path"}. */
    void parserGroupApp(JsonObject groups, Callback callback) {
        JsonElement path = groups.get("apps");
        if (path == null) {
            callback.result(false);
            return;
        }
        ServerSync.getInstance().loadApps(roots.get(0) + path.getAsString());
        callback.result(true);
    }

    /** The apps json is {"apps": [{"id", "name", "cover", "icon", "banner"}]}, image paths under the first root. */
    synchronized void parserApps(JsonObject json) {
        String root = roots.get(0);
        for (JsonElement element : json.getAsJsonArray("apps")) {
            JsonObject item = element.getAsJsonObject();
            AppInfo app = new AppInfo();
            app.id = item.get("id").getAsInt();
            app.name = item.get("name").getAsString();
            app.coverUrl = root + item.get("cover").getAsString();
            app.iconUrl = root + item.get("icon").getAsString();
            app.bannerUrl = root + item.get("banner").getAsString();
            apps.put(app.id, app);
            if (!ids.contains(app.id)) ids.add(app.id);
            pending.add(app.id);
        }
    }

    synchronized void setState(int kind, int appId) {
        apps.get(appId).state |= 1 << kind;
    }
}
