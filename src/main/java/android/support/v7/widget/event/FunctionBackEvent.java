/*
 * An immutable event whose single flag, isFirst, is fixed when the event is created.
 */
package android.support.v7.widget.event;

/**
 * The user came back from a function screen to the home screen.
 */
public class FunctionBackEvent {

    public final boolean isFirst;

    public FunctionBackEvent(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
