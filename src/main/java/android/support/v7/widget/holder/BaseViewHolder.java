/*
 * Base row holder for a RecyclerView list. The constructor binds the subclass's annotated views
 * with ButterKnife, keeps the row view and fragment, and takes the hosting activity from the
 * fragment. Subclasses fill the row in bind.
 */
package android.support.v7.widget.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

public abstract class BaseViewHolder<Bean> extends RecyclerView.ViewHolder {

    public View itemView;
    public BaseMvpActivity activity;
    public BaseMvpFragment fragment;
    /**
     * Not assigned in this class; bind receives its item as a parameter.
     */
    public Bean data;

    public BaseViewHolder(@NonNull View itemView, BaseMvpFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
        this.fragment = fragment;
        if (fragment != null) {
            this.activity = (BaseMvpActivity) fragment.getActivity();
        }
    }

    public abstract void bind(Bean bean);
}
