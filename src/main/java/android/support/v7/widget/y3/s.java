package android.support.v7.widget.y3;

/**
 * MVP view marker of the home activity; no members.
 */
public interface s {
}
