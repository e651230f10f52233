/*
 * getInstance ignores its application argument and returns Singleton.INSTANCE; isSupported returns
 * false for any context.
 */
package android.support.v7.widget.provider;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public final class SingletonFactory {

    @NonNull
    public static Singleton getInstance(@NonNull Application application) {
        return Singleton.INSTANCE;
    }

    public static boolean isSupported(@NonNull Context context) {
        return false;
    }
}
