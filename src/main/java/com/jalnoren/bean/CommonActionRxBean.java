package com.jalnoren.bean;

// SHELL: to be written
public class CommonActionRxBean {
    public static final String TAG = "CommonActionRxBean";

    public void setAction(int action) {
        throw new UnsupportedOperationException("SHELL");
    }

    public void setStringValue(String key, String value) {
        throw new UnsupportedOperationException("SHELL");
    }
}
