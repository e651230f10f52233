/*
 * A single callback that passes the view its support info as one String.
 */
package android.support.v7.widget.contract;

/**
 * The view of WifiSupportPresenter.
 */
public interface WifiSupportView {

    void showSupportInfo(String info);
}
