package android.support.v7.widget.l3;

/**
 * Shows the tab message hints.
 */
public class m {
}
