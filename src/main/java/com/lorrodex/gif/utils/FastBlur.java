/*
 * Blurs a bitmap by averaging each channel over a sliding window of 2*radius+1 pixels. Each
 * blurRows call blurs along rows and writes the result transposed. The pair of calls in the loop
 * therefore blurs horizontally, then vertically, and ends back in the original layout; three such
 * passes approximate a Gaussian.
 */
package com.lorrodex.gif.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：三遍横竖方向的方框模糊，效果接近高斯模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap set and a mutable input, the input is blurred in place; otherwise
        // a mutable ARGB_8888 copy is blurred and returned, and the input is not changed.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, temp, w, h, radius);
            blurRows(temp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对 src 的每一行（宽 w，共 h 行）做方框模糊，结果转置写入 dst
     */
    private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                // Window positions outside the row are clamped to its first or last pixel, so edge
                // pixels are repeated instead of darkening the border.
                add(sum, src[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                // With radius 1 the divisor is 3: red values 30, 60 and 90 in the window sum to
                // 180 and give 60. The window then gains the pixel radius+1 ahead and drops the
                // one radius behind.
                dst[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, src[row + Math.min(x + radius + 1, w - 1)], 1);
                add(sum, src[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
