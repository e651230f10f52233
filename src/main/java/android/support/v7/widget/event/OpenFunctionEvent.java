/*
 * An immutable event with a public final function code; the constructor accepts any int without
 * checking it.
 */
package android.support.v7.widget.event;

/**
 * Opens a function from outside the home screen: 0 phone speed-up, 1 junk clean, 2 software
 * management, 3 WeChat clean.
 */
public class OpenFunctionEvent {

    public final int function;

    public OpenFunctionEvent(int function) {
        this.function = function;
    }
}
