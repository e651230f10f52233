/*
 * Holds one process-wide list of scanned images and a selection set over it. The scan fills the
 * live list returned by getImages, the screen ticks items with setSelected, and deletion calls
 * remove for each deleted file. clear resets both before the next scan. AppFileItem's equals and
 * hashCode decide whether an item is already in the list or the selection.
 */
package android.support.v7.widget.wechat;

import com.cleaner.util.AppFileItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The WeChat chat images found by the image scan, and the ones the user selected for deletion.
 */
public class WeChatImageStore {

    private static final WeChatImageStore INSTANCE = new WeChatImageStore();

    private final List<AppFileItem> images = new ArrayList<>();
    /**
     * Keeps insertion order, so getSelected returns items in the order they were ticked; ticking
     * an item twice keeps one entry.
     */
    private final Set<AppFileItem> selected = new LinkedHashSet<>();

    public static WeChatImageStore getInstance() {
        return INSTANCE;
    }

    /**
     * The list the image scan fills.
     */
    public List<AppFileItem> getImages() {
        return images;
    }

    public boolean isSelected(AppFileItem image) {
        return selected.contains(image);
    }

    public void setSelected(AppFileItem image, boolean select) {
        if (select) {
            selected.add(image);
        } else {
            selected.remove(image);
        }
    }

    public List<AppFileItem> getSelected() {
        // Returns a copy, so the caller can loop over it while calling remove.
        return new ArrayList<>(selected);
    }

    /**
     * Bytes of the selected images.
     */
    public double getSelectedSize() {
        double size = 0;
        for (AppFileItem image : selected) {
            size += image.getSize();
        }
        return size;
    }

    /**
     * Empties the list and the selection, before a new scan.
     */
    public void clear() {
        images.clear();
        selected.clear();
    }

    /**
     * Drops a deleted image from the list and from the selection.
     */
    public void remove(AppFileItem image) {
        images.remove(image);
        selected.remove(image);
    }
}
