package android.support.v7.widget.event;

/**
 * The result page was closed.
 */
public class ResultPageDestroyEvent {
}
