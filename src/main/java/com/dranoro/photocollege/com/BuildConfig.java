package com.dranoro.photocollege.com;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
