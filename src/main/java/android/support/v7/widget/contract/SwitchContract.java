package android.support.v7.widget.contract;

/**
 * Marks a presenter of the Switch screen.
 */
public interface SwitchContract {
}
