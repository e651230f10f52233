/*
 * Stand-in for MMKV's recover strategy enum, returned by the app's MMKVHandler. The app names no
 * constant: DISCARD drops a damaged store, RECOVER keeps what can be read.
 */
package com.tencent.mmkv;

/**
 * Real MMKV names these OnErrorDiscard and OnErrorRecover.
 */
public enum MMKVRecoverStrategic {
    DISCARD, RECOVER
}
