package android.support.v7.widget.j1;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's one-letter copy of BaseRecyclerViewAdapterHelper's BaseQuickAdapter
 * (com.chad.library.adapter.base.BaseQuickAdapter), which no registry serves for the support
 * library. Only what the app calls: ctor(layoutResId, data), a(K, T) = convert,
 * a(f) = setOnItemClickListener, a(List) = setNewData; rows are {@link b} holders.
 */
public abstract class a<T, K extends b> extends RecyclerView.Adapter<K> {

    /** OnItemClickListener: a(adapter, row view, position) = onItemClick. */
    public interface f {
        void a(a adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private f onItemClickListener;

    public a(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void a(@NonNull K helper, T item);

    public void a(f listener) {
        this.onItemClickListener = listener;
    }

    public void a(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new b(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.a(a.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        a(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
