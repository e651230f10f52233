/*
 * Holds one shared instance, with no instance fields, in INSTANCE; it is created when the class
 * loads.
 */
package android.support.v7.widget.provider;

import android.support.annotation.NonNull;

public final class Singleton {

    @NonNull
    public static final Singleton INSTANCE = new Singleton();
}
