/*
 * Models one app row in the lock lists: label, package, icon, and a checked flag that the list
 * toggles. equals and hashCode use only the package name, so two items with different labels but
 * the same package count as one entry in a set. compareTo orders items by label, ignoring case.
 */
package android.support.v7.widget.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * One launcher app of the app-lock lists: label, package, icon and whether it is checked (locked).
 * Two items are equal when they name the same package; lists sort by label.
 */
public class AppItem implements Comparable<AppItem> {
    private String label;
    private String packageName;
    private Drawable icon;
    private boolean checked;

    public AppItem(String label, String packageName, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(@NonNull AppItem other) {
        // String.valueOf turns a null label into the text "null", so an item without a label sorts
        // as that word instead of throwing.
        return String.valueOf(label).compareToIgnoreCase(String.valueOf(other.label));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppItem && TextUtils.equals(packageName, ((AppItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
