/*
 * Stand-in for MMKV's log level enum, named in the app's MMKVHandler.mmkvLog callback. The app names
 * no constant; these are plain levels from most to least verbose.
 */
package com.tencent.mmkv;

/**
 * Real MMKV names these LevelDebug through LevelNone.
 */
public enum MMKVLogLevel {
    DEBUG, INFO, WARNING, ERROR, NONE
}
