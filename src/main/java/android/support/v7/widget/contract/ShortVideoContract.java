package android.support.v7.widget.contract;

/**
 * Marks a presenter of the ShortVideo screen.
 */
public interface ShortVideoContract {
}
