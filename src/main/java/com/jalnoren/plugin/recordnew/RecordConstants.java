package com.jalnoren.plugin.recordnew;

/**
 * 插件信息
 */
public final class RecordConstants {
    public static final boolean IS_DEBUG = false;
    public static final String VERSION_NAME = "9.63.70.00";
    public static final int VERSION_CODE = 9637000;
    public static final String PACKAGE_NAME = "com.jalnoren.plugin.recordnew";
    public static final String BUILD_TYPE = "release";
}
