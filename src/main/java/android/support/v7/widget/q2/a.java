package android.support.v7.widget.q2;

import android.graphics.Canvas;

/**
 * Image processor of ExtendImageView: shapes the canvas before the image is drawn.
 */
public interface a {

    /**
     * Called before the image draws on a view of the given size.
     */
    void process(Canvas canvas, int width, int height);
}
