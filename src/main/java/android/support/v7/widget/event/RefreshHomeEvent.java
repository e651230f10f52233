package android.support.v7.widget.event;

/**
 * Asks the home screen to refresh.
 */
public class RefreshHomeEvent {
}
