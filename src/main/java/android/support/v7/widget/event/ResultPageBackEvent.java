/*
 * An immutable event that records whether a device was connected when it was created.
 */
package android.support.v7.widget.event;

/**
 * The user left the result page.
 */
public class ResultPageBackEvent {

    public final boolean deviceConnected;

    public ResultPageBackEvent(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }
}
