/*
 * Stand-in for AwesomeQRCode's RenderResult (the library is not served): what a render gave, with
 * only the members the app calls.
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;

public class RenderResult {

    public enum OutputType {
        Still,
        GIF
    }

    private final Bitmap bitmap;
    private final OutputType type;

    public RenderResult(Bitmap bitmap, OutputType type) {
        this.bitmap = bitmap;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public OutputType getType() {
        return type;
    }
}
