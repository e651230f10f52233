/*
 * Lays out a clean-page row in code: a title at the left and a size text at the right, both
 * centred vertically. The two setters only replace the texts, and the row keeps no other state.
 */
package com.lorriren.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the WeChat clean page: a title on the left, a size on the right.
 */
public class SpreadItem extends LinearLayout {

    private final TextView titleView;
    private final TextView sizeView;

    public SpreadItem(Context context) {
        this(context, null);
    }

    public SpreadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        // Width 0 with weight 1 makes the title take up all the spare width, which keeps the size
        // text against the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sizeView.setTextColor(0xFF888888);
        addView(sizeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSize(CharSequence size) {
        sizeView.setText(size);
    }
}
