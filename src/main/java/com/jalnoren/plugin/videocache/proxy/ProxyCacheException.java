/*
 * Exception for the video cache proxy that appends a fixed suffix to every message, with a default
 * message when only a cause is given.
 */
package com.jalnoren.plugin.videocache.proxy;

/**
 * Describe: 自定义异常类
 */

public class ProxyCacheException extends Exception {
    private static final String VERSION_SUFFIX = ". Version: 9.63.70.00";

    public ProxyCacheException(String message) {
        super(message + VERSION_SUFFIX);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + VERSION_SUFFIX, cause);
    }

}
