/*
 * Checks image setup in two parts: the default request options Glide builds for the app, and how
 * RoundImageView's processor radius follows the view's size and setRadius. Glide's options are
 * read through the non-public getGlideContext. The layout helper gives the view an exact square
 * size, from which the radius is derived.
 */
package com.zentetec.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideContext;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.zentetec.common.ui.widget.image.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Glide picks up GlideAPPModule's defaults; RoundImageView rounds itself to a circle until a radius
 * is set.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void glideUsesTheAppModuleDefaults() throws Exception {
        // getGlideContext is not public, so it is reached by reflection on the instance
        // Glide.get(app) builds with the app module's options.
        Method glideContext = Glide.class.getDeclaredMethod("getGlideContext");
        glideContext.setAccessible(true);
        RequestOptions defaults = ((GlideContext) glideContext.invoke(Glide.get(app))).getDefaultRequestOptions();
        assertEquals(DiskCacheStrategy.ALL, defaults.getDiskCacheStrategy());
        assertEquals(DecodeFormat.PREFER_ARGB_8888, defaults.getOptions().get(Downsampler.DECODE_FORMAT));
    }

    @Test
    public void roundImageViewIsACircleUntilARadiusIsSet() {
        RoundImageView view = new RoundImageView(app, Robolectric.buildAttributeSet().build());
        layout(view, 80);
        // With no radius set, the radius is half the side: 80 / 2 = 40, a circle.
        assertEquals(40f, ((android.support.v7.widget.image.RoundCornerProcessor) view.processor).radii[0], 0f);

        view.setRadius(6);
        layout(view, 120);
        // Once set, radius 6 is used even at 120, where a circle would need 60.
        assertEquals(6f, ((android.support.v7.widget.image.RoundCornerProcessor) view.processor).radii[7], 0f);
        view.setRadius(0);
        // A radius of 0 removes the processor altogether.
        assertTrue(view.processor == null);
    }

    private static void layout(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
    }
}
