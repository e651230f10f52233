/*
 * One operation, release, which ends the current session and returns nothing.
 */
package android.support.v7.widget.contract;

public interface IUserSessionManager {

    /**
     * Ends the session (called when the server reports an expired token).
     */
    void release();
}
