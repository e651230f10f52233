package android.support.v7.widget.l3;

/**
 * The user answered the agreement dialog.
 */
public class p {

    private final boolean agreed;

    public p(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean a() {
        return agreed;
    }
}
