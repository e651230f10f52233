/*
 * An immutable event holding the type code the sender passed; the constructor does no range check,
 * so any int passes through.
 */
package android.support.v7.widget.event;

/**
 * The Wi-Fi tip row was tapped; the type says what is missing (0 location permission, 1 location service, 2 Wi-Fi).
 */
public class LocationEvent {

    private final int type;

    public LocationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
