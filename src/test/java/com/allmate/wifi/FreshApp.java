package com.allmate.wifi;

import android.os.SystemClock;
import android.support.v7.widget.util.PrefsHelper;

import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

/**
 * What a test of the network screens sets before starting the app.
 */
final class FreshApp {

    private FreshApp() {
    }

    static void prepare() throws Exception {
        // PrefsHelper keeps the preferences of the first test's application in a static field
        Field global = PrefsHelper.class.getDeclaredField("global");
        global.setAccessible(true);
        global.set(null, null);
        // animations advance with the looper clock instead of running to their end in one idle step
        ShadowChoreographer.setPaused(true);
        // Robolectric gives the app's android.* packages (android.support.v7.widget.*, e.g. AppSettings) a
        // clock that starts at 0, while com.lorriren.* reads the real one: put the first at real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }
}
