package android.support.v7.widget.l3;

/**
 * Opens a function from outside the home screen: 0 phone speed-up, 1 junk clean, 2 software
 * management, 3 WeChat clean.
 */
public class g {

    public final int function;

    public g(int function) {
        this.function = function;
    }
}
