/*
 * Stand-in for the native junk scanner's callback adapter (com.cleaner.util.AbsCallback): an
 * ICallback whose methods all do nothing, so a caller overrides only the ones it needs.
 */
package com.cleaner.util;

import java.util.List;

public abstract class AbsCallback implements ICallback {

    @Override
    public void onInit(int count) {
    }

    @Override
    public void scan(String path, double size, float progress) {
    }

    @Override
    public void result(List<AppJunkPackageSets> list) {
    }

    @Override
    public void result2(List<AppFileItem> list) {
    }

    @Override
    public void result(double size) {
    }
}
