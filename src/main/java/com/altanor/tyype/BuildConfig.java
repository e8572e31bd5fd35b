package com.altanor.tyype;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
