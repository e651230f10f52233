package android.support.v7.widget.event;

/**
 * Shows the tab message hints.
 */
public class ShowMsgHintEvent {
}
