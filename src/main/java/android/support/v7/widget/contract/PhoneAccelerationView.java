package android.support.v7.widget.contract;

/**
 * View contract of the phone speed-up screen; it has no members.
 */
public interface PhoneAccelerationView {
}
