/*
 * Turns images into circular bitmaps: loadCircleBitmap decodes a drawable, scales it to a square
 * whose side is the diameter in pixels, and passes it to toCircleBitmap, which crops any bitmap's
 * centered square to a circle on a transparent background.
 */
package android.support.v7.widget.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;

public class CircleBitmaps {

    @Nullable
    public static Bitmap loadCircleBitmap(Context context, int radiusDp, int drawableId) {
        Resources res = context.getResources();
        Bitmap orgBmp = BitmapFactory.decodeResource(res, drawableId);
        if (orgBmp == null) {
            return null;
        }
        // 将原始图片缩放成边长为直径的正方形
        int scaledSize = (int) (radiusDp * 2 * res.getDisplayMetrics().density + 0.5f);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(orgBmp, scaledSize, scaledSize, false);
        return toCircleBitmap(scaledBmp);
    }

    /**
     * 生成圆形图片
     *
     * @param bitmap 原始Bitmap
     * @return Bitmap
     */
    @Nullable
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 原始图片的宽，高中较小的值
        final int width = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // 生成透明背景的正方形Bitmap
        final Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // 画一个不透明的圆
        float radius = width / 2;
        canvas.drawCircle(radius, radius, radius, paint);

        // 设置为交集模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把原始图片画到output上面
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() - width) / 2f, -(bitmap.getHeight() - width) / 2f, paint);
        return output;
    }
}
