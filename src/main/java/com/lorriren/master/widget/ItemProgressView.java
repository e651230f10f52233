/*
 * Builds one speed-up list row entirely in code: a vertical container holding a horizontal row and
 * a one-pixel divider below it. The caller sets the text with setItemName and then calls
 * setCompleted as the item finishes, which swaps the spinner for the done label. setLastItem only
 * hides the divider, and nothing else changes between rows.
 */
package com.lorriren.master.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.ui.DisplayUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the speed-up list: the item's name and, at its end, a spinning progress while the item
 * runs and "已优化" once it is completed. Rows are separated by a thin line, except after the last.
 */
public class ItemProgressView extends LinearLayout {

    private final TextView nameView;
    private final ProgressBar progressBar;
    private final TextView doneView;
    private final View divider;

    public ItemProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The 16dp side padding is converted to pixels. Vertical padding is zero because the row
        // takes its height from its weight in the parent.
        int padding = DisplayUtils.dp2px(16);
        row.setPadding(padding, 0, padding, 0);

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setSingleLine(true);
        // Width 0 with weight 1 lets the name take all the space left after the spinner or done
        // label. It is single-line, so a long name is cut instead of pushing the status off the
        // row.
        row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int size = DisplayUtils.dp2px(18);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        row.addView(progressBar, new LayoutParams(size, size));

        doneView = new TextView(context);
        doneView.setText("已优化");
        doneView.setTextColor(Color.parseColor("#FFF23E"));
        doneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Hidden at the start, so a new row shows the spinner until setCompleted(true) is called.
        doneView.setVisibility(GONE);
        row.addView(doneView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Height 0 with weight 1 makes the row fill whatever height this view is given, less the
        // 1-pixel divider.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setItemName(String name) {
        nameView.setText(name);
    }

    /**
     * The last row has no line below it.
     */
    public void setLastItem() {
        divider.setVisibility(GONE);
    }

    public void setCompleted(boolean completed) {
        // Exactly one of spinner and label is visible at a time. GONE rather than INVISIBLE means
        // the hidden one takes no width.
        progressBar.setVisibility(completed ? GONE : VISIBLE);
        doneView.setVisibility(completed ? VISIBLE : GONE);
    }
}
