/*
 * Blurs a bitmap with a square box average. blurBitmap copies the pixels into an array, and each
 * blur call slides a window sum along every row and writes the rows out transposed, so two calls
 * blur rows and then columns and return the data to its original layout.
 */
package com.app.shuyun.utils;

import android.graphics.Bitmap;

/**
 * 模糊背景图：横向、纵向各做一次盒式模糊
 */
public class FastBlurUtil {

    //canReuseInBitmap 为 true 且原图可改时直接在原图上模糊
    public static Bitmap blurBitmap(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, tmp, w, h, radius);
        // Width and height are swapped because tmp is transposed; this second pass blurs the
        // original columns and transposes back.
        blur(tmp, pix, h, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    //对每一行做盒式模糊，结果转置写入 out（out 的行是 in 的列）
    private static void blur(int[] in, int[] out, int w, int h, int r) {
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                // Edge indexes are clamped, so with r=2 the first window counts pixel 0 three
                // times.
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * ((p >> 16) & 0xff);
        sum[2] += sign * ((p >> 8) & 0xff);
        sum[3] += sign * (p & 0xff);
    }
}
