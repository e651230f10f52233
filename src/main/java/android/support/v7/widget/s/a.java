package android.support.v7.widget.s;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's short name for ButterKnife's {@link DebouncingOnClickListener}; {@link #a(View)} is its doClick.
 */
public abstract class a extends DebouncingOnClickListener {

    public abstract void a(View v);

    @Override
    public final void doClick(View v) {
        a(v);
    }
}
