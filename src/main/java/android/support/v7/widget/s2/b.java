package android.support.v7.widget.s2;

/**
 * Hidden-string hook. The app's strings are not decoded here: the text is returned as given.
 */
public final class b {

    public static String a(String text) {
        return text;
    }
}
