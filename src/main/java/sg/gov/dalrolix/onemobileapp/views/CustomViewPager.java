/*
 * View pager that can be stopped from paging and that reports swipes past its ends. While paging
 * is enabled, onInterceptTouchEvent records the x of each down event. On the first or last page,
 * onTouchEvent compares the release x against it to fire the first-page or last-page callback. On
 * every release it also reports the current page title and index.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, interception returns false and leaves gestures to the children; onTouchEvent is
     * unchanged and still runs for any event it receives.
     */
    private boolean pagingEnabled = true;

    public interface SwipeOutListener {
        void onSwipeOut(String fragmentTag, int pageIndex);
        void onFirstPageSwipe();
        void onLastPageSwipe();
    }

    SwipeOutListener swipeOutListener;
    /**
     * Set on each intercepted down event and reset to 0 while a middle page is shown.
     */
    float touchStartX;

    private void notifySwipeOut(String fragmentTag, int pageIndex){
        if(swipeOutListener != null){
            swipeOutListener.onSwipeOut(fragmentTag, pageIndex);
        }
    }

    private void notifyEndSwipe(){
        if(swipeOutListener != null){
            swipeOutListener.onLastPageSwipe();
        }
    }

    private void notifyStartSwipe(){
        if(swipeOutListener != null){
            swipeOutListener.onFirstPageSwipe();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(this.pagingEnabled){
            // In order to perform swipe-out
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN){
                this.touchStartX = event.getX();
            }
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();

        // For example, on page 0 a finger that goes down at x 100 and lifts at x 300 moves right
        // and fires onFirstPageSwipe. On the last page, a release left of the start fires
        // onLastPageSwipe. With a single page both checks can fire for the same release.
        if(this.getCurrentItem() == 0 || this.getCurrentItem() == (this.getAdapter().getCount() - 1)){
            int action1 = event.getAction() & MotionEvent.ACTION_MASK;
            if (action1 == MotionEvent.ACTION_UP) {
                // Check first page
                if(this.getCurrentItem() == 0 && x > touchStartX){
                    notifyStartSwipe();
                }
                // Check last page
                if( this.getCurrentItem() == (this.getAdapter().getCount() - 1) && x < touchStartX){
                    notifyEndSwipe();
                }
            }
        }else {
            touchStartX = 0;
        }

        // Runs on every release on any page. The adapter must return a non-null title for the
        // current page, because toString is called on it.
        if(action == MotionEvent.ACTION_UP){
            notifySwipeOut(this.getAdapter().getPageTitle(this.getCurrentItem()).toString(), this.getCurrentItem());
        }

        return super.onTouchEvent(event);
    }

    public void setOnSwipeOutListener(SwipeOutListener listener){
        this.swipeOutListener = listener;
    }

    public void setPagingEnabled(boolean enabled){
        pagingEnabled = enabled;
    }
}
