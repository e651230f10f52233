package android.support.v7.widget.l3;

/**
 * An app was installed or removed.
 */
public class n {
}
