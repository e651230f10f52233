/*
 * The constructor creates an EmptyProvider and drops it at once, so any effect comes from that
 * constructor alone.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.EmptyProvider;
import android.support.v7.widget.contract.ToolContract;
import android.support.v7.widget.contract.ToolView;

public class ToolPresenter extends BasePresenter<ToolView> implements ToolContract {

    public ToolPresenter(Context context) {
        super(context);
        new EmptyProvider();
    }
}
