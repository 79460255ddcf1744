/*
 * Hosts fragments in a main container under a toolbar that has a primary button, a secondary
 * button and a title, and keeps a title stack and a depth counter in step with the fragment back
 * stack. Each slide transaction raises backStackDepth, names its back stack entry from the
 * container id and the new depth, and pushes its title. popFragment undoes the top level by
 * removing currentTitle and popping the entry named with the depth before it is lowered.
 * replaceRootFragment clears every level and sets a new root title. The primary button shows a
 * close icon at depth 0 and a back icon above it, and a press pops one level or closes the
 * activity.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.model.CloseableActivity;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Subclasses get protected overlay, progress and no-data views, which are looked up in onCreate
 * and so stay null until super.onCreate has run.
 */
public abstract class BaseStandardActivity extends BaseActivity implements CloseableActivity {
    private static final String TAG = BaseStandardActivity.class.getSimpleName();

    private ImageButton primaryButton;
    private ImageButton secondaryButton;
    private TextView titleView;
    private View mainContainer;

    protected View overlayView;
    protected View progressView;
    protected View noDataView;
    protected Button retryButton;
    protected ImageView errorImage;
    protected TextView noDataTitleView;
    protected TextView noDataText;
    private View statusView;
    private Drawable closeIcon;

    /**
     * Number of slide levels above the root fragment, where 0 means the root is showing. It picks
     * the toolbar icon and also the name of the entry that popFragment removes, so a change made
     * outside these methods makes later pops look up a different name.
     */
    public int backStackDepth = 0;
    /**
     * Holds titles from the root at index 0 to the shown title at the end, and after a reset holds
     * only rootTitle.
     */
    private ArrayList<String> titleStack = new ArrayList<String>();
    /**
     * Title of the most recently pushed level. popBackStackTo removes this entry from titleStack,
     * and removeTitle then moves it to the new top.
     */
    private String currentTitle;
    private String rootTitle;

    /**
     * Runs while the activity is resumed: a true status hides the status view and a false one
     * shows it.
     */
    private NetworkMonitor.NetworkListener networkListener = (status, type, caller) -> {
        Log.d(TAG, "[onRefresh] " + status + " " + type + " " + caller);
        if (statusView != null)
            statusView.setVisibility(status ? View.GONE : View.VISIBLE);
    };

    /**
     * Only the primary button has a case, so clicks on the secondary button, which shares this
     * listener, match nothing and do nothing.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {

            case R.id.iv_primary:
                handleBack();
                break;
        }
    };


    private void pushTitle(String title) {
        if (null == titleStack) return;
        titleStack.add(title);
        showTitle(titleStack.get(titleStack.size() - 1));
    }

    /**
     * Leaves exactly one entry, rootTitle, and shows it; rootTitle stays null until
     * replaceRootFragment has set it.
     */
    private void resetTitleStack() {
        if (null == titleStack) return;
        titleStack.clear();
        titleStack.add(rootTitle);
        showTitle(titleStack.get(titleStack.size() - 1));
    }

    /**
     * Above the root this pops one level; at the root it calls onClose, which finishes the
     * activity unless a subclass overrides it.
     */
    private void handleBack() {
        if (backStackDepth >= 1)
            popFragment();
        else
            onClose();
    }

    /**
     * Removes the first entry equal to title and shows the new top, which becomes currentTitle.
     * At least one entry must remain, since the top is read without a size check.
     */
    private void removeTitle(String title) {
        if (null == titleStack) return;
        titleStack.remove(title);
        showTitle(titleStack.get(titleStack.size() - 1));
        currentTitle = titleStack.get(titleStack.size() - 1);
    }

    /**
     * At depth 0 the primary button gets closeIcon if setCloseIcon supplied one and the default
     * close drawable otherwise; at any other depth it gets the back drawable.
     */
    private void updateBackIcon() {
        if (null == titleStack) return;
        if (backStackDepth == 0) {
            if (closeIcon != null)
                setButtonIcon(primaryButton, closeIcon);
            else
                setButtonIcon(primaryButton, getDrawable(R.drawable.ic_close));
        } else
            setButtonIcon(primaryButton, getDrawable(R.drawable.icon_back));
    }

    private void showTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public View getMainContainer() {
        return mainContainer;
    }

    public ImageButton getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * Example: after a root titled A and slides to B and then C, depth is 2, titles are [A, B, C]
     * and the entry names end in 1 and 2. One pop removes C, pops the entry ending in 2 and lowers
     * depth to 1, leaving [A, B] and a back icon; a second pop leaves [A] at depth 0 with the
     * close icon. Returns false and changes nothing when the fragment manager holds no entries.
     */
    public boolean popFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // This call must come before the decrement, because it builds the entry name from the
            // current depth.
            popBackStackTo(getMainContainer().getId(), false);
            backStackDepth--;
            // Clamps at 0 for the case where the fragment manager has entries while depth is
            // already 0.
            if (backStackDepth < 0) backStackDepth = 0;
            updateBackIcon();
            return true;
        }
        return false;
    }

    /**
     * Depth is set to 0, then popBackStackTo with clearAll pops every slide level and resets the
     * titles to the new root, before the new fragment replaces the container content with fade
     * animations. Any exception is printed, and the steps after it are skipped.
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
            resetTitleStack();
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    // Back stack entries are named by container id followed by the stack depth.
    public boolean popBackStackTo(int containerId, boolean clearAll) {
        // Popping inclusively from the entry named with depth 1 removes that entry and every entry
        // added after it, so all slide levels go at once.
        if (clearAll) {
            resetTitleStack();
            return getSupportFragmentManager().popBackStackImmediate(containerId + "" + 1,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // The title is removed before the pop, and the name uses backStackDepth as it stands,
            // so callers lower the depth afterwards.
            removeTitle(currentTitle);
            return getSupportFragmentManager().popBackStackImmediate(containerId + "" + backStackDepth,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    /**
     * Adds on top of the current content instead of replacing it, so the lower fragment stays in
     * the container underneath.
     */
    public void addFragmentWithSlide(int containerId, Fragment fragment, String title) {
        try {
            currentTitle = title;
            backStackDepth++;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.animator.window_slideleft_enter, R.animator.window_slideleft_exit,
                    R.animator.window_slideright_enter, R.animator.window_slideright_exit);
            ft.add(containerId, fragment);
            // For a depth that is now 3, the name is the container id's digits followed by 3,
            // which is the same name popBackStackTo builds while depth is 3.
            ft.addToBackStack("" + containerId + backStackDepth);
            ft.commit();
            pushTitle(title);
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
    }

    /**
     * The given button's id is used only to pick a field, and the icon is set on that field. Any
     * other id is ignored, and the button passed must not be null.
     */
    public void setButtonIcon(ImageButton button, Drawable icon) {
        switch (button.getId()) {
            case R.id.iv_primary:
                primaryButton.setImageDrawable(icon);
                break;
            case R.id.iv_secondary:
                secondaryButton.setImageDrawable(icon);
                break;
        }
    }


    /**
     * Follows the same steps as addFragmentWithSlide, but replaces the container's current
     * fragment; popping the entry brings the replaced fragment back.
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
            pushTitle(title);
            updateBackIcon();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    /**
     * Views are looked up only after setContentView, and the primary and secondary buttons share
     * clickListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard);
        primaryButton = findViewById(R.id.iv_primary);
        secondaryButton = findViewById(R.id.iv_secondary);
        titleView = findViewById(R.id.tv_title);
        mainContainer = findViewById(R.id.main_container);
        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);
        statusView = findViewById(R.id.view_status);

        overlayView = findViewById(R.id.clOverlayRoot);
        progressView = findViewById(R.id.pbProgress);
        noDataView = findViewById(R.id.clNoData);
        retryButton = findViewById(R.id.bRetry);
        errorImage = findViewById(R.id.ivError);
        noDataTitleView = findViewById(R.id.tNoDataTitle);
        noDataText = findViewById(R.id.tNoData);
    }

    /**
     * Monitoring stops here and restarts in onResume, so the status view only changes while the
     * activity is in the foreground.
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
