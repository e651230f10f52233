package android.support.v7.widget.loader;

/**
 * Options of one load; none are defined yet.
 */
public final class Options {
}
