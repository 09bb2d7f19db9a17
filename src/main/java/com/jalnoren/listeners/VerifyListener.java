package com.jalnoren.listeners;

/**
 * Hears the end of a verify puzzle.
 */
public interface VerifyListener {
    void verifyFailure(boolean isUpperLimit);

    void verifySuccessful();
}
