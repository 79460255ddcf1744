/*
 * Text view with a rounded rectangle background that is either filled with one colour or outlined
 * in it. The constructor reads the corner radius, colour and solid flag from styled attributes,
 * then builds the background. The setters only change fields, so callers must call
 * updateBackground afterwards to see the change.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.math.MathKt;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.StyleableAttrs;

public final class CookieView extends AppCompatTextView {
    private float radius;
    private boolean solid = true;
    private int color;
    /**
     * A 1 dp stroke, rounded to whole pixels, used only when the view is not solid.
     */
    private final int strokeWidth = MathKt.roundToInt(dpToPx(1));

    public CookieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CookieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This 8 dp value survives only if the attribute read below throws; otherwise the
        // attribute or its 6 px fallback replaces it.
        radius = dpToPx(8);
        Context context1 = getContext();
        TypedArray typedArray = context1.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.CookieView,
                0, 0);
        try {
            // Indexes 0, 2 and 1 are positions in StyleableAttrs.CookieView for radius, solid and
            // colour; the colour falls back to the orange_accent resource.
            radius = typedArray.getDimensionPixelSize(0, 6);
            solid = typedArray.getBoolean(2, true);
            color = typedArray.getColor(1, getResources().getColor(R.color.orange_accent));
        } catch (Exception e) {
            Log.e("CookieView", "Error initialize.", e);
        } finally {
            // Recycling in finally releases the array even when a read fails.
            typedArray.recycle();
        }
        updateBackground();
    }

    public final float dpToPx(int dp) {
        Context context = getContext();
        Resources resources = context.getResources();
        // Scales by xdpi over 160 without rounding; for example, 8 dp at an xdpi of 320 gives
        // 16.0.
        return dp * (resources.getDisplayMetrics().xdpi / 160);
    }

    public final int getColor() {
        return this.color;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void updateBackground() {
        GradientDrawable background = new GradientDrawable();
        // Shape 0 is a rectangle. The eight radii are x and y pairs for the four corners, all
        // equal here.
        background.setShape(0);
        background.setCornerRadii(new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius});
        // Solid mode fills the shape; otherwise the interior stays transparent and only a stroke
        // of strokeWidth is drawn.
        if (this.solid) {
            background.setColor(this.color);
        } else {
            background.setStroke(this.strokeWidth, this.color);
        }
        setBackground(background);
    }

    /**
     * Stores the value only; no new background is built until updateBackground runs.
     */
    public final void setColor(int value) {
        this.color = value;
    }

    public final void setRadius(float value) {
        this.radius = value;
    }

    public final void setSolid(boolean solid) {
        this.solid = solid;
    }
}
