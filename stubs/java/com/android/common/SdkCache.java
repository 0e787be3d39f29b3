// Stand-in for the SDK runtime's download cache (outside code): one file per url under java.io.tmpdir,
// which Android sets to the app's cache dir.
package com.android.common;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SdkCache {
    private static final SdkCache cache = new SdkCache();

    public static SdkCache cache() {
        return cache;
    }

    private File file(String url) {
        return new File(System.getProperty("java.io.tmpdir"), URLEncoder.encode(url, StandardCharsets.UTF_8));
    }

    public boolean has(String url, boolean image) {
        return file(url).isFile();
    }

    /** Writes through a temporary file, so a failed download leaves nothing under the url. */
    public boolean cacheInputStream(String url, InputStream in, boolean image) {
        File target = file(url);
        File part = new File(target.getPath() + ".part");
        try (InputStream input = in) {
            Files.copy(input, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            SdkLog.logT(e);
            part.delete();
            return false;
        }
    }

    public String makeUri(String url, boolean image) {
        return Uri.fromFile(file(url)).toString();
    }
}
