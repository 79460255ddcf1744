/*
 * Shows a swipeable ViewPager2 with up to two history pages: one served by a LeaveHistoryFragment
 * and one by an OverseasTravelHistoryFragment. configureTabs decides which pages exist by
 * rebuilding the shared fragments list, shows or hides the two tab headers, and then tells
 * TabPagerAdapter to reread that list. The adapter serves pages and stable ids straight from the
 * list. Tab clicks and page swipes both end in highlightTab, which restyles the headers, and page
 * changes also log an analytics event. View lookups go through a per-id cache that is emptied in
 * onDestroyView.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.OverseasTravelHistoryFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public final class LeavePtlsHistoryFragment extends Fragment {
    /**
     * With leaveEnabled true and ptlsEnabled false by default, onViewCreated shows only the leave
     * page until configureTabs is called with other flags.
     */
    private boolean leaveEnabled = true;
    private boolean ptlsEnabled;

    /**
     * Ordered page list shared with TabPagerAdapter; the index in this list is the pager position.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Kept across configureTabs calls so that re-enabling a page reuses the same instance.
     * getItemId also compares against this field to tell the pages apart.
     */
    private LeaveHistoryFragment leaveFragment;
    private OverseasTravelHistoryFragment travelFragment;

    private TabPagerAdapter pagerAdapter;
    /**
     * Raw map from boxed view id to the found View, created lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Position 0 styles tLeave as selected and tPtls as unselected; any other position does the
     * reverse. Both headers must be findable, because a null lookup fails the check below.
     */
    private void highlightTab(int position) {
        // Styles the first tab as selected and the second as unselected
        Function2<TextView, TextView, Unit> toggle
                = new Function2<TextView, TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView, TextView textView2) {
                applyTabStyles(textView, textView2);
                return Unit.INSTANCE;
            }

            public final void applyTabStyles(TextView t1, TextView t2) {
                Intrinsics.checkNotNullParameter(t1, "t1");
                Intrinsics.checkNotNullParameter(t2, "t2");
                t1.setTypeface(Typeface.DEFAULT_BOLD);
                t2.setTypeface(Typeface.DEFAULT);

                // getContext is null once the fragment is detached, and that case throws here, so
                // the styling must only run while attached.
                Context ct1 = getContext();
                if (ct1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                t1.setBackground(ContextCompat.getDrawable(ct1, R.drawable.box_light_blue));

                Context ct2 = getContext();
                if (ct2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                t2.setBackground(ContextCompat.getDrawable(ct2, R.drawable.box_white_grey));
            }
        };

        if (position == 0) {
            // findCachedView returns null when the fragment has no view, and the not-null check
            // then throws, so highlightTab requires a created view.
            TextView tLeave = (TextView) findCachedView(ViewIds.tLeave);
            Intrinsics.checkNotNullExpressionValue(tLeave, "tLeave");

            TextView tPtls = (TextView) findCachedView(ViewIds.tPtls);
            Intrinsics.checkNotNullExpressionValue(tPtls, "tPtls");

            toggle.invoke(tLeave, tPtls);
        } else {
            TextView tPtls = (TextView) findCachedView(ViewIds.tPtls);
            Intrinsics.checkNotNullExpressionValue(tPtls, "tPtls");

            TextView tLeave = (TextView) findCachedView(ViewIds.tLeave);
            Intrinsics.checkNotNullExpressionValue(tLeave, "tLeave");

            toggle.invoke(tPtls, tLeave);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_leave_ptls_history, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity baseActivity = null;
        FragmentActivity activity = this.getActivity();
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }

        if (baseActivity != null && this.isAdded()) {
            AppUtils.logScreenView(baseActivity, "LeavePTLS_History");
        }

    }

    /**
     * Called from onDestroyView so that, after the view is re-created, lookups do not return views
     * from the destroyed hierarchy.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null reads the same as a missing entry, so an id absent from the layout is
        // searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed, this returns null and caches
            // nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Returns the live list itself, which is the adapter's backing data, so changes to it change
     * the pager.
     */
    public final List<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created before configureTabs so that its notifyDataSetChanged reaches the
        // pager. Calling configureTabs here reapplies the stored flags to the freshly inflated
        // headers.
        pagerAdapter = new TabPagerAdapter();
        ViewPager2 viewpager2 = (ViewPager2) findCachedView(ViewIds.vpHistory);
        viewpager2.setAdapter(pagerAdapter);
        ViewPager2 viewpager2_2 = (ViewPager2) findCachedView(ViewIds.vpHistory);
        // An offscreen limit of 1 keeps the neighbouring page alive, so with two pages both stay
        // created.
        viewpager2_2.setOffscreenPageLimit(1);
        ((ViewPager2) findCachedView(ViewIds.vpHistory)).registerOnPageChangeCallback(new PageChangeListener());
        configureTabs(leaveEnabled, ptlsEnabled);
    }

    /**
     * Safe to call before the view exists: header lookups return null and are skipped, while the
     * flags and list are still updated for onViewCreated to reapply.
     */
    public final void configureTabs(boolean leaveEnabled, boolean ptlsEnabled) {
        this.leaveEnabled = leaveEnabled;
        this.ptlsEnabled = ptlsEnabled;
        // Clearing and re-adding in this order keeps the leave page at index 0 whenever it is
        // enabled.
        fragments.clear();

        if (leaveEnabled) {
            if (leaveFragment != null) {
                if (leaveFragment != null) {
                    fragments.add(leaveFragment);
                }
            } else {
                leaveFragment = new LeaveHistoryFragment();
                fragments.add(leaveFragment);
            }

            TextView textView = (TextView) findCachedView(ViewIds.tLeave);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            TextView textView1 = (TextView) findCachedView(ViewIds.tLeave);
            if (textView1 != null) {
                textView1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ((ViewPager2) findCachedView(ViewIds.vpHistory)).setCurrentItem(0, true);
                                highlightTab(0);
                            }
                        });
            }

        } else {
            TextView textView = (TextView) findCachedView(ViewIds.tLeave);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
        if (ptlsEnabled) {
            if (travelFragment != null) {
                if (travelFragment != null) {
                    fragments.add(travelFragment);
                }
            } else {
                travelFragment = new OverseasTravelHistoryFragment();
                fragments.add(travelFragment);
            }

            TextView textView = (TextView) findCachedView(ViewIds.tPtls);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            TextView textView1 = (TextView) findCachedView(ViewIds.tPtls);
            if (textView1 != null) {
                textView1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ((ViewPager2) findCachedView(ViewIds.vpHistory)).setCurrentItem(1, true);
                                highlightTab(1);
                            }
                        });
            }
        } else {
            TextView textView = (TextView) findCachedView(ViewIds.tPtls);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        // The tab headers are only shown when both pages are present
        if (fragments.size() != 2) {
            TextView textView = (TextView) findCachedView(ViewIds.tLeave);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            TextView textView1 = (TextView) findCachedView(ViewIds.tPtls);
            if (textView1 != null) {
                textView1.setVisibility(View.GONE);
            }
        }

        // pagerAdapter is still null if configureTabs runs before onViewCreated. In that case the
        // new adapter reads the list when it is created.
        RecyclerView.Adapter adapter = pagerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only "leave" and "ptls" trigger anything; other strings are ignored, and nothing happens if
     * the matching page fragment has not been created yet.
     */
    public final void refreshModule(String moduleName) {
        Intrinsics.checkNotNullParameter(moduleName, "module");
        if (Intrinsics.areEqual(moduleName, "leave")) {
            LeaveHistoryFragment leaveFragment = this.leaveFragment;
            if (leaveFragment != null) {
                leaveFragment.refreshHistory(false);
            }
        } else if (Intrinsics.areEqual(moduleName, "ptls")) {
            OverseasTravelHistoryFragment travelFragment = this.travelFragment;
            if (travelFragment != null) {
                travelFragment.refreshHistory(false);
            }
        }

    }

    /**
     * Runs for both swipes and setCurrentItem calls, so a tab click ends up calling highlightTab
     * twice with the same position.
     */
    public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (position == 0) {
                BaseActivity baseActivity = null;
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) activity;
                }

                AppUtils.logAnalyticsEvent(baseActivity, "Leave_History");
            } else if (position == 1) {
                BaseActivity baseActivity = null;
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) activity;
                }

                AppUtils.logAnalyticsEvent(baseActivity, "PTLS_History");
            }
            highlightTab(position);
        }
    }

    /**
     * FragmentStateAdapter tracks pages by item id, so the id must stay tied to the page rather
     * than its position when pages are added or removed.
     */
    public final class TabPagerAdapter extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public Fragment createFragment(int position) {
            // Hands out the stored instance rather than building a new one, so the pager shows the
            // same fragment that refreshModule refreshes.
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is 0 for the leave instance and 1 for anything else. Example: with only the
            // second page enabled, position 0 gets id 1, so its state is not confused with the
            // leave page.
            return fragments.get(position) == leaveFragment ? 0L : 1L;
        }

        @Override
        public boolean containsItem(long itemId) {
            // Scans the current list through getItemId. FragmentStateAdapter uses this check to
            // discard pages whose ids are no longer present after notifyDataSetChanged.
            for (int i = 0; i < fragments.size(); i++) {
                if (getItemId(i) == itemId) {
                    return true;
                }
            }
            return false;
        }

        public TabPagerAdapter() {
            // The Fragment constructor ties page fragments to this fragment's child fragment
            // manager and lifecycle.
            super((Fragment) LeavePtlsHistoryFragment.this);
        }
    }
}
