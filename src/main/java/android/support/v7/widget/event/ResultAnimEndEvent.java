package android.support.v7.widget.event;

/**
 * The result page's banner animation ended.
 */
public class ResultAnimEndEvent {
}
