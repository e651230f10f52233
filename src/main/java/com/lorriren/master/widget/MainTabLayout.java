/*
 * Turns the inflated children into tabs by giving each one a click listener that captures its
 * index, and shows the selection through each child's selected state. A click goes to the
 * MainTabLayoutListener first. The bar selects the tab itself only when a listener is set and
 * returns false, so with no listener a click selects nothing. showMessageHint fills in and reveals
 * a tab's badge views, which it finds by id anywhere under the bar.
 */
package com.lorriren.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allmate.wifi.R;

/**
 * The home tab bar: each direct child is one tab. Tab 1 carries the hint views vn/vo, tab 2 xd/xe.
 */
public class MainTabLayout extends LinearLayout {

    public interface MainTabLayoutListener {
        /**
         * @return true when the click was handled
         */
        boolean onTabClick(int position);
    }

    private MainTabLayoutListener listener;

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the layout is inflated, so children added
                    // later get no click listener.
                    if (listener != null && !listener.onTabClick(position)) {
                        selectTab(position);
                    }
                }
            });
        }
    }

    public void setMainTabLayoutListener(MainTabLayoutListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is updated, so exactly one tab is selected when position is in range and
            // none when it is not.
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Shows the hint badge of tab 1 or 2 with the number of seconds in its text.
     */
    public void showMessageHint(int tabId, int seconds) {
        // Only tabs 1 and 2 have hint views, so any other id returns without doing anything.
        if (tabId != 1 && tabId != 2) {
            return;
        }
        View badge = findViewById(tabId == 1 ? R.id.vn : R.id.xd);
        View text = findViewById(tabId == 1 ? R.id.vo : R.id.xe);
        if (text instanceof TextView) {
            ((TextView) text).setText(String.valueOf(seconds));
        }
        badge.setVisibility(VISIBLE);
        text.setVisibility(VISIBLE);
    }
}
