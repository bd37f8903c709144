package com.ralsanex.realtors;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
