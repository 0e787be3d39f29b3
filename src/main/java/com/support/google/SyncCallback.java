package com.support.google;

/** Handed to ServerSync.start, which keeps it; nothing calls it yet. */
public interface SyncCallback {
}
