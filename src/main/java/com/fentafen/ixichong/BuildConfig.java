package com.fentafen.ixichong;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
