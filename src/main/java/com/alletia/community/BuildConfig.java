package com.alletia.community;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.alletia.responcatcommunity";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "responcat";
    public static final int VERSION_CODE = 2020072914;
    public static final String VERSION_NAME = "1.0.2";
    public static final boolean ANIMATED_SPLASH = true;
    public static final String AIRLAUNCH_TOKEN_DEBUG = "AIRLAUNCH_DEBUG_TOKEN_PLACEHOLDER";
    public static final String AIRLAUNCH_TOKEN_RELEASE = "AIRLAUNCH_RELEASE_TOKEN_PLACEHOLDER";
    public static final String URL_BASE_DEBUG = "https://api-dev.example/app/hybrid/v1/";
    public static final String URL_BASE_RELEASE = "https://api.example/app/hybrid/v1/";
    public static final String URL_PUSH = "https://api.airlaunch.io/app/";
    public static final String FLURRY_ID = "FLURRY_API_KEY_PLACEHOLDER";
}
