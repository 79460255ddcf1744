/*
 * Shows fragments in a main container under a toolbar of three buttons and a title that can be
 * swapped for a search field, and passes button clicks and search text changes to one
 * SearchActionListener. Each slide raises backStackDepth, names its back stack entry from the
 * container id and the new depth, and pushes a title. popFragment removes currentTitle, pops the
 * entry for the current depth, lowers the depth, and also hides the search field and the keyboard.
 * Each add, replace and root transaction is executed right after commit, so the new fragment is
 * attached before titles and icons change. Between onResume and onPause, a network listener shows
 * the offline view while the device is offline.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;

public class SearchBaseActivity extends BaseActivity {
    private static final String TAG = SearchBaseActivity.class.getSimpleName();
    private TextView titleView;

    protected ImageButton primaryButton;
    protected ImageButton secondaryButton;
    protected ImageButton thirdButton;


    private View searchView;
    private ImageView clearImage;
    private View mainContainer;
    private EditText searchEditText;
    private Drawable closeIcon;


    /**
     * Number of slide levels above the root; at 0 the root is showing and the primary button
     * carries the close icon.
     */
    private int backStackDepth = 0;
    /**
     * Title stack with the root at index 0 and the shown title at the end.
     */
    private ArrayList<String> titleStack = new ArrayList<String>();
    private String currentTitle;
    private String rootTitle;
    /**
     * Receives all toolbar clicks and query changes; while it is null those events are dropped.
     */
    private SearchActionListener listener;
    private FrameLayout loadingView;
    private ProgressBar loadingProgress;
    private View offlineView;

    /**
     * Logs and toggles only once offlineView has been found: online hides the view and offline
     * shows it.
     */
    private NetworkMonitor.NetworkListener networkListener = (isOnline, type, caller) -> {
        if (offlineView != null) {
            Log.d(TAG, "[onRefresh] " + isOnline + " " + type + " " + caller);
            offlineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * The primary button goes to the listener instead of being handled as back here, and
     * handleBack is not called from this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_primary:
                    onPrimaryClick();
                    break;
                case R.id.iv_secondary:
                    onSecondaryClick();
                    break;
                case R.id.iv_third:
                    onThirdClick();
                    break;
                // Clearing the text fires the text watcher, which hides this icon and reports an
                // empty query to the listener.
                case R.id.image_clear:
                    if (searchEditText != null)
                        searchEditText.setText("");
                    break;
            }
        }
    };

    /**
     * Callbacks from the toolbar and the search field; onQueryChanged receives the full text after
     * every edit, including the empty string when the field is cleared.
     */
    public interface SearchActionListener {
        void onQueryChanged(String query);

        void onSecondaryAction();

        void onPrimaryAction();

        void onThirdAction();
    }

    /**
     * At depth 0 the primary button gets closeIcon if one was set and the icon_close drawable
     * otherwise; above depth 0 it gets icon_back.
     */
    private void updateBackIcon() {
        if (null == titleStack) return;
        if (backStackDepth == 0) {
            if (closeIcon != null)
                setButtonIcon(primaryButton, closeIcon);
            else
                setButtonIcon(primaryButton, getDrawable(R.drawable.icon_close));
        } else
            setButtonIcon(primaryButton, getDrawable(R.drawable.icon_back));
    }

    private void showTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Appends the title and shows it; failures are printed, not thrown.
     */
    private void pushTitle(String title) {
        try {
            if (null == titleStack) return;
            titleStack.add(title);
            showTitle(titleStack.get(titleStack.size() - 1));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Leaves only rootTitle, which stays null until replaceRootFragment has set it.
     */
    private void resetTitleStack() {
        try {
            if (null == titleStack) return;
            titleStack.clear();
            titleStack.add(rootTitle);
            showTitle(titleStack.get(titleStack.size() - 1));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void onPrimaryClick() {
        if (null == listener) return;
        listener.onPrimaryAction();
    }

    /**
     * Removes the first entry equal to title. The size check means that emptying the stack, for
     * example removing A from [A], leaves the shown title and currentTitle unchanged instead of
     * throwing.
     */
    private void removeTitle(String title) {
        try {
            Log.d(TAG, "[removeTitle] title " + title);
            if (null == titleStack) return;
            titleStack.remove(title);
            if (titleStack.size() > 0) {
                showTitle(titleStack.get(titleStack.size() - 1));
                currentTitle = titleStack.get(titleStack.size() - 1);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void onSecondaryClick() {
        if (null == listener) return;
        listener.onSecondaryAction();
    }

    private void onThirdClick() {
        if (null == listener)
            return;
        listener.onThirdAction();
    }

    /**
     * Does nothing unless the search field, the title view and the search view were all found. It
     * always clears the text, which reports an empty query to the listener. Showing the search
     * hides the title, focuses the field and opens the keyboard, and hiding it brings the title
     * back.
     */
    public void setSearchVisible(boolean visible) {
        if (searchEditText == null) {
            return;
        }
        if (titleView == null) {
            return;
        }
        if (searchView == null) {
            return;
        }
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        searchEditText.setText("");
        if (visible) {
            searchEditText.requestFocus();
            SupportUtils.showKeyboard(getApplicationContext(), searchEditText);
        }
        titleView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds over the current fragment and runs the transaction at once, so the fragment exists
     * before the title and icon update. The entry name uses the raised depth: going from depth 0
     * to 1 gives a name ending in 1.
     */
    public void addFragmentWithSlide(int containerId, Fragment fragment, String title) {
        try {
            currentTitle = title;
            backStackDepth++;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.animator.window_slideleft_enter, R.animator.window_slideleft_exit, R.animator.window_slideright_enter, R.animator.window_slideright_exit);
            ft.add(containerId, fragment);
            ft.addToBackStack("" + containerId + backStackDepth);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
            pushTitle(title);
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Returns the fragment that the fragment manager finds in main_container, or null if it has
     * none.
     */
    public Fragment getMainFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public View getMainContainer() {
        return mainContainer;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * Returns false when there are no entries or when any step throws. Otherwise the top title and
     * entry are removed using the depth before it is lowered, so depth 2 pops the entry ending in
     * 2 and leaves depth 1; after that the search field is hidden, its text cleared and the
     * keyboard closed.
     */
    public boolean popFragment() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // This call must come before the decrement, since it builds the entry name from
                // the current depth.
                popBackStackTo(getMainContainer().getId(), false);
                backStackDepth--;
                if (backStackDepth < 0) backStackDepth = 0;
                updateBackIcon();
                setSearchVisible(false);
                SupportUtils.hideKeyboard(getApplicationContext(), searchView);
                return true;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    /**
     * Pops one level when above the root and otherwise finishes the activity; the click listener
     * here does not call it.
     */
    public void handleBack() {
        if (backStackDepth >= 1)
            popFragment();
        else
            finish();
    }

    // Back stack entries are named by container id followed by the stack depth.
    public boolean popBackStackTo(int containerId, boolean clearAll) {
        // Resets the titles to rootTitle, then pops inclusively from the depth-1 entry, which
        // removes every slide level at once.
        if (clearAll) {
            resetTitleStack();
            return getSupportFragmentManager().popBackStackImmediate(containerId + "" + 1,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // currentTitle is removed first, and the name then uses backStackDepth unchanged, so
            // callers lower it afterwards.
            removeTitle(currentTitle);
            return getSupportFragmentManager().popBackStackImmediate(containerId + "" + backStackDepth,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Depth is set to 0 and every slide level is popped with the titles reset. The container
     * content is then replaced with a fade and executed at once, before the titles are reset again
     * and the close icon is shown. Any exception is printed, and the steps after it are skipped.
     */
    public void replaceRootFragment(int containerId, Fragment fragment, String title) {
        try {
            rootTitle = title;
            backStackDepth = 0;
            popBackStackTo(containerId, true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.window_fadein, R.animator.window_fadeout, R.animator.window_fadein, R.animator.window_fadeout);
            ft.replace(containerId, fragment);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
            resetTitleStack();
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
    }

    /**
     * Only the primary button's id is handled, and the icon goes to the primaryButton field. Other
     * buttons are ignored, and the button passed must not be null.
     */
    public void setButtonIcon(ImageButton button, Drawable icon) {
        switch (button.getId()) {
            case R.id.iv_primary:
                primaryButton.setImageDrawable(icon);
                break;
        }
    }


    /**
     * Works like addFragmentWithSlide but replaces the container content; popping the entry brings
     * the replaced fragment back.
     */
    public void replaceFragmentWithSlide(int containerId, Fragment fragment, String title) {
        try {
            currentTitle = title;
            backStackDepth++;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.animator.window_slideleft_enter, R.animator.window_slideleft_exit,
                    R.animator.window_slideright_enter, R.animator.window_slideright_exit);
            ft.replace(containerId, fragment);
            ft.addToBackStack("" + containerId + backStackDepth);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
            pushTitle(title);
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Does nothing if the button was not found in the layout.
     */
    public void setSecondaryVisible(boolean visible) {
        if (secondaryButton != null) {
            secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setThirdVisible(boolean visible) {
        if (thirdButton != null) {
            thirdButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns all forwarding off.
     */
    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every view is looked up after setContentView. The three buttons and the clear icon share
     * clickListener, and a view missing from the layout makes its setOnClickListener call throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_search);
        primaryButton = (ImageButton) findViewById(R.id.iv_primary);
        secondaryButton = (ImageButton) findViewById(R.id.iv_secondary);
        offlineView = findViewById(R.id.view_status_offline);
        thirdButton = (ImageButton) findViewById(R.id.iv_third);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchEditText = (EditText) findViewById(R.id.et_search_location);
        searchView = (View) findViewById(R.id.search_view);
        clearImage = findViewById(R.id.image_clear);
        mainContainer = findViewById(R.id.main_container);
        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);
        thirdButton.setOnClickListener(clickListener);
        clearImage.setOnClickListener(clickListener);
        loadingView = findViewById(R.id.loadingView);
        loadingProgress = findViewById(R.id.pb_loading);
        // Consumes clicks so they don't reach the views underneath the loading overlay.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon shows only while there is text. Every change, including those made by
            // setSearchVisible and by the clear button, is then passed in full to the listener.
            @Override
            public void afterTextChanged(Editable s) {
                if (clearImage != null)
                    clearImage.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (null == listener) return;
                listener.onQueryChanged(s.toString());
            }
        });


    }


    /**
     * Monitoring stops here and onResume restarts it with networkListener, so offlineView only
     * changes while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NetworkMonitor.getInstance().stop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkMonitor.getInstance().start(networkListener, this);
    }
}
