package com.support.google.ads;

/** Sent once an image of a promoted app is cached: kind 1 cover, 2 banner, 3 icon. */
public class AdEvent {
    public static final String EVENT = "AdEvent";

    public final int kind;
    public final int appId;

    public AdEvent(int kind, int appId) {
        this.kind = kind;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "kind " + kind + " app " + appId;
    }
}
