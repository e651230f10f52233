package android.support.v7.widget.event;

/**
 * A function reached its result page.
 */
public class FirstFinishEvent {
}
