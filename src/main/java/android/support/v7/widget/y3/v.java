package android.support.v7.widget.y3;

/**
 * View contract of the phone speed-up screen; it has no members.
 */
public interface v {
}
