package com.renmevan.android.pencerahan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
