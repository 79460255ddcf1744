/*
 * Shows tabbed screens under a collapsing toolbar: a CustomViewPager of fragments built from
 * TabItems, a TabLayout tied to it, and an overlay that shows loading, server-error or offline
 * states over the content. Subclasses call setTabs to fill the pager, setActionListener to receive
 * clicks on the toolbar icons and the secondary button, and set tabSelectionListener to learn the
 * tag of each tab the user selects. setOverlayState and selectTabByTag drive the UI from outside.
 * While the activity is resumed, a NetworkMonitor listener shows or hides an offline banner. Views
 * are looked up in onCreate, which must run before the other methods use them.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.views.CustomViewPager;

public class SegmentedBaseActivity extends BaseActivity {

    private final String logTag = SegmentedBaseActivity.class.getSimpleName();

    private SegmentedTabAdapter tabAdapter;
    /**
     * Protected, so subclasses can read or drive the pager directly.
     */
    protected CustomViewPager viewPager;

    private ImageView headerImage;
    private ImageView primaryIcon;
    private ImageView secondaryIcon;
    private TextView titleView;
    private Button secondaryButton;

    private CollapsingToolbarLayout collapsingToolbar;
    private TabLayout tabLayout;

    private ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Holds one listener at a time: setActionListener replaces it, and while it is null every
     * click is ignored.
     */
    private ToolbarActionListener actionListener;

    private View statusView;

    private View overlayRoot;
    private ProgressBar progressBar;
    private View retryView;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;

    /**
     * Subclasses set this. When it is null, selecting a tab still switches the page but nothing is
     * reported.
     */
    protected TabSelectionListener tabSelectionListener;

    /**
     * Toggles the statusView banner: visible while disconnected, gone once connected; the Wi-Fi
     * and mobile flags are only logged.
     */
    private NetworkMonitor.NetworkListener refreshListener = (isConnected, isWifi, isMobile) -> {
        Log.d(logTag, "[onRefresh] " + isConnected + " " + isWifi + " " + isMobile);
        if (statusView != null) {
            statusView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // iv_secondary is the icon each screen shows or hides for its own action (the role switch), iv_primary
            // the close that every screen keeps.
            if (id == R.id.iv_secondary) {
                notifyPrimaryAction();
            } else if (id == R.id.iv_primary) {
                notifySecondaryAction();
            } else if (id == R.id.bSecondary) {
                notifyTertiaryAction();
            }
        }
    };

    private void notifyPrimaryAction() {
        if (actionListener == null) {
            return;
        }
        actionListener.onPrimaryAction();
    }

    private void notifySecondaryAction() {
        Log.d(logTag,"secondaryButtonClicked ");
        if (actionListener == null) {
            return;
        }

        actionListener.onSecondaryAction();
    }

    private void notifyTertiaryAction() {
        if (actionListener == null) {
            return;
        }

        actionListener.onThirdAction();
    }


    /**
     * Builds a new adapter from the current tabs and drops the previous one. viewPager is looked
     * up in onCreate, so setTabs before onCreate throws a NullPointerException.
     */
    private void setupAdapter() {

        // 1: only the current fragment is resumed
        tabAdapter = new SegmentedTabAdapter(this.getSupportFragmentManager(), 1);

        if (tabAdapter != null) {
            for (TabItem item : tabs) {
                tabAdapter.addTab(item.fragment, item.title);
            }
        }

        viewPager.setAdapter(tabAdapter);
    }

    /**
     * Sets the overlay for the activity
     *
     * @param state -
     *              <p>0 : Hidden</p>
     *              <p>1 : Loading</p>
     *              <p>2 : Cannot connect to server</p>
     *              <p>3 : No Connection</p>
     *              <p>Any other value will be ignored</p>
     */
    public void setOverlayState(int state) {

        switch (state) {
            case 0:
                // Hides only the root. The children keep their last visibility until the next
                // visible state sets them again.
                overlayRoot.setVisibility(View.GONE);
                break;
            case 1:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);

                // States 2 and 3 reuse the same no-data block, swapping its image and both texts.
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.cant_connect));
                noDataText.setText(getString(R.string.problem_connecting_to_server));
                // Retry appears only once five minutes have passed since the last sync. If the
                // last sync was 3 minutes ago, last sync plus 5 minutes is still ahead of now and
                // the button stays hidden; at 6 minutes it shows. At exactly 5 minutes it stays
                // hidden because the comparison is strict.
                long lastSync = LocalStorage.getLastSyncTime();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastSync);
                cal.add(Calendar.MINUTE, 5);
                retryView.setVisibility(cal.getTimeInMillis() < new Date().getTime() ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);

                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.no_internet_connection));
                noDataText.setText(getString(R.string.please_check_your_connection_short));

                // The offline state never offers retry.
                retryView.setVisibility(View.INVISIBLE);
                break;
        }

    }

    protected void setHeaderBackground(int resourceId) {
        if (headerImage != null)
            headerImage.setBackground(getResources().getDrawable(resourceId));
    }

    protected void setTitleText(String title) {
        if (titleView == null)
            return;
        titleView.setText(title);
    }


    /**
     * Calls setCurrentItem for every tab whose tag matches the argument ignoring case, so with
     * duplicate tags the last match wins, and with no match the page stays as it is. Every TabItem
     * needs a non-null tag or equalsIgnoreCase throws, while a null argument simply matches
     * nothing. scroll selects a smooth scroll.
     */
    public void selectTabByTag(String tag, boolean scroll) {
        Log.d(logTag, "[setCurrentItem]");
        if (viewPager == null || tabs == null) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equalsIgnoreCase(tag)) {
                viewPager.setCurrentItem(i,scroll);
            }
        }

    }

    protected void setTabs(ArrayList<TabItem> tabs) {
        // The copy keeps later changes to the caller's list away from the pager; the Fragment
        // objects are shared.
        this.tabs = new ArrayList<>(tabs);
        setupAdapter();
    }

    public void setActionListener(ToolbarActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected void setOffscreenPageLimit(int offscreenPageLimit) {

        // Before onCreate has set viewPager, the call does nothing; onCreate itself sets the limit
        // to 1.
        if (viewPager == null) {
            return;
        }

        viewPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    public void setSecondaryButtonVisible(boolean visible) {
        if (secondaryButton != null) {
            // GONE frees the button's space, unlike the secondary icon, which turns INVISIBLE and
            // keeps its space.
            secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSecondaryIconVisible(boolean visible) {
        if (secondaryIcon != null) {
            secondaryIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segmented_base);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        statusView = findViewById(R.id.view_status);
        headerImage = (ImageView) findViewById(R.id.htab_header);
        primaryIcon = (ImageView) findViewById(R.id.iv_primary);
        secondaryIcon = (ImageView) findViewById(R.id.iv_secondary);
        secondaryButton = (Button) findViewById(R.id.bSecondary);
        overlayRoot = (View) findViewById(R.id.clOverlayRoot);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        retryView = (View) findViewById(R.id.bRetry);
        noDataView = (View) findViewById(R.id.clNoData);
        errorImage = (ImageView) findViewById(R.id.ivError);
        noDataTitle = (TextView) findViewById(R.id.tNoDataTitle);
        noDataText = (TextView) findViewById(R.id.tNoData);

        // All three clickables share clickListener, which tells them apart by view id.
        primaryIcon.setOnClickListener(clickListener);
        secondaryIcon.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);

        viewPager = (CustomViewPager) findViewById(R.id.htab_viewpager);
        viewPager.setPagingEnabled(false);
        // Keeps the pages on each side of the current one created; with behavior 1 in
        // setupAdapter, only the current page is resumed.
        viewPager.setOffscreenPageLimit(1);

        // Starts with the overlay hidden; this relies on the overlay views having been found just
        // above.
        setOverlayState(0);//Hidden
        setupAdapter();

        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        // setupAdapter ran first, so setupWithViewPager has an adapter whose page titles become
        // the tabs; tabs is still empty at this point.
        tabLayout.setupWithViewPager(viewPager);

        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_hotelaccomms_empty);

            // Palette is computed off the main thread and the listener runs later. A vibrant
            // swatch turns the toolbar and both scrims white; otherwise they keep their layout
            // colours.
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
            // If decoding or palette setup throws, only the two scrims are set to white; the
            // toolbar background stays as laid out.
            Log.e(logTag, "onCreate: failed to create bitmap from background", e.fillInStackTrace());
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.white));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.white));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tag is read from tabs at the tab's position, which lines up because the
                // adapter was built from tabs in order. The listener's parameter is named title,
                // but it receives this tag.
                viewPager.setCurrentItem(tab.getPosition());
                if (tabSelectionListener != null)
                    tabSelectionListener.onTabSelected(tabs.get(tab.getPosition()).tag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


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
        // unregister takes only the activity that onResume passed to register with the listener,
        // so banner updates stop while the activity is paused.
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkMonitor.getInstance().register(refreshListener, this);
    }

    /**
     * Keeps fragments and titles in parallel lists that addTab fills together, so the same index
     * gives a page and its title. Positions outside the lists throw IndexOutOfBoundsException.
     */
    private static class SegmentedTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SegmentedTabAdapter(FragmentManager fm, int behavior) {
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

    /**
     * onTabSelected receives the selected TabItem's tag, whatever the parameter is called.
     */
    public interface TabSelectionListener {
        void onTabSelected(String title);
    }
}
