package com.pelmevex.agraviclite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
