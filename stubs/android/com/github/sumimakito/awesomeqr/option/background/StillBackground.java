/*
 * Stand-in for AwesomeQRCode's StillBackground option (the library is not served): an image drawn
 * under the QR code's modules, at the given opacity (0 to 1).
 */
package com.github.sumimakito.awesomeqr.option.background;

import android.graphics.Bitmap;

public class StillBackground {
    private float alpha = 0.6f;
    private Bitmap bitmap;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
