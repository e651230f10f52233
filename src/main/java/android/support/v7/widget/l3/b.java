package android.support.v7.widget.l3;

/**
 * The chat-image screen closed.
 */
public class b {

    public final int eventId;

    public b(int eventId) {
        this.eventId = eventId;
    }
}
