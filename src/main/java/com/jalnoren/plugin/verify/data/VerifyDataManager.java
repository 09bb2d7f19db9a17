package com.jalnoren.plugin.verify.data;

import com.jalnoren.app.App;
import com.jalnoren.plugin.verify.R;

/**
 * The texts of the verify puzzle.
 */
public class VerifyDataManager {
    private static final VerifyDataManager INSTANCE = new VerifyDataManager();

    public static VerifyDataManager getInstance() {
        return INSTANCE;
    }

    /** The question shown as text (type 7). */
    public String getTitle() {
        return App.get().getString(R.string.verify_title);
    }
}
