/*
 * Image view that rounds its corners through a RoundCornerProcessor passed to setImageProcessor.
 * Until a radius is set explicitly, each size change sets the radius to half the width: a width of
 * 120 gives 60. Calling either setRadius turns that off for good, so later resizes keep the chosen
 * radius.
 */
package com.zentetec.common.ui.widget.image;

import android.content.Context;
import android.support.v7.widget.image.ImageProcessor;
import android.support.v7.widget.image.RoundCornerProcessor;
import android.util.AttributeSet;

public class RoundImageView extends ExtendImageView {
    public ImageProcessor processor;
    public boolean autoRadius = true;

    /**
     * A radius of 0 or less removes the processor. An existing RoundCornerProcessor is updated in place.
     */
    private void setRadiusInner(int radius) {
        // A width below 2 gives w/2 == 0 in onSizeChanged, which takes this branch and removes the
        // processor.
        if (radius <= 0) {
            processor = null;
        } else if (processor == null || !(processor instanceof RoundCornerProcessor)) {
            processor = new RoundCornerProcessor(radius);
        } else {
            ((RoundCornerProcessor) processor).setRadius(radius);
        }
        setImageProcessor(processor);
    }

    private void setRadiusInner(float[] radius) {
        // Always builds a new processor, replacing a single-radius one as well.
        processor = new RoundCornerProcessor(radius);
        setImageProcessor(processor);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (autoRadius) {
            setRadiusInner(w/2);
        }
    }

    public void setRadius(int radius) {
        autoRadius = false;
        setRadiusInner(radius);
    }

    public void setRadius(float[] radius){
        autoRadius = false;
        setRadiusInner(radius);
    }
}
