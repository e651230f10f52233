/*
 * Draws the text normally, then paints the mask over it while the view is pressed.
 * drawableStateChanged forces a redraw each time the pressed state flips, so the overlay appears
 * and disappears with the touch.
 */
package com.zentetec.common.ui.widget.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that shows press feedback: while pressed, its mask drawable is drawn over it,
 * half transparent, whatever background it has.
 */
public class RippleTextView extends AppCompatTextView {

    private Drawable mask;

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMask(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // mutate keeps the alpha and bounds set in onDraw from reaching other users of the same
        // drawable resource.
        mask = drawable == null ? null : drawable.mutate();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask != null && isPressed()) {
            mask.setBounds(0, 0, getWidth(), getHeight());
            // 128 out of 255 is about half opacity. It is set again on every draw.
            mask.setAlpha(128);
            mask.draw(canvas);
        }
    }
}
