package com.meituan.robust;

/**
 * Stand-in for the hot-patch library: whether a patch took the call, and its result.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
