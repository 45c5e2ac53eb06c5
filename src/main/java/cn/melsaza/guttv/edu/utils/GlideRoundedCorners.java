/*
 * Rounds the corners of images loaded through Glide by drawing the source bitmap as a
 * shader-filled rounded rectangle. The constructor turns a dp radius into pixels once, and
 * transform hands each bitmap to roundCrop, which returns a new bitmap the same size as the
 * source.
 */
package cn.melsaza.guttv.edu.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide圆角处理方式
 */
public class GlideRoundedCorners extends BitmapTransformation {
    /**
     * Per instance, so each transformation draws with the radius given to its own constructor.
     */
    private float radius;

    /**
     * Converts dp to pixels with the system display density; for example, a density of 2.0 and dp
     * 8 give a 16 px corner radius.
     */
    public GlideRoundedCorners(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        radius = metrics.density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the output keeps the source's own dimensions.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // If the pool returns null, a fresh ARGB_8888 bitmap of the same size is created instead.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
