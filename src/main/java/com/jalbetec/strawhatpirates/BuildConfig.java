package com.jalbetec.strawhatpirates;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
