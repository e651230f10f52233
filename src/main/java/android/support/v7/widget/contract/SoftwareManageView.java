/*
 * A single callback with no arguments, made once loading has finished.
 */
package android.support.v7.widget.contract;

/**
 * The view of SoftwareManagePresenter.
 */
public interface SoftwareManageView {

    void onSoftwareLoaded();
}
