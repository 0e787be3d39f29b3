/*
 * Runs the cross-promotion sync end to end under Robolectric against a local HTTP server, then
 * checks the catalog, the image cache and the messages logged under the tag "Sdk". The first two
 * tests share one sync through synced, which runs once per test JVM because AppCatalog and
 * ServerSync are singletons and syncLog records that it ran. The third test builds a separate
 * ServerSync and points the catalog's roots at the server's empty/ folder, then restores them.
 * Every wait polls while idling the main looper, where SdkEnv.post runs its work.
 */
package com.support.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.android.common.SdkCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * Bits 2, 4 and 8, so 14: setState ORs in 1 << kind, and this is the state once the cover (1),
     * banner (2) and icon (3) are all cached.
     */
    private static final int ALL_IMAGES = 1 << 1 | 1 << 2 | 1 << 3;
    /**
     * One shared instance, so the first test can check by identity that a later start keeps this
     * callback.
     */
    private static final SyncCallback CALLBACK = new SyncCallback() {};
    /**
     * The first sync's log; non-null also marks that the sync has already run.
     */
    private static List<String> syncLog;

    /**
     * SdkLog writes under the tag "Sdk", so this returns every SDK message so far, in logging
     * order.
     */
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sdk")) messages.add(item.msg);
        return messages;
    }

    private static long count(List<String> messages, String prefix) {
        return messages.stream().filter(m -> m.startsWith(prefix)).count();
    }

    /**
     * Checks done, then fails with "timed out" once 10 s have passed, else idles the main looper
     * and sleeps 20 ms before checking again.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the sync once, against the stand-in server, and waits for its eight requests. */
    private static synchronized void synced() throws Exception {
        if (syncLog != null) return;
        // PromoServer answers a root ending in '/', which AppCatalog needs because it appends
        // paths to it directly.
        AppCatalog.instance().roots.add(PromoServer.start());
        ServerSync sync = ServerSync.getInstance();
        sync.start(CALLBACK);
        await(() -> sync.executor.getCompletedTaskCount() >= 8);
        // Snapshot taken now, before the first test calls ShadowLog.reset, so its counts cover
        // only this sync.
        syncLog = logs();
    }

    @Test
    public void syncLoadsCatalogAndCachesEveryImage() throws Exception {
        synced();
        AppCatalog catalog = AppCatalog.instance();
        assertTrue(catalog.ready);
        assertEquals(List.of(1, 2), catalog.ids);
        assertEquals(2, catalog.apps.size());
        for (int id : catalog.ids) {
            AppCatalog.AppInfo app = catalog.apps.get(id);
            assertEquals(ALL_IMAGES, app.state);
            for (String url : List.of(app.coverUrl, app.iconUrl, app.bannerUrl)) {
                assertTrue(url, SdkCache.cache().has(url, true));
            }
        }
        // Six, because each of the two apps has three images, with one AdEvent sent per cached
        // image.
        assertEquals(6, count(syncLog, "Server#start download"));
        assertEquals(6, count(syncLog, "SdkEnv#event AdEvent"));

        // A second start with a new callback must leave the first listener in place.
        ServerSync.getInstance().start(new SyncCallback() {});
        assertSame(CALLBACK, ServerSync.getInstance().listener);

        // Cleared so the counts below see only this second pass: all images are cached, so it
        // downloads nothing but still sends six events, and ids gain no duplicate.
        ShadowLog.reset();
        ServerSync.getInstance().syncApps(false);
        assertEquals(0, count(logs(), "Server#start download"));
        assertEquals(6, count(logs(), "SdkEnv#event AdEvent"));
        assertEquals(List.of(1, 2), catalog.ids);
    }

    @Test
    public void loadImageShowsCachedAtOnceAndOtherOnceDownloaded() throws Exception {
        synced();
        // A new server gets a new port, so this url is not yet cached even though synced cached
        // the same file under another root.
        String url = PromoServer.start() + "images/2_icon.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ServerSync.getInstance().loadImage(url, view);
        // The image is not cached, so the view is still empty right after the call and fills only
        // after the download.
        assertNull(view.getDrawable());
        await(() -> view.getDrawable() != null);

        ImageView cached = new ImageView(RuntimeEnvironment.getApplication());
        // Now cached, so the drawable is set at once, without idling the looper.
        ServerSync.getInstance().loadImage(url, cached);
        assertNotNull(cached.getDrawable());
    }

    @Test
    public void groupsWithoutAppsJsonAnswersFalseAndStillSetsReady() throws Exception {
        AppCatalog catalog = AppCatalog.instance();
        // Copied so the finally block can restore the roots that the shared catalog keeps for the
        // other tests.
        List<String> roots = new ArrayList<>(catalog.roots);
        catalog.roots.clear();
        catalog.roots.add(PromoServer.start() + "empty/");
        // Reset so the wait below sees ready set by this sync, not by an earlier one.
        catalog.ready = false;
        // A new instance through the private constructor, because start on the shared instance
        // keeps its first callback and this test needs a fresh start.
        Constructor<ServerSync> constructor = ServerSync.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        try {
            constructor.newInstance().start(CALLBACK);
            await(() -> catalog.ready);
            await(() -> logs().contains("ServerSync#parse false"));
        } finally {
            catalog.roots.clear();
            catalog.roots.addAll(roots);
        }
    }
}
