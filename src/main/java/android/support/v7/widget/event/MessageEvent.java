package android.support.v7.widget.event;

/**
 * An event MainActivity listens for and ignores.
 */
public class MessageEvent {
}
