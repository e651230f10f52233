/*
 * Clips the canvas to a rounded rectangle the size of the view, so the image drawn next gets
 * rounded corners. Every process call reads the radii field, and the same path and rect are reused
 * on each draw instead of being allocated again.
 */
package android.support.v7.widget.image;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rounded-corner processor: clips the image to a rounded rectangle, either one radius for every
 * corner or eight values (x, y per corner, clockwise from top-left) as in Path.addRoundRect.
 */
public class RoundCornerProcessor implements ImageProcessor {

    public float[] radii;

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerProcessor(int radius) {
        setRadius(radius);
    }

    public RoundCornerProcessor(float[] radii) {
        this.radii = radii;
    }

    /**
     * Sets one radius for all four corners.
     */
    public void setRadius(int radius) {
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    public void process(Canvas canvas, int width, int height) {
        // Reset first, or the new rounded rectangle would be added to the previous call's outline.
        path.reset();
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
