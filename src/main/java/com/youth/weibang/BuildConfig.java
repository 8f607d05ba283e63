package com.youth.weibang;

/**
 * The build's constants, in the form the Android build generates them (ACRA reads them through
 * AppContext's CoreConfigurationBuilder.setBuildConfigClass). Values match the manifest.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.youth.weibang";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
