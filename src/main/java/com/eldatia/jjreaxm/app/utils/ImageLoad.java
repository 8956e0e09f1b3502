package com.eldatia.jjreaxm.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoad {
    /**
     * Loads the image at url off the main thread and shows it cut to a circle. The view is cleared
     * first and tagged with url, so a reused row shows no earlier picture, and a late load is
     * dropped once the view asks for another url.
     */
    public static void loadCircle(Context context, ImageView imageView, String url) {
        imageView.setImageDrawable(null);
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) return;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap circle = circle(BitmapFactory.decodeStream(in));
                main.post(() -> {
                    if (url.equals(imageView.getTag())) imageView.setImageBitmap(circle);
                });
            } catch (Exception ignored) {
            }
        }).start();
    }

    static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return out;
    }
}
