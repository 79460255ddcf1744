/*
 * Stand-in for AwesomeQRCode's Color option (the library is not served): the ARGB colours of the
 * dark and light modules and of the background. Only the setters the app calls. Colours picked
 * from the background image ("auto", which the app turns off) are not drawn by this stand-in.
 */
package com.github.sumimakito.awesomeqr.option.color;

public class Color {
    private int background = 0xFFFFFFFF;
    private int light = 0xFFFFFFFF;
    private int dark = 0xFF000000;

    public void setAuto(boolean auto) {
        if (auto) {
            throw new UnsupportedOperationException("auto colours are not drawn by this stand-in");
        }
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setDark(int dark) {
        this.dark = dark;
    }

    public int getBackground() {
        return background;
    }

    public int getLight() {
        return light;
    }

    public int getDark() {
        return dark;
    }
}
