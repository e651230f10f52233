/*
 * Returns its argument unchanged, so callers get back exactly the text they pass, null included.
 */
package android.support.v7.widget.util;

/**
 * Hidden-string hook. The app's strings are not decoded here: the text is returned as given.
 */
public final class HiddenStringHook {

    public static String apply(String text) {
        return text;
    }
}
