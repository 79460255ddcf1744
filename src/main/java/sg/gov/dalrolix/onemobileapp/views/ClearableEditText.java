/*
 * Edit text that shows a clear icon at its right end while it is focused and holds text; releasing
 * a touch over that icon empties the text. The icon comes from the XML right drawable or from a
 * platform fallback, and it is hidden at start. The view then registers itself as its own touch
 * and focus listener and adds a text watcher, and all three toggle the same right drawable slot
 * through setClearIconVisible.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener{

    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Index 2 is the right compound drawable. It is stored here and then removed from view by
        // setClearIconVisible(false).
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null){
            int clearIconRes = android.R.drawable.presence_offline;
            clearIcon = android.os.Build.VERSION.SDK_INT
                    < android.os.Build.VERSION_CODES.LOLLIPOP
                    ? getResources().getDrawable(clearIconRes)
                    : getResources().getDrawable(clearIconRes, null);
        }
        // Bounds must be set because setCompoundDrawables draws each drawable using its own
        // bounds, which are empty by default.
        clearIcon.setBounds(0,0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        // Because the view registers itself, a later outside call to setOnTouchListener or
        // setOnFocusChangeListener would replace this handling.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only updates while focused, so text set in code on an unfocused field does not
                // reveal the icon.
                if(isFocused()){
                    setClearIconVisible(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus() && !TextUtils.isEmpty(getText()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(this.clearIcon == null){
            return false;
        }

        // The hit area is everything right of width minus right padding minus icon width; for
        // example, a width of 400, padding of 16 and an icon of 48 accept x > 336.
        boolean iconTouched = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
        // Clears only when the icon is currently shown and the finger lifts inside it. Returning
        // true consumes that release; all other events return false and reach normal editing.
        if(getCompoundDrawables()[2] != null && iconTouched && event.getAction() == MotionEvent.ACTION_UP){
            setText("");
            return true;
        }
        return false;
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]);
    }
}
