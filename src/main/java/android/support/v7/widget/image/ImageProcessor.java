package android.support.v7.widget.image;

import android.graphics.Canvas;

/**
 * Image processor of ExtendImageView: shapes the canvas before the image is drawn.
 */
public interface ImageProcessor {

    /**
     * Called before the image draws on a view of the given size.
     */
    void process(Canvas canvas, int width, int height);
}
