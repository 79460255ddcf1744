/*
 * Custom view that draws one straight line across its bounds, either dashed or solid. The
 * constructor reads the colour, stroke width, dash length, gap length and orientation once from
 * the StyleableAttrs.DottedLine attributes into a single Paint, and onDraw reuses that Paint on
 * every pass. Orientation 0 draws horizontally through the vertical centre, and any other value
 * draws vertically through the horizontal centre.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import sg.gov.dalrolix.onemobileapp.StyleableAttrs;

public final class DottedLine extends View {

   private final Paint paint = new Paint();

   private int orientation;

   public DottedLine(Context context, AttributeSet attrs) {
      // Passes mask 4, which keeps attrs but replaces defStyleAttr with 0, as traced at the masked
      // constructor below.
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public DottedLine(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.DottedLine, 0, 0);

      int dashWidth;
      int dashGap;
      int lineWidth;
      int lineColor;

      try {
         // Indices 0 to 4 address the entries of StyleableAttrs.DottedLine. Missing attributes
         // fall back to a 5px dash, a 5px gap, a 3px stroke, opaque black and orientation 0.
         dashWidth = a.getDimensionPixelSize(1, 5);
         dashGap = a.getDimensionPixelSize(2, 5);
         lineWidth = a.getDimensionPixelSize(3, 3);
         lineColor = a.getColor(0, 0xFF000000);
         this.orientation = a.getInt(4, 0);
      } finally {
         // Returns the TypedArray to the pool even if a read throws.
         a.recycle();
      }

      this.paint.setAntiAlias(true);
      this.paint.setColor(lineColor);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth((float)lineWidth);
      // A dash width of 0 or less skips the effect and draws a solid line. Otherwise the interval
      // array {dash, gap} repeats from phase 0, so the defaults give 5px on and 5px off.
      if (dashWidth > 0) {
         this.paint.setPathEffect(new DashPathEffect(new float[]{(float)dashWidth, (float)dashGap}, 0.0F));
      }

   }

   // Bits of mask mark which of attrs and defStyleAttr fall back to their defaults
   public DottedLine(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Example: mask 4 gives (4 & 2) == 0, which keeps attrs, and (4 & 4) != 0, which passes 0 as
      // defStyleAttr.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final int getOrientation() {
      return this.orientation;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      float startX;
      float startY;
      float stopX;
      float stopY;
      Paint paint;
      // In orientation 0, a 100 × 20 px view draws from (0, 10) to (100, 10); in any other
      // orientation it draws from (50, 0) to (50, 20).
      if (this.orientation == 0) {
         startX = 0.0F;
         startY = (float)this.getHeight() * 0.5F;
         stopX = (float)this.getWidth();
         stopY = (float)this.getHeight() * 0.5F;
         // A null canvas returns before drawing anything.
         if (canvas == null) {
            return;
         }

         paint = this.paint;
      } else {
         startX = (float)this.getWidth() * 0.5F;
         startY = 0.0F;
         stopX = (float)this.getWidth() * 0.5F;
         stopY = (float)this.getHeight();
         if (canvas == null) {
            return;
         }

         paint = this.paint;
      }

      canvas.drawLine(startX, startY, stopX, stopY, paint);
   }

   /**
    * Nothing here requests a redraw, so the new orientation appears the next time the view is
    * drawn.
    */
   public final void setOrientation(int orientation) {
      this.orientation = orientation;
   }
}
