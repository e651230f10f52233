package android.support.v7.widget.contract;

/**
 * MVP view marker of the home activity; no members.
 */
public interface HomeView {
}
