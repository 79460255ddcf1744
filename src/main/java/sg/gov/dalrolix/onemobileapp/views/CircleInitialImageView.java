/*
 * Draws a filled circle with short text centred on it. The constructor reads an optional text size
 * and picks a random palette colour. setInitialFromName derives letters from a name and passes
 * them to setColorForName, which replaces the random colour with one derived from those letters
 * and the name length. It then passes them to setText, which strips non-word characters. onDraw
 * reads the shared fill paint, text paint and initial string on every pass.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

import sg.gov.digitalworkplace.R;

public class CircleInitialImageView extends View {
    private static final String logTag = CircleInitialImageView.class.getSimpleName();
    /**
     * There are six colours, and every index into this array is taken modulo or bounded by
     * palette.length, so colours can be added or removed without other changes.
     */
    private static final int[] palette = {
            Color.parseColor("#BBD8FD"),
            Color.parseColor("#FEEDA5"),
            Color.parseColor("#85EFC7"),
            Color.parseColor("#FFE3E3"),
            Color.parseColor("#FFD5B4"),
            Color.parseColor("#E1D2FC")};
    private Paint fillPaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String initial;

    public CircleInitialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {
        // This 22 dp default is kept when no attribute set is given; it is also the fallback when
        // the attribute is absent.
        int textSize = dpToPx(22);

        if (attrs != null) {
            int[] attribute = new int[]{android. R.attr.textSize};
            TypedArray ta = getContext()
                    .getTheme().obtainStyledAttributes(attrs, attribute, 0, 0);
            textSize = ta
                    .getDimensionPixelOffset(0, dpToPx(22));
        }

        // Color
        int index = new Random().nextInt((palette.length));
        // The random index chosen just above fixes the colour until setColorForName replaces it.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(palette[index]);

        // Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.colorFontPrimary));
        textPaint.setTextSize(textSize);
    }

    public int dpToPx(int dp) {
        // Converts by scaling with the horizontal dpi over the 160 baseline, then rounding; for
        // example, 22 dp at an xdpi of 320 gives round(22 * 2) = 44 px.
        float densityDpi = getContext().getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (densityDpi / 160));
    }

    /**
     * Sums the char codes of the first one or two letters, adds the name length and takes the
     * remainder by 6. For example, "AB" gives 65 + 66 = 131, and the name "Ann Bee" adds 7 to make
     * 138; 138 % 6 = 0 picks the first colour. An empty initial or a null name throws, and the
     * exception is caught and logged, leaving the colour unchanged.
     */
    public void setColorForName(String name, String initial){
        try{
            int index;
            if(initial.length() == 1){
                index = ((int) initial.trim().charAt(0));
            }else{
                index = initial.trim().charAt(0) + ((int) initial.trim().charAt(1));
            }
            index = (index + name.length()) % palette.length;
            fillPaint.setColor(palette[index]);
            invalidate();
        }catch (Exception e){
            Log.e(logTag, "Error setting color.", e);
        }
    }

    /**
     * Returns with nothing changed for an empty name or a maxChar of zero or less. A name with a
     * space yields the first character of at most maxChar non-empty words. For example, "Ann  Bee
     * Cho" with maxChar 2 gives "AB", because the empty piece between the double space is skipped
     * and not counted. A name without a space yields only its first character.
     */
    public void setInitialFromName(String name, int maxChar){
        try{
            String text;
            if(TextUtils.isEmpty(name) || maxChar <= 0){
                return;
            }
            String finalName = name.trim();
            int spaceIndex = finalName.indexOf(" ");
            if(spaceIndex != -1){
                String[] words = finalName.split(" ");
                StringBuilder builder = new StringBuilder();
                int charCount = 1;
                for(String word : words){
                    if(charCount > maxChar){
                        break;
                    }
                    if(word == null || word.isEmpty()){
                        continue;
                    }
                    builder.append((word.trim().charAt(0)));
                    charCount++;
                }
                text = builder.toString();
                // The colour is computed from the raw letters before setText removes punctuation,
                // so punctuation still affects which colour is chosen.
                setColorForName(finalName, text);
            }else{
                text = finalName.substring(0,1);
                setColorForName(finalName, text);
            }

            setText(text);
        }catch (Exception e){
            Log.e(logTag, "Error set initial for name.", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius is half the width, so the circle touches the left and right edges and is
        // centred vertically.
        int radius = centerX;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        if (!TextUtils.isEmpty(initial)) {
            // The text bounds are measured again on every draw, so text changes need no cached
            // state. The x offset subtracts half the width and the left bearing, and the y offset
            // adds half the height and the bottom descent.
            textPaint.getTextBounds(initial, 0, initial.length(), textBounds);

            // Position the text roughly at the centre of the circle
            canvas.drawText(initial, centerX - textBounds.width() / 2 - textBounds.left, centerY + textBounds.height() / 2 + textBounds.bottom, textPaint);
        }
    }

    /**
     * Removes every character outside letters, digits and underscore, and falls back to "?" when
     * nothing remains. It does not request a redraw itself.
     */
    public void setText(String initial) {
        // remove all non-word characters
        String finalInitial = initial.replaceAll("\\W", "");
        this.initial = TextUtils.isEmpty(finalInitial) ? "?" : finalInitial;
    }
}
