/*
 * Linear layout manager whose smooth scroll speed depends on how far the target is from the first
 * visible item. Far targets are first jumped to 15 items away, then scrolled quickly, so long
 * scrolls stay short.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    // Milliseconds per inch used by the smooth scroller
    private float scrollSpeed;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The distance is signed: positive when the target lies after the first visible item,
        // negative when it lies before it.
        int distance = position - findFirstVisibleItemPosition();

        float direction = Math.signum(distance);
        distance = Math.abs(distance);

        if (distance == 0) {
            scrollSpeed = 300f;
        } else if (distance < 15) {
            // Integer division sets the speed in milliseconds per inch: distance 1 gives 300, 4
            // gives 75 and 14 gives 21, so nearer targets move more slowly.
            scrollSpeed = 300 / distance;
        } else {
            // For example, with item 0 first visible and a target of 40, the list jumps to item 25
            // and then smooth scrolls the last 15 items at 20 ms per inch.
            scrollToPositionWithOffset((int) (position - direction * 15), 0); // scroll to near
            scrollSpeed = 20f;
        }

        PositionScroller scroller = new PositionScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected SmoothScrollLinearLayoutManager(){
        super(null);
    }

    private class PositionScroller extends LinearSmoothScroller {
        PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // -1 snaps to the start, so the target item ends aligned with the top edge.
            return -1;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Dividing milliseconds per inch by the screen dpi gives milliseconds per pixel; for
            // example, 300 at 480 dpi gives 0.625.
            return scrollSpeed / displayMetrics.densityDpi;
        }
    }
}
