package com.obvilia.taazatv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
