package com.jalnoren.plugins.pao;

// SHELL: to be written
public class ParentCenterInsertPao {
    public static boolean showParentCenterInsert() {
        throw new UnsupportedOperationException("SHELL");
    }

}
