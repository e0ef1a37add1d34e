package com.daltelor.minutes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
