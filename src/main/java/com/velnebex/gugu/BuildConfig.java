package com.velnebex.gugu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
