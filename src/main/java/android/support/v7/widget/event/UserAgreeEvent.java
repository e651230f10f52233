/*
 * An immutable event carrying the user's answer; isAgreed returns the flag given to the
 * constructor.
 */
package android.support.v7.widget.event;

/**
 * The user answered the agreement dialog.
 */
public class UserAgreeEvent {

    private final boolean agreed;

    public UserAgreeEvent(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
