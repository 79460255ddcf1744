/*
 * Stand-in for AwesomeQRCode's renderer (the library is not served): encodes the content with ZXing
 * and draws the QR code into a bitmap of the option's size: the background colour, the still
 * background image (over the inner area when the border is cleared, else over all) at its opacity,
 * then each module as a dot of patternScale of its cell (round when roundedPatterns), while the
 * three position patterns are drawn whole so the code stays readable.
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;

import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.background.StillBackground;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Arrays;
import java.util.Collections;

public class AwesomeQrRenderer {

    public static RenderResult render(RenderOption option) throws WriterException {
        ByteMatrix matrix = Encoder.encode(option.getContent(), option.getEcl(),
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")).getMatrix();
        int size = option.getSize();
        int border = option.getBorderWidth();
        int inner = size - 2 * border;
        int modules = matrix.getWidth();
        float cell = inner / (float) modules;
        Color color = option.getColor();

        int[] pixels = new int[size * size];
        Arrays.fill(pixels, color.getBackground());

        StillBackground background = option.getBackground();
        if (background != null && background.getBitmap() != null) {
            int from = option.getClearBorder() ? border : 0;
            drawImage(pixels, size, background.getBitmap(), from, size - 2 * from, background.getAlpha());
        }

        float scale = option.getPatternScale();
        for (int y = border; y < border + inner; y++) {
            for (int x = border; x < border + inner; x++) {
                int mx = Math.min((int) ((x - border) / cell), modules - 1);
                int my = Math.min((int) ((y - border) / cell), modules - 1);
                float fx = (x - border) / cell - mx - 0.5f;
                float fy = (y - border) / cell - my - 0.5f;
                boolean whole = isPositionPattern(mx, my, modules);
                boolean inDot = whole || (option.getRoundedPatterns()
                        ? fx * fx + fy * fy <= scale * scale / 4
                        : Math.abs(fx) <= scale / 2 && Math.abs(fy) <= scale / 2);
                if (inDot) {
                    int module = matrix.get(mx, my) == 1 ? color.getDark() : color.getLight();
                    pixels[y * size + x] = over(module, pixels[y * size + x]);
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        return new RenderResult(bitmap, RenderResult.OutputType.Still);
    }

    /** The 7 by 7 finder patterns and their light separators, in three corners. */
    private static boolean isPositionPattern(int mx, int my, int modules) {
        boolean left = mx < 8;
        boolean top = my < 8;
        boolean right = mx >= modules - 8;
        boolean bottom = my >= modules - 8;
        return (left && top) || (right && top) || (left && bottom);
    }

    /** Draws the image scaled (nearest pixel) into the square at (from, from) of side length side. */
    private static void drawImage(int[] pixels, int size, Bitmap image, int from, int side, float alpha) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] source = new int[w * h];
        image.getPixels(source, 0, w, 0, 0, w, h);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int src = source[(y * h / side) * w + (x * w / side)];
                int a = Math.round(((src >>> 24) & 0xFF) * alpha);
                pixels[(from + y) * size + from + x] = over((a << 24) | (src & 0xFFFFFF), pixels[(from + y) * size + from + x]);
            }
        }
    }

    /** Source-over blend of two ARGB colours. */
    private static int over(int src, int dst) {
        int sa = (src >>> 24) & 0xFF;
        if (sa == 0xFF) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = (dst >>> 24) & 0xFF;
        int outA = sa + da * (255 - sa) / 255;
        int result = outA << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = (src >> shift) & 0xFF;
            int d = (dst >> shift) & 0xFF;
            int c = (s * sa + d * da * (255 - sa) / 255) / outA;
            result |= (c & 0xFF) << shift;
        }
        return result;
    }
}
