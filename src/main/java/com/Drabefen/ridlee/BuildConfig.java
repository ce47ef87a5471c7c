package com.Drabefen.ridlee;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
