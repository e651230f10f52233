package android.support.v7.widget.event;

/**
 * The app's strategy settings changed.
 */
public class AppStrategyUpdateEvent {
}
