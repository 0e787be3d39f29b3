/*
 * Keeps the app catalog's images in a local cache and reports each image as it becomes available.
 * The first start creates a three-worker executor and a background thread. That thread reports
 * images already cached for the current catalog without downloading, then fetches groups.json and
 * marks the catalog ready once it is parsed. loadApps parses an apps json and re-runs syncApps
 * with downloading on, so missing images go through download, which caches each one before setting
 * its state and sending an AdEvent. The executor is assigned only in start, so loadApps, syncApps
 * with downloading, and loadImage's network path depend on start having run.
 */
package com.support.google;

import android.net.Uri;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.async.AsyncExecutor;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.network.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.support.google.ads.AdEvent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class ServerSync {
    private static final ServerSync instance = new ServerSync();

    public static ServerSync getInstance() {
        return instance;
    }

    AsyncExecutor executor;
    SyncCallback listener;

    public final void start(SyncCallback callback) {
        // Any later call returns at once, so the executor, callback and background thread are set
        // up once.
        if (executor != null) return;
        executor = new AsyncExecutor(3);
        listener = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs before any request, with downloading off: it only reports images the cache
                // already holds for the current catalog.
                sync();

                // Only the first root is used, so roots needs at least one entry or get(0) throws
                // on this thread.
                String root = AppCatalog.instance().roots.get(0);
                executor.execute(new Request(root + "groups.json") {
                    @Override
                    public void onSuccess(HttpURLConnection connection) {
                        SdkLog.log("ServerSync#Got GroupApps json " + url);
                        try {
                            InputStream inputStream = connection.getInputStream();
                            Reader reader = new InputStreamReader(inputStream, "UTF-8");
                            JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
                            AppCatalog.instance().parserGroupApp(jsonObject, new AppCatalog.Callback() {
                                @Override
                                public void result(boolean success) {
                                    // ready is set whether or not parsing succeeded; success only
                                    // goes to the log.
                                    AppCatalog.instance().ready = true;

                                    SdkLog.log("ServerSync#parse " + success);
                                }
                            });
                        } catch (Exception e) {
                            SdkLog.log("ServerSync#GroupApps json failed.");
                            SdkLog.logT(e);
                        }
                    }
                }.setTimeOut(10000));

            }
        }).start();
    }

    private void sync() {
        SdkLog.log("Server#sync now...");


        syncApps(false);
    }

    // Fetches the apps json and, once parsed, syncs the app images with downloading enabled
    final void loadApps(String url) {
        executor.execute(new Request(url) {
            @Override
            public void onSuccess(HttpURLConnection connection) {
                SdkLog.log("ServerSync#Got apps json " + url);
                try {
                    InputStream inputStream = connection.getInputStream();
                    Reader reader = new InputStreamReader(inputStream, "UTF-8");
                    JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
                    AppCatalog.instance().parserApps(jsonObject);
                    // Runs on the executor worker after parsing, so the image pass sees the newly
                    // parsed ids and apps and may queue downloads.
                    syncApps(true);
                } catch (Exception e) {
                    SdkLog.log("ServerSync#apps json failed.");
                    SdkLog.logT(e);
                }
            }
        }.setTimeOut(10000));
    }


    /**
     * Visits ids in order and looks each up in apps; each id needs an entry, since a null app
     * makes the field reads throw. For cover (kind 1), icon (3) and banner (2), a cached image
     * sets that state and sends its AdEvent at once, while a missing one is downloaded only when
     * download is true. For example, with download false and only the icon cached, the app gets
     * state 3 and one event, and its cover and banner are left alone.
     */
    final void syncApps(boolean download) {
        AppCatalog catalog = AppCatalog.instance();
        SdkCache cache = SdkCache.cache();
        SparseArray<AppCatalog.AppInfo> apps = catalog.apps;
        ArrayList<Integer> ids = catalog.ids;

        catalog.pending.clear();

        SdkLog.log("more size " + ids.size());
        SdkLog.log("apps size " + apps.size());

        for (int i = 0; i < ids.size(); i++) {
            int key = ids.get(i);
            AppCatalog.AppInfo app = apps.get(key);
            {
                if (!cache.has(app.coverUrl, true)) {
                    if (download) download(app.coverUrl, 1, app.id);
                } else {
                    SdkLog.log("Server#app cover exists " + app.name);
                    catalog.setState(1, app.id);
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(1, app.id));
                }
            }

            {
                if (!cache.has(app.iconUrl, true)) {
                    if (download) download(app.iconUrl, 3, app.id);
                } else {
                    SdkLog.log("Server#app icon exists " + app.name);
                    catalog.setState(3, app.id);
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(3, app.id));

                }
            }

            {
                if (!cache.has(app.bannerUrl, true)) {
                    if (download) download(app.bannerUrl, 2, app.id);
                } else {
                    SdkLog.log("Server#app banner exists " + app.name);
                    catalog.setState(2, app.id);
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(2, app.id));
                }
            }
            // Gives other threads a chance to run between apps.
            Thread.yield();
        }

    }

    /**
     * The state and AdEvent for kind and appId follow only when caching succeeds; a failed cache
     * is just logged. SneakyThrows lets getInputStream's IOException escape onSuccess without a
     * throws clause.
     */
    private void download(String url, final int kind, final int appId) {
        SdkLog.log("Server#start download " + url);
        executor.execute(new Request(url) {
            @Override
            @SneakyThrows
            public void onSuccess(HttpURLConnection connection) {
                SdkLog.log("Server#success: " + url);
                InputStream inputStream = connection.getInputStream();
                boolean cached = SdkCache.cache().cacheInputStream(url, inputStream, true);
                if (cached) {
                    SdkLog.log("Server#success: now send event....");
                    AppCatalog.instance().setState(kind, appId);
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(kind, appId));
                } else {
                    SdkLog.log("Server#fails: cache fails " + url);
                }
            }
        });
    }


    public final void loadImage(final String url, final ImageView view) {
        // Cleared first, so while a download runs the view shows nothing rather than its previous
        // image.
        view.setImageDrawable(null);
        if (SdkCache.cache().has(url, true)) {
            view.setImageURI(Uri.parse(SdkCache.cache().makeUri(url, true)));
        } else {
            executor.execute(new Request(url) {
                @Override
                @SneakyThrows
                public void onSuccess(HttpURLConnection connection) {
                    InputStream inputStream = connection.getInputStream();
                    boolean cached = SdkCache.cache().cacheInputStream(url, inputStream, true);
                    // The view is set from the cached file's URI after caching succeeds, not from
                    // the response stream; if caching fails the view stays empty.
                    if (cached) {
                        SdkEnv.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageURI(Uri.parse(SdkCache.cache().makeUri(url, true)));
                            }
                        });
                    }
                }
            });
        }
    }
}
