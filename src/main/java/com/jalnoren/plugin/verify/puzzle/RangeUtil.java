/*
 * Tells whether a value is one of 3, 4, 5 or 6; any other value, negatives included, gives false.
 */
package com.jalnoren.plugin.verify.puzzle;

import com.meituan.robust.ChangeQuickRedirect;

public class RangeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isInRange(int i) {
        return i == 3 || i == 4 || i == 5 || i == 6;
    }
}
