/*
 * One callback that hands the view a whole List of AppItem entries at once to display.
 */
package android.support.v7.widget.contract;

import android.support.v7.widget.model.AppItem;

import java.util.List;

/**
 * The view of JunkScanPresenter: the app-lock screens that list the launcher apps.
 */
public interface JunkScanView {

    void showAppList(List<AppItem> apps);
}
