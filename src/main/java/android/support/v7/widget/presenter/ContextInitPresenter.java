/*
 * Constructing this presenter passes the application context, not the given one, to
 * AppContext.init, so the stored context is not tied to the caller's activity.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.contract.ContextInitContract;
import android.support.v7.widget.contract.ContextInitView;

public class ContextInitPresenter extends BasePresenter<ContextInitView> implements ContextInitContract {

    public ContextInitPresenter(Context context) {
        super(context);
        AppContext.init(context.getApplicationContext());
    }
}
