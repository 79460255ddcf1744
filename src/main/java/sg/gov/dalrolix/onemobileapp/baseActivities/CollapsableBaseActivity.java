/*
 * Shows screens in a collapsing-toolbar layout with two ways to display content: a CustomViewPager
 * filled from TabItems, and a container that fragments are pushed onto and popped off through the
 * fragment back stack. Subclasses call setTabs to fill the pager, and pushFragment, popFragment
 * and popToEntry to move between screens. The three navigation methods share backStackDepth, and
 * its value forms each back stack entry name, so pushes and pops need to go through them. Toolbar
 * icon clicks go to every registered ToolbarActionListener. While the activity is resumed, a
 * NetworkMonitor listener shows or hides an offline banner.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.views.CustomViewPager;

public class CollapsableBaseActivity extends BaseActivity {

    private final String logTag = CollapsableBaseActivity.class
            .getSimpleName();

    /**
     * A new instance replaces this on every setupAdapter call: once from onCreate with no tabs,
     * and again from each setTabs.
     */
    private CollapsableTabAdapter pagerAdapter;
    private CustomViewPager viewPager;


    private ImageView headerImage;
    private ImageView primaryIcon;
    private ImageView secondaryIcon;
    private TextView titleView;

    private EditText searchEditText;
    private View searchView;
    private ImageView clearImage;
    private FrameLayout loadingView;
    private ProgressBar loadingProgress;
    private View mainContainer;

    /**
     * setupAdapter reads this only when it builds the adapter, so changing the list afterwards
     * does not change the pages.
     */
    private ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Every listener added here receives each toolbar action, in the order it was added. A
     * listener added twice is called twice, and this class never removes one.
     */
    private List<ToolbarActionListener> actionListeners = new ArrayList<>();
    /**
     * Counts pushes not yet popped through popFragment or popToEntry. It is part of each back
     * stack entry name, so it must stay in step with the entries pushed here.
     */
    private int backStackDepth = 0;

    /**
     * setSearchShown sets this even when the search views are missing, so isSearchShown reports
     * the last request rather than what is on screen.
     */
    private boolean searchShown = false;

    private View statusView;

    private View overlayRoot;
    private ProgressBar progressBar;
    private View retryView;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;

    /**
     * Shows the statusView banner while there is no connection and hides it once connected; the
     * Wi-Fi and mobile flags are only logged. It is registered in onResume and unregistered in
     * onPause.
     */
    private NetworkMonitor.NetworkListener refreshListener = (isConnected, isWifi, isMobile) -> {
        Log.d(logTag, "[onRefresh] " + isConnected + " " + isWifi + " " + isMobile);
        if(statusView != null) {
            statusView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // iv_secondary is the icon each screen shows or hides for its own action (delete a draft), iv_primary
            // the close that every screen keeps.
            if(id == R.id.iv_secondary) {
                notifyPrimaryAction();
            } else if(id == R.id.iv_primary) {
                notifySecondaryAction();
            }
        }
    };

    private void notifyPrimaryAction() {
        if(actionListeners == null) {
            return;
        }
        for(ToolbarActionListener actionListener : actionListeners) {
            actionListener.onPrimaryAction();
        }
    }

    private void notifySecondaryAction() {
        if(actionListeners == null) {
            return;
        }

        for(ToolbarActionListener actionListener : actionListeners) {
            actionListener.onSecondaryAction();
        }
    }

    /**
     * Builds a fresh adapter from the current tabs and attaches it, dropping the previous one.
     * viewPager is looked up in onCreate, so calling this (or setTabs) before onCreate throws a
     * NullPointerException.
     */
    private void setupAdapter() {

        // 1: only the current fragment is resumed
        pagerAdapter = new CollapsableTabAdapter(this.getSupportFragmentManager(), 1);

        if(pagerAdapter != null) {
            for(TabItem item : tabs) {
                pagerAdapter.addTab(item.fragment, item.title);
            }
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * <p>Method for pushing fragments created into the</p>
     * <p>collapsable activity.</p>
     * @param fragment - Created fragment
     */
    public void pushFragment(Fragment fragment) {

        try {
            // The counter goes up before the transaction is built, so the entry name carries the
            // new depth; the first push is depth 1.
            backStackDepth++;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The first two animations play for this push, and the second pair plays when the
            // entry is popped.
            transaction.setCustomAnimations(R.animator.window_slideleft_enter,
                    R.animator.window_slideleft_exit,
                    R.animator.window_slideright_enter,
                    R.animator.window_slideright_exit);
            // add, unlike replace, keeps the fragments already in the container beneath the new
            // one, and popping the entry removes only the fragment added here.
            transaction.add(mainContainer.getId(), fragment);
            // The name is the container id followed by the depth: container 2131 at depth 2 gives
            // "21312", which popToEntry rebuilds to find this entry. commit is asynchronous, so
            // the entry exists only once the transaction has run.
            transaction.addToBackStack(""+mainContainer.getId()+backStackDepth);
            transaction.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void addActionListener(ToolbarActionListener actionListener) {
        actionListeners.add(actionListener);
    }

    /**
     * <p>Pops a fragment</p>
     * <p>from the back stack.</p>
     * @return <code>true</code> if there is a fragment handled,</br>
     * otherwise <code>false</code>
     */
    public boolean popFragment() {
        Log.d(logTag , "stack count " + getSupportFragmentManager().getBackStackEntryCount());
        // The count covers every entry in the fragment manager's back stack, not only the ones
        // pushFragment named.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // This has to run before the decrement, because it looks up the name built from the
            // current depth, which is the top entry. After pushes "21311" and "21312", it pops
            // "21312" and the depth drops to 1.
            popToEntry(mainContainer.getId(), false);

            backStackDepth--;
            // Clamped so that popping entries that pushFragment did not count cannot drive the
            // depth below zero.
            if(backStackDepth < 0) {
                backStackDepth = 0;
            }

            // Closes any open search after each pop, which also clears the search text and shows
            // the title again.
            setSearchShown(false);
            return true;
        } else {
            return false;
        }
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    /**
     * Pops the backstack up till the desired entry point.
     * @param entry The container id whose back stack entries are looked up by name.
     * <p><code>The named entry and all entries above it are removed.</code></p>
     * @param inclusive If <code>true</code>, pops back to depth 0, before the first push. Otherwise to the entry at the current depth.
     * @return True if a fragment was popped, <code>false</code> otherwise
     */
    public boolean popToEntry(int entry, boolean inclusive) {

        boolean result = false;

        if(inclusive) {
            // Uses the suffix "1" of the first push, e.g. "21311" for container 2131.
            // POP_BACK_STACK_INCLUSIVE removes that entry and everything above it, so the depth
            // is back to 0. If no entry has that name, nothing is popped and false is returned.
            result = getSupportFragmentManager().popBackStackImmediate(""+entry+ "1", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackDepth = 0;
        } else {
            // Pops the entry named with the current depth and everything above it, but leaves
            // backStackDepth unchanged. popFragment lowers it afterwards, so direct callers must
            // keep it in step themselves. If no entry has that name, nothing is popped and false
            // is returned.
            result = getSupportFragmentManager().popBackStackImmediate(""+entry+ backStackDepth, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        return result;
    }

    /**
     * Sets the drawable as the header view's background, not its image content. Nothing happens
     * when the header view was not found.
     */
    protected void setHeaderBackground(int resourceId) {
        if(headerImage != null)
            headerImage.setBackground(getResources().getDrawable(resourceId));
    }

    protected void setTabs(ArrayList<TabItem> tabs) {
        // The copy keeps later changes to the caller's list out of the pager; the Fragment objects
        // themselves are shared.
        this.tabs = new ArrayList<>(tabs);
        setupAdapter();
    }

    public void setSecondaryIconVisible(boolean visible) {
        if(secondaryIcon != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the toolbar, so the other
            // toolbar views do not shift.
            secondaryIcon.setVisibility(visible ? View.VISIBLE :View.INVISIBLE);
        }
    }

    protected void setTitleText(String title) {
        if(titleView == null)
            return;
        titleView.setText(title);
    }

    public void setSearchShown(boolean show) {
        searchShown = show;

        // If any of the three views is missing, only the flag changes.
        if(searchEditText == null || titleView == null || searchView == null) {
            return;
        }
        searchView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is cleared on both show and hide, so each search opens empty.
        searchEditText.setText("");
        if(show) {
            searchEditText.requestFocus();
        }
        // The title and the search field swap places: the title is hidden exactly while the search
        // is shown.
        titleView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide the ids looked up below. primaryIcon, secondaryIcon, the
        // toolbar and the pager are used right away, so if one of them is missing, this method
        // throws.
        setContentView(R.layout.activity_collapse_base);

        searchEditText = findViewById(R.id.et_search_location);
        searchView = findViewById(R.id.search_view);
        statusView = findViewById(R.id.view_status);
        clearImage = findViewById(R.id.image_clear);
        loadingView = findViewById(R.id.loadingView);
        loadingProgress = findViewById(R.id.pb_loading);
        mainContainer = findViewById(R.id.main_container);
        headerImage = (ImageView) findViewById(R.id.htab_header);
        primaryIcon = (ImageView) findViewById(R.id.iv_primary);
        secondaryIcon = (ImageView) findViewById(R.id.iv_secondary);
        // Both icons share clickListener, which tells them apart by view id.
        primaryIcon.setOnClickListener(clickListener);
        secondaryIcon.setOnClickListener(clickListener);
        overlayRoot = (View) findViewById(R.id.clOverlayRoot);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        retryView = (View) findViewById(R.id.bRetry);
        noDataView = (View) findViewById(R.id.clNoData);
        errorImage = (ImageView) findViewById(R.id.ivError);
        noDataTitle = (TextView) findViewById(R.id.tNoDataTitle);
        noDataText = (TextView) findViewById(R.id.tNoData);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is turned off; titleView inside the toolbar shows the title
        // instead, through setTitleText and setSearchShown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        viewPager = (CustomViewPager) findViewById(R.id.htab_viewpager);
        viewPager.setPagingEnabled(false);

        // Runs while tabs is still empty, so the pager has no pages until a subclass calls
        // setTabs.
        setupAdapter();

        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_hotelaccomms_empty);
            // generate computes the palette off the main thread and calls the listener later. With
            // a vibrant swatch, the toolbar background and both scrims turn white; without one,
            // they keep their layout colours.
            Palette.from(bitmap)
                            .generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    Log.d(logTag, "onGenerated");
                                    Palette.Swatch swatch = palette.getVibrantSwatch();
                                    if (swatch != null) {
                                        collapsingToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                                        collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.white));
                                        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
                                    }
                                }
                            });
        } catch (Exception e) {
            // If decoding or palette setup throws, only the two scrims are set to white directly;
            // the toolbar background keeps its layout colour.
            Log.e(logTag, "onCreate: failed to create bitmap from background", e.fillInStackTrace());
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.white));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.white));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar carries no menu actions.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // register in onResume receives the listener and this activity, while unregister receives
        // only the activity. This limits banner updates to the time the activity is resumed.
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkMonitor.getInstance().register(refreshListener,this);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addTab fills together, so index i in
     * one matches index i in the other. Positions outside the lists throw
     * IndexOutOfBoundsException.
     */
    private static class CollapsableTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public CollapsableTabAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
