package com.meituan.robust;

/**
 * Stand-in for the hot-patch library's redirect: a loaded patch would answer for the methods it
 * replaces. No patch is ever loaded here.
 */
public interface ChangeQuickRedirect {
    boolean isSupported(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
