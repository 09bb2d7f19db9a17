/*
 * Declares the calls the game makes into the record plugin: recording by name, playback, mute
 * listen and the input level.
 */
package com.jalnoren.plugins.interfaces;

/**
 * The record plugin as the game calls it.
 */
public interface IRecord {
    float recordAveragePower();

    boolean canRecord();

    void startRecord(String recordName, float introOffsetTime, float aiOffsetTime, float backOffsetTime);

    void stopRecord();

    void playRecord(String recordName);

    void stopPlayRecord();

    void startMuteListen();

    void stopMuteListen();

    boolean isMuteListen();

    void onlyMicVolumeListen();
}
