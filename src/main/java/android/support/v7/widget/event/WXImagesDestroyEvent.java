/*
 * An immutable event that carries one int id, fixed at construction.
 */
package android.support.v7.widget.event;

/**
 * The chat-image screen closed.
 */
public class WXImagesDestroyEvent {

    public final int eventId;

    public WXImagesDestroyEvent(int eventId) {
        this.eventId = eventId;
    }
}
