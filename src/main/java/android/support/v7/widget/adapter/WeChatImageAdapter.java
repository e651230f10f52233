/*
 * Shows the images held by WeChatImageStore through GroupedAdapter: one header per day, then that
 * day's images. The grouping is built once in the constructor from each file's last-modified time,
 * so images the store gains later only appear in a new adapter. Selection lives in the store, not
 * here: binding reads it, a tap flips it, and the listener then receives the store's total
 * selected size.
 */
package android.support.v7.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.bumptech.glide.Glide;
import com.cleaner.util.AppFileItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The WeChat chat images of WeChatImageStore, grouped by the day they were saved (newest first).
 * A tap on an image selects or unselects it in the store and tells the listener the selected size.
 */
public class WeChatImageAdapter extends GroupedAdapter {

    public interface OnImageSelectListener {
        void onImageSelected(View view, double selectSize);
    }

    private final Context context;
    /**
     * days and groups are parallel lists: index i of both describes the same day.
     */
    private final List<String> days = new ArrayList<>();
    private final List<List<AppFileItem>> groups = new ArrayList<>();
    private OnImageSelectListener listener;

    public WeChatImageAdapter(Context context) {
        this.context = context;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Reverse order puts the newest day first, because zero-padded year-month-day strings
        // compare in date order.
        Map<String, List<AppFileItem>> byDay = new TreeMap<>(Collections.<String>reverseOrder());
        for (AppFileItem image : WeChatImageStore.getInstance().getImages()) {
            // File.lastModified gives 0 for a missing file, so such an image lands under the day
            // of time 0, which sorts last.
            String day = format.format(new Date(new File(image.getPath()).lastModified()));
            List<AppFileItem> group = byDay.get(day);
            if (group == null) {
                group = new ArrayList<>();
                byDay.put(day, group);
            }
            group.add(image);
        }
        // A TreeMap's keySet and values iterate in the same key order, which keeps days and groups
        // aligned.
        days.addAll(byDay.keySet());
        groups.addAll(byDay.values());
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return groups.get(group).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the header
        // layout must contain wx_image_day.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wx_image_header, parent, false)) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateChild(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wx_image, parent, false)) {
        };
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int group) {
        ((TextView) holder.itemView.findViewById(R.id.wx_image_day)).setText(days.get(group));
    }

    @Override
    public void onBindChild(RecyclerView.ViewHolder holder, int group, int child) {
        final AppFileItem image = groups.get(group).get(child);
        final CheckBox checkBox = holder.itemView.findViewById(R.id.wx_image_check);
        ImageView imageView = holder.itemView.findViewById(R.id.wx_image);
        // Glide loads the picture asynchronously into the recycled view.
        Glide.with(context).load(new File(image.getPath())).into(imageView);
        // Holders are reused, so the tick is set from the store on every bind instead of being
        // kept in the view.
        checkBox.setChecked(WeChatImageStore.getInstance().isSelected(image));
        // The click listener is replaced on each bind, so it always captures the image this row
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatImageStore store = WeChatImageStore.getInstance();
                // The new state is taken from the store, not from the check box, so the two cannot
                // drift apart on repeated taps.
                boolean select = !store.isSelected(image);
                store.setSelected(image, select);
                checkBox.setChecked(select);
                if (listener != null) {
                    // Passes the total size of everything selected, not just this image's size.
                    listener.onImageSelected(v, store.getSelectedSize());
                }
            }
        });
    }
}
