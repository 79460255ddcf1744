/*
 * Hosts two pages, dental claims at position 0 and dental bills at position 1, in a
 * CustomViewPager with swiping turned off. Two toggle buttons and a TabLayout tied to the pager
 * switch between them. onActivityCreated builds both pages from the stored claims and bills lists.
 * updateClaims and updateBills store new lists and forward them to whichever page instances exist.
 * The adapter's instantiateItem adopts page instances the FragmentManager supplies in place of the
 * ones built here, and reconfigures them from the stored lists. That way, later updates reach the
 * pages actually shown.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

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
import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.views.CustomViewPager;

public class DentalTransactionMainFragment extends Fragment  {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private TransactionTabAdapter pagerAdapter;


    /**
     * The page instances that receive updates. instantiateItem replaces them when the pager
     * supplies different instances.
     */
    private DentalTransactionFragment claimsFragment;
    private DentalBillTransactionFragment billsFragment;


    private Button claimsButton;
    private Button billsButton;


    private ArrayList<RecordsBaseFragment> fragments = new ArrayList<>();
    /**
     * The last lists received. They configure the pages whenever those pages are built or adopted.
     */
    private ArrayList<DentalBillDisplay> bills = new ArrayList<>();
    private ArrayList<ClaimSummary> claims = new ArrayList<>();


    public DentalTransactionMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_medical_main_transactions, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();

        // The list is cleared so that running again for a recreated view does not append a second
        // pair of pages.
        fragments.clear();

        claimsFragment = new DentalTransactionFragment();
        billsFragment = new DentalBillTransactionFragment();


        // The pages start from the current lists, which may already hold data passed to the update
        // methods before the view existed.
        billsFragment.configure(CommonStatusEnum.STATUS.BILLS, getString(R.string.bills), bills);
        claimsFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.claims), claims);

        // Claims goes first and bills second, the order that selectTab and instantiateItem's casts
        // rely on.
        fragments.add(claimsFragment);
        fragments.add(billsFragment);

        pagerAdapter = new TransactionTabAdapter(getChildFragmentManager());

        pagerAdapter.setItems(fragments);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through the buttons or the tabs.
        viewPager.setPagingEnabled(false);
        // A limit of 2 keeps both pages attached while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(0);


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
     * Moves the pager and gives the chosen button the hollow background and bold text, and the
     * other button the alternate background and normal text. Positions other than 0 and 1 return
     * before the shared text colour is applied.
     */
    private void selectTab(int position) {

        switch (position) {
            case 0:

                viewPager.setCurrentItem(0);

                claimsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_hollow));
                billsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_alternate));


                claimsButton.setTypeface(null, Typeface.BOLD);
                billsButton.setTypeface(null, Typeface.NORMAL);
                break;
            case 1:

                viewPager.setCurrentItem(1);
                billsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_hollow));


                claimsButton.setBackground(getResources().getDrawable(R.drawable.button_grey_alternate));

                billsButton.setTypeface(null, Typeface.BOLD);
                claimsButton.setTypeface(null, Typeface.NORMAL);

                break;

            default:
                return;
        }

        billsButton.setTextColor(getResources().getColor(R.color.blue_primary));
        claimsButton.setTextColor(getResources().getColor(R.color.blue_primary));

    }

    /**
     * Updates arriving before the pages are created are kept for them. Both update methods lock on this
     * fragment.
     */
    public synchronized void updateBills(ArrayList<DentalBillDisplay> bills) {
        // Kept, so pages built after this update still start from it.
        this.bills = bills;

        // Before onActivityCreated there is no page yet, so the list is only stored and is picked
        // up when the page is built.
        if (billsFragment != null) {
            billsFragment.updateBills(bills);
        }
    }

    /**
     * Stores the claims and forwards them with setClaims. It takes the same lock on this fragment
     * as updateBills.
     */
    public synchronized void updateClaims(ArrayList<ClaimSummary> claims) {
        this.claims = claims;
          if (claimsFragment != null) {
              claimsFragment.setClaims(claims);
          }
    }

    private class TransactionTabAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter's copy of the pages. instantiateItem overwrites its entries with adopted
         * instances.
         */
        ArrayList<RecordsBaseFragment> items = new ArrayList<>();

        TransactionTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return items.get(position).getRecordTitle();
        }

        @Override
        public Fragment getItem(int position) {

            return items.get(position);
        }

        /**
         * super may return a fragment the FragmentManager already holds for this position, such as
         * one restored from saved state, rather than the one in items.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page restored by the pager takes the place of the one built in onActivityCreated.
            if (item != items.get(position)) {
                // The position decides the cast: 0 must be a DentalTransactionFragment and 1 a
                // DentalBillTransactionFragment, matching the order set in onActivityCreated.
                if (position == 0) {
                    claimsFragment = (DentalTransactionFragment) item;
                    claimsFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.claims), claims);
                    items.set(position, claimsFragment);
                } else if (position == 1) {
                    billsFragment = (DentalBillTransactionFragment) item;
                    billsFragment.configure(CommonStatusEnum.STATUS.BILLS, getString(R.string.bills), bills);
                    items.set(position, billsFragment);
                }
            }
            return item;
        }

        /**
         * Replaces the pages with the given ones. The caller follows with setAdapter or
         * notifyDataSetChanged so the pager sees them.
         */
        public void setItems(ArrayList<RecordsBaseFragment> items) {
            synchronized (this.items) {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }
}
