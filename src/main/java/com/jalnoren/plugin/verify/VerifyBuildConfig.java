/*
 * Fixed build constants for the verify plugin library: a release build with debug off, plus its
 * version code and name.
 */
package com.jalnoren.plugin.verify;

public final class VerifyBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.verify";
    public static final int VERSION_CODE = 9637000;
    public static final String VERSION_NAME = "9.63.70.00";
    public static final String BUILD_TYPE = "release";
}
