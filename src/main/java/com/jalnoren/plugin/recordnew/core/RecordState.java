package com.jalnoren.plugin.recordnew.core;

/**
 * The record plugin's shared state: whether a save is running, the input level, the mute-listen
 * flag and the effect settings of the last save.
 */
public class RecordState {
    /** A save is running: the effect processor records into savedPath. */
    public static boolean saved;
    /** The current input level while a save runs, 0 otherwise. */
    public static float speed;
    /** Mute listen: the microphone is played back while it records. */
    public static boolean playbackEnabled;
    public static float volume;
    public static float pitch;
    public static float tempo;
    public static String savedPath;
}
