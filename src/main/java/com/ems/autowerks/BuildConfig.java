package com.ems.autowerks;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
