/*
 * Stand-in for OkGo's transfer progress model (com.lzy.okgo.model.Progress). The app's request
 * callbacks only name the type (onProgress(Progress)), so it is an empty type.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * OkGo's own Progress carries transfer fields such as fraction, currentSize and totalSize; this
 * one has none.
 */
public class Progress implements Serializable {
}
