/*
 * Hosts two fixed pages, claims and bills, in a pager that cannot be swiped and is switched only
 * by two toggle buttons. The host hands in claim and bill lists through withItems before the view
 * exists. onActivityCreated then builds a MedicalTransactionFragment and a
 * MedicalBillTransactionFragment over those lists, wires them into the pager and tab strip, and
 * picks the start page from the "default_tab" argument. setClaimItems and setBillItems forward
 * later updates to the built pages.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.views.CustomViewPager;

public class MedicalTransactionMainFragment extends Fragment {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private Button claimsButton, billsButton;

    /**
     * These are page 0 and page 1, in the order onActivityCreated adds them to fragments;
     * selectTab relies on that order.
     */
    private MedicalTransactionFragment claimsFragment;
    private MedicalBillTransactionFragment billsFragment;
    private ArrayList<RecordsBaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Lists given by withItems. The empty lists made in the constructor are used only if withItems
     * is never called.
     */
    private ArrayList<MedicalBillDisplay> billItems;
    private ArrayList<ClaimDetail> claimItems;

    public MedicalTransactionMainFragment() {
        fragments = new ArrayList<>();
        billItems = new ArrayList<>();
        claimItems = new ArrayList<>();
    }

    private void bindViews() {
        tabLayout = getView().findViewById(R.id.tlTransaction);
        viewPager = getView().findViewById(R.id.vpTransaction);
        claimsButton = getView().findViewById(R.id.btn_toggle_claims);
        billsButton = getView().findViewById(R.id.btn_toggle_bills);

        claimsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });

        billsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
    }

    /**
     * Shows page 0 (claims) or page 1 (bills) and styles the buttons so the chosen one gets the
     * hollow background and bold text; both keep the same text colour. Any other index does
     * nothing.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                viewPager.setCurrentItem(0);
                claimsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_hollow));
                billsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_alternate));
                claimsButton.setTypeface(null, Typeface.BOLD);
                billsButton.setTypeface(null, Typeface.NORMAL);
                billsButton.setTextColor(getResources().getColor(R.color.blue_primary));
                claimsButton.setTextColor(getResources().getColor(R.color.blue_primary));
                break;
            case 1:
                viewPager.setCurrentItem(1);
                billsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_hollow));
                claimsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_alternate));
                billsButton.setTypeface(null, Typeface.BOLD);
                claimsButton.setTypeface(null, Typeface.NORMAL);
                billsButton.setTextColor(getResources().getColor(R.color.blue_primary));
                claimsButton.setTextColor(getResources().getColor(R.color.blue_primary));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medical_main_transactions, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Until onActivityCreated has built the pages, an update is dropped, so early data must come
     * through withItems instead.
     */
    public synchronized void setBillItems(ArrayList<MedicalBillDisplay> bills) {
        if (billsFragment != null) {
            billsFragment.updateBills(bills);
        }
    }

    /**
     * Same rule for claims: the list reaches the claims page's setRecords only once that page
     * exists.
     */
    public synchronized void setClaimItems(ArrayList<ClaimDetail> claims) {
        if (claimsFragment != null) {
            claimsFragment.setRecords(claims);
        }
    }

    /**
     * Both lists must be non-null. They are kept, not copied, so the host's in-place refills that
     * arrive before the child pages exist still reach them when onActivityCreated builds them.
     */
    public Fragment withItems(final ArrayList<ClaimDetail> claims, final ArrayList<MedicalBillDisplay> bills) {
        billItems = bills;
        claimItems = claims;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
           super.onActivityCreated(savedInstanceState);
        bindViews();
        // Clearing first means a repeated call rebuilds the page list from scratch instead of
        // adding duplicate pages.
        fragments.clear();
        claimsFragment = new MedicalTransactionFragment();
        billsFragment = new MedicalBillTransactionFragment();
        billsFragment.configure(CommonStatusEnum.STATUS.BILLS, getString(R.string.bills), billItems);
        claimsFragment.withStatusAndRecords(CommonStatusEnum.STATUS.All, getString(R.string.claims), claimItems);
        fragments.add(claimsFragment);
        fragments.add(billsFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        // The TabLayout takes its tab titles from the adapter's getPageTitle once the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so only the toggle buttons change pages.
        viewPager.setPagingEnabled(false);
        // A limit of 2 keeps both pages alive off screen, so switching between them does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();

        // "bills_tab" opens on bills; any other value, or no arguments at all, opens on claims.
        if(getArguments() != null) {
            String defaultTab = getArguments().getString("default_tab");
            if(defaultTab.equals("bills_tab")) {
                selectTab(1);//show Bills first.
            } else {
                selectTab(0);
            }
        } else {
            selectTab(0);
        }
    }

    /**
     * Same adapter shape as elsewhere: pages come from its own list, which setFragments fills by
     * copying entries.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<RecordsBaseFragment> fragments;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getRecordTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void setFragments(ArrayList<RecordsBaseFragment> fragmentCollection) {
            synchronized (fragments) {
                fragments.clear();
            }
            fragments.addAll(fragmentCollection);
        }
    }

}
