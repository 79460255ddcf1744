/*
 * Stand-in for AwesomeQRCode's RenderOption (the library is not served): what to encode and how to
 * draw it. Only the setters the app calls.
 */
package com.github.sumimakito.awesomeqr.option;

import com.github.sumimakito.awesomeqr.option.background.StillBackground;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Holds the settings that AwesomeQrRenderer reads through the getters; the background can only be
 * a still image here, whereas the library also takes animated GIF backgrounds.
 */
public class RenderOption {
    private String content = "";
    private int size = 800;
    private int borderWidth = 20;
    private ErrorCorrectionLevel ecl = ErrorCorrectionLevel.M;
    private float patternScale = 0.4f;
    private boolean roundedPatterns;
    private boolean clearBorder = true;
    private Color color = new Color();
    private StillBackground background;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setEcl(ErrorCorrectionLevel ecl) {
        this.ecl = ecl;
    }

    public void setPatternScale(float patternScale) {
        this.patternScale = patternScale;
    }

    public void setRoundedPatterns(boolean roundedPatterns) {
        this.roundedPatterns = roundedPatterns;
    }

    public void setClearBorder(boolean clearBorder) {
        this.clearBorder = clearBorder;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setBackground(StillBackground background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public int getSize() {
        return size;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public ErrorCorrectionLevel getEcl() {
        return ecl;
    }

    public float getPatternScale() {
        return patternScale;
    }

    public boolean getRoundedPatterns() {
        return roundedPatterns;
    }

    public boolean getClearBorder() {
        return clearBorder;
    }

    public Color getColor() {
        return color;
    }

    public StillBackground getBackground() {
        return background;
    }
}
