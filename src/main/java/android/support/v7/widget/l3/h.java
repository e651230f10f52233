package android.support.v7.widget.l3;

/**
 * The permission state is about to be reported.
 */
public class h {
}
