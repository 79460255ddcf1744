package sg.gov.dalrolix.onemobileapp;

import sg.gov.digitalworkplace.R;

/**
 * Attribute sets read by the app's custom views, by index (see res/values/attrs_shell.xml; aapt
 * orders each set by attribute id, which follows the attribute names).
 */
public final class StyleableAttrs {
    /** 0 corner radius (dimension), 1 colour, 2 solid (boolean). */
    public static final int[] CookieView = R.styleable.CookieView;
    /** 0 line colour, 1 dash width, 2 dash gap, 3 line width, 4 orientation. */
    public static final int[] DottedLine = R.styleable.DottedLine;

    private StyleableAttrs() {
    }
}
