/*
 * checkPermission ignores its context and returns true for any input, so callers are always told
 * the permission is held.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.PermissionContract;
import android.support.v7.widget.contract.PermissionView;

public class PermissionPresenter extends BasePresenter<PermissionView> implements PermissionContract {

    public PermissionPresenter(Context context) {
        super(context);
    }

    public boolean checkPermission(Context context) {
        return true;
    }
}
