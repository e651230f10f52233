/*
 * A holder for rows with no data to show: it only runs the base constructor, and bind ignores its
 * argument.
 */
package android.support.v7.widget.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.lorriren.master.base.BaseMvpFragment;

public class SimpleViewHolder extends BaseViewHolder {

    public SimpleViewHolder(@NonNull View itemView, BaseMvpFragment fragment) {
        super(itemView, fragment);
    }

    @Override
    public void bind(Object o) {

    }
}
