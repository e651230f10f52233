package android.support.v7.widget.event;

/**
 * Two or more functions have been used.
 */
public class UpdateEvent {
}
