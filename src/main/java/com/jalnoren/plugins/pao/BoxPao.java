package com.jalnoren.plugins.pao;

import com.jalnoren.utils.SpUtil;

/**
 * The local app box, kept in SpUtil.
 */
public class BoxPao {
    /** Set once the game has opened the box. */
    public static final String KEY_OPEN = "LOCAL_BOX_OPEN";
    /** Where the little train's black list is kept. */
    public static final String KEY_BLACK_LIST = "LOCAL_BOX_BLACK_LIST";

    /** Keeps the little train's black list as the game gives it. */
    public static void updateBlackListWithLittleTrain(String data) {
        SpUtil.putString(KEY_BLACK_LIST, data);
    }
}
