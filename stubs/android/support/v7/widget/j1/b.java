package android.support.v7.widget.j1;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the app's one-letter copy of BaseRecyclerViewAdapterHelper's BaseViewHolder
 * (com.chad.library.adapter.base.BaseViewHolder), which no registry serves for the support library.
 * Only the setters the app calls: a(id, text) = setText, a(id, drawable) = setImageDrawable,
 * a(id, res) = setImageResource.
 */
public class b extends RecyclerView.ViewHolder {

    public b(View view) {
        super(view);
    }

    public b a(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public b a(int viewId, Drawable drawable) {
        ((ImageView) itemView.findViewById(viewId)).setImageDrawable(drawable);
        return this;
    }

    public b a(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
