/*
 * Lets an ImageProcessor change the canvas before the normal ImageView drawing runs, then undoes
 * those changes afterwards.
 */
package com.zentetec.common.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.image.ImageProcessor;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose drawing goes through an optional image processor (e.g. rounded corners).
 */
public class ExtendImageView extends ImageView {

    private ImageProcessor imageProcessor;

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null draws the image as a plain ImageView does.
     */
    public void setImageProcessor(ImageProcessor processor) {
        imageProcessor = processor;
        // Redraws right away so a new processor, or the removal of one, shows without waiting for
        // another change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageProcessor == null) {
            super.onDraw(canvas);
            return;
        }
        // The save and restore pair keeps whatever the processor does to the canvas, such as a
        // clip or matrix, limited to this view's own drawing. Views drawn after it are not
        // affected.
        int saveCount = canvas.save();
        imageProcessor.process(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
