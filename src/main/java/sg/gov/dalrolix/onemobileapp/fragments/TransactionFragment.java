/*
 * Hosts one child fragment per transaction module, with a spinner to switch between modules. The
 * module list comes from the activity-scoped AclViewModel. The observer keeps the five known
 * module IDs and sorts them by list order, with Transport Claims forced to the front. On the first
 * non-empty list it selects the top module; later lists only refresh the spinner. Choosing a
 * spinner item swaps the child fragment in flFragment, an empty list shows a "no transactions"
 * overlay, and load() is forwarded to the current child.
 */
package sg.gov.dalrolix.onemobileapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.ACLModel;
import sg.gov.dalrolix.onemobileapp.acl.AclViewModel;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalSegTransactionMainFragment;
import sg.gov.dalrolix.onemobileapp.fragments.otherclaims.OtherClaimTransactionFragment;
import sg.gov.dalrolix.onemobileapp.fragments.peerbonus.PeerBonusTransactionFragment;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalSegTransactionMainFragment;
import sg.gov.dalrolix.onemobileapp.model.interfaces.ITransactionFragment;
import sg.gov.dalrolix.onemobileapp.model.interfaces.OnFinishListener;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimTransactionsMainFragment;

@Deprecated
public class TransactionFragment extends Fragment implements ITransactionFragment {

    private static final String LOG_TAG = TransactionFragment.class.getSimpleName();
    private Spinner moduleSpinner;
    private ModuleSpinnerAdapter spinnerAdapter;
    /**
     * Shared by the observer, the spinner adapter and module selection; the observer and adapter
     * lock on it while reading or rebuilding it.
     */
    private final ArrayList<ACLModel> modules = new ArrayList<>();
    /**
     * Starts as Transport Claims, so an item selection of that module with reload false would be
     * skipped; initial loads go through selectModule, which passes reload true.
     */
    private String currentModuleId = ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getName();
    private Fragment currentFragment;
    private ConstraintLayout overlayLayout;
    private ProgressBar progressBar;
    private View retryButton;
    private TextView noDataTextView;
    private ImageView errorImage;
    private View noDataView;
    /**
     * Tells the observer whether the first full refresh, with its module selection, has already
     * happened.
     */
    private boolean modulesLoaded = false;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * The last position chosen in the spinner; it only controls which dropdown row is highlighted.
     */
    private int selectedPosition;
    private TextView noDataTitleView;

    /**
     * A null list is ignored entirely, leaving the current modules and screen as they are.
     */
    private Observer<ArrayList<ACLModel>> modulesObserver = moduleList -> {
        if (moduleList == null) {
            return;
        }

        if (moduleList.size() > 0) {
            synchronized (modules) {
                modules.clear();
                for (int i = 0; i < moduleList.size(); i++) {
                    // priorities takes each model's index in the incoming list, so the sort below
                    // keeps the view model's order.
                    moduleList.get(i).priorities = i;
                    // IDs are matched ignoring case, and any ID other than the five known modules
                    // is left out of modules.
                    if (moduleList.get(i).moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.PEER_BONUS.getName())) {
                        modules.add(moduleList.get(i));
                    } else if (moduleList.get(i).moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.STAFF_CLAIMS.getName())) {
                        modules.add(moduleList.get(i));
                    } else if (moduleList.get(i).moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getName())) {
                        //move Transport Claims to the first module always
                        moduleList.get(i).priorities = -1;
                        modules.add(moduleList.get(i));
                    } else if (moduleList.get(i).moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getName())) {
                        modules.add(moduleList.get(i));
                    } else if (moduleList.get(i).moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getName())) {
                        modules.add(moduleList.get(i));
                    }
                }

//Collections is used do the  module list in transaction page only to  the priority of moduleID
                Collections.sort(modules, new Comparator<ACLModel>() {
                    @Override
                    public int compare(ACLModel obj1, ACLModel obj2) {
                        /* For Ascending order*/
                        return Double.compare(obj1.priorities, obj2.priorities);

                    }
                });
            }
            // Only the first non-empty list selects and loads a module; later lists just redraw
            // the spinner and keep the current child fragment.
            if (!modulesLoaded) {
                refreshFragment();
                modulesLoaded = true;
            } else {
                spinnerAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list hides the spinner and shows the overlay, but leaves modules with its
            // earlier contents.
            moduleSpinner.setVisibility(View.GONE);
            showOverlayState(1);
        }
    };
    private AclViewModel transactionViewModel;


    /**
     * The adapter reads modules directly through getCount, so notifying it is enough after modules
     * changes. The item listener is attached later, in refreshFragment.
     */
    private void setupSpinner(Activity activity) {
        spinnerAdapter = new ModuleSpinnerAdapter(activity, R.layout.item_spinner, R.id.tv_title);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        moduleSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a module ID to its enum value, ignoring case; an unrecognised ID, or an empty modules
     * list, gives TRANSPORT_CLAIMS.
     */
    private ACLEnum.ACCESS_CONTROL_MODULE_ID findModuleById(String moduleID) {
        for (int i = 0; i < modules.size(); i++) {
            ACLModel selectedModule = modules.get(i);
            if (moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.PEER_BONUS.getName())) {
                return ACLEnum.ACCESS_CONTROL_MODULE_ID.PEER_BONUS;
            } else if (moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.STAFF_CLAIMS.getName())) {
                return ACLEnum.ACCESS_CONTROL_MODULE_ID.STAFF_CLAIMS;
            } else if (moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getName())) {
                return ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS;
            } else if (moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getName())) {
                return ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL;
            } else if (moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getName()))
                return ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL;
        }
        return ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS;
    }

    private synchronized void refreshFragment() {

        Log.d(LOG_TAG, "refreshFragment");
        moduleSpinner.setOnItemSelectedListener(null);
        spinnerAdapter.notifyDataSetChanged();
        // The spinner's item listener is first installed here.
        moduleSpinner.setOnItemSelectedListener(spinnerAdapter.itemSelectedListener);
        if (modules.size() == 0) {
            moduleSpinner.setVisibility(View.GONE);
            showOverlayState(1);
        } else {
            moduleSpinner.setVisibility(View.VISIBLE);
            // The first module after sorting is loaded with reload true, so it loads even when it
            // equals the initial currentModuleId.
            selectModule(findModuleById(modules.get(0).moduleID));
            showOverlayState(0);
        }

    }

    /**
     * Show state visibility information in the overlay.
     * State 0: Show nothing.
     * State 1: Show info when no data is shown. (i.e. no modules or no transactions)
     */
    private void showOverlayState(int state) {
        // Nothing is changed when getActivity() returns null.
        Activity activity = getActivity();
        if(activity==null) return;
        // Any exception while updating the overlay views is printed and ignored.
        try{
            if (state == 0) {
                overlayLayout.setVisibility(View.GONE);
            } else if (state == 1) {
                overlayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                // Any state other than 0 or 1 changes nothing.
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitleView.setText(getString(R.string.no_transactions));
                // Clears the body text and hides the retry button, so only the image and the "no
                // transactions" title remain.
                noDataTextView.setText("");
                retryButton.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the child fragment to a fresh instance for the module. With reload false, a module
     * matching currentModuleId (ignoring case) is skipped, so reselecting the current item keeps
     * its fragment.
     */
    private synchronized void loadModuleFragment(ACLModel module, boolean reload) {

        Fragment fragment = null;

        if (currentModuleId.equalsIgnoreCase(module.getModuleID())) {
            if (!reload) {
                return;
            }
        }
        if (module.getModuleID().equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.PEER_BONUS.getName())) {
            fragment = new PeerBonusTransactionFragment();
            currentFragment = fragment;

        } else if (module.getModuleID().equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.STAFF_CLAIMS.getName())) {
            fragment = new OtherClaimTransactionFragment();
            currentFragment = fragment;
        } else if (module.getModuleID().equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getName())) {
            fragment = new TransportClaimTransactionsMainFragment();
            currentFragment = fragment;
        } else if (module.getModuleID().equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getName())) {
            fragment = new MedicalSegTransactionMainFragment();
            currentFragment = fragment;
        } else if (module.getModuleID().equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getName())) {
            fragment = new DentalSegTransactionMainFragment();
            currentFragment = fragment;
        }
        if (currentFragment != null) {
            currentModuleId = module.getModuleID();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.flFragment, currentFragment);
            // commitAllowingStateLoss lets the swap go ahead even after the state has been saved,
            // at the risk that it is lost if the fragment is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        overlayLayout = view.findViewById(R.id.clOverlayRoot);
        progressBar = view.findViewById(R.id.pbProgress);
        noDataView = view.findViewById(R.id.clNoData);
        errorImage = view.findViewById(R.id.ivError);
        noDataTitleView = view.findViewById(R.id.tNoDataTitle);
        noDataTextView = view.findViewById(R.id.tNoData);
        retryButton = view.findViewById(R.id.bRetry);
        moduleSpinner = view.findViewById(R.id.spTransactionType);
        // The result of getActivity() must be a BaseActivity or null, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        // When the fragment is not added or has no activity, it returns null and shows no view,
        // although the view lookups above have already run.
        if (isAdded() && activity != null) {
            AppUtils.trackScreenDeprecated(activity, "TransactionView");
        } else {
            return null;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the delayed cache check posted in onActivityCreated.
        handler.removeCallbacksAndMessages(null);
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
    public void onStart() {
        super.onStart();

    }

    /**
     * For each entry whose ID matches, this moves the spinner and force-reloads that module; if
     * none match, nothing changes. If setSelection then fires onItemSelected, that call passes
     * reload false and stops early, because currentModuleId already matches.
     */
    public synchronized void selectModule(ACLEnum.ACCESS_CONTROL_MODULE_ID id) {
        for (int i = 0; i<modules.size(); i++) {
            ACLModel model = modules.get(i);
            if (id.getName().equalsIgnoreCase(model.getModuleID())) {
                moduleSpinner.setSelection(i);
                loadModuleFragment(model, true);
            }
        }
    }

    @Override
    public void load(OnFinishListener callback) {
        // Does nothing until a module fragment that implements ITransactionFragment is loaded; the
        // medical and dental lists load themselves and do not implement it.
        if (!(currentFragment instanceof ITransactionFragment)) return;
        ((ITransactionFragment) currentFragment).load(callback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after attach, because setupSpinner needs a non-null activity for the adapter's
        // inflater.
        setupSpinner(getActivity());
        // Scoped to the activity, so this fragment shares the ACL list with anything else using
        // AclViewModel in the same activity.
        transactionViewModel = ViewModelProviders.of(getActivity()).get(AclViewModel.class);
        // The observation follows the activity's lifecycle rather than this fragment's.
        transactionViewModel.getAclModels().observe(getActivity(), modulesObserver);
        // The cache check runs after 1500 ms (1.5 s) unless onDestroy cancels it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The return value is ignored here.
                transactionViewModel.hasAccessControlLevelCached();
            }
        }, 1500);

    }

    /**
     * Keeps no items of its own; the count and each row's text are read from modules.
     */
    private class ModuleSpinnerAdapter extends ArrayAdapter<ACLModel> {
        private LayoutInflater inflater;
        private TextView titleView;
        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                synchronized (modules) {
                    if (modules.size() > 0) {
                        ACLModel module = modules.get(position);
                        // reload false means picking the module that is already shown does not
                        // rebuild its fragment.
                        loadModuleFragment(module, false);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        ModuleSpinnerAdapter(Activity context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            this.inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return modules.size();

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            convertView = getView(position, convertView, parent);
            // Highlights the row at selectedPosition and paints every other row white, so reused
            // views are always repainted.
            convertView.setBackgroundResource(selectedPosition == position ? R.color.colorSunkissLight : R.color.white);

            return convertView;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                // Inflated without a parent; a recycled convertView is reused as is.
                rowView = inflater.inflate(R.layout.item_spinner, null, true);
            }
            try {
                titleView = rowView.findViewById(R.id.tv_title);
                synchronized (modules) {
                    if (modules.size() > 0) {
                        ACLModel model = modules.get(position);

                        // After filtering, modules holds only these five IDs, so each row gets one
                        // of these titles.
                        if (model.moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.PEER_BONUS.getName())) {
                            titleView.setText(getString(R.string.appreciation));
                        } else if (model.moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.STAFF_CLAIMS.getName())) {
                            titleView.setText(getString(R.string.staff_claims));
                        } else if (model.moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getName())) {
                            titleView.setText(getString(R.string.transport_claims));
                        } else if (model.moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getName())) {
                            titleView.setText(getString(R.string.medical_claim_and_bills));
                        } else if (model.moduleID.equalsIgnoreCase(ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getName())) {
                            titleView.setText(getString(R.string.dental_claim));
                        }

                    }
                }
            } catch (Exception e) {
                // On failure the error is logged and the row is still returned, possibly with
                // stale text.
                Log.e(LOG_TAG, "Cannot create module spinner.", e);
            }


            return rowView;
        }
    }
}
