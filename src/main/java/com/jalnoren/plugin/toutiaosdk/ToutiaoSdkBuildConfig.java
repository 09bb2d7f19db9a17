/*
 * Fixed build constants for the toutiaosdk plugin library: a release build with debug off, plus
 * its version code and name.
 */
package com.jalnoren.plugin.toutiaosdk;

public final class ToutiaoSdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.toutiaosdk";
    public static final int VERSION_CODE = 9637000;
    public static final String VERSION_NAME = "9.63.70.00";
    public static final String BUILD_TYPE = "release";
}
