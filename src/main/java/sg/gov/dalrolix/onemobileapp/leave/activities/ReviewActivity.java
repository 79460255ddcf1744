/*
 * Runs the review-and-submit screen for either a leave application (review module 1) or a
 * standalone overseas travel (PTLS) request (review module 2), chosen by the "review_module" and
 * "flow" intent extras. onCreate reads these extras and gets view models from stores kept outside
 * this activity, so their LiveData values outlive the screen. onPostCreate adds the fragments and
 * wires the close and submit buttons. For a leave with a linked travel case, the config result
 * triggers a history fetch by case number, and that history result adds the PTLS fragment.
 * Submission outcomes come back through LiveData observers that dismiss the loading dialog and
 * finish with RESULT_OK, or open SubmittedActivity (request 164) whose RESULT_OK finishes this
 * screen with done=true.
 */
package sg.gov.dalrolix.onemobileapp.leave.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.model.LeavePtlsLinkedResponse;
import sg.gov.dalrolix.core.overseasTravel.model.TravelDetailResponse;
import sg.gov.dalrolix.core.overseasTravel.model.TravelSubmissionResponse;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveConfirmationFragment;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.StatusData;
import sg.gov.dalrolix.onemobileapp.model.leave.SubmittedLeave;
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.PtlsReviewFragment;
import sg.gov.dalrolix.onemobileapp.overseastravel.OverseasTravelActionResult;
import sg.gov.dalrolix.onemobileapp.overseastravel.TaggedViewConfig;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder;

public final class ReviewActivity extends BaseActivity {
   /**
    * Created lazily by findCachedView; maps a view id to the view found for it.
    */
   private HashMap viewCache;
   /**
    * Stays -1 when the extra is missing; only 1 (leave) and 2 (standalone PTLS) select any setup,
    * fragment or submit path.
    */
   private int reviewModule = -1;
   /**
    * Only checked for the leave module; 2 means the leave is linked to a travel case and may be
    * submitted with it.
    */
   private int flow = -1;
   /**
    * Set only by initPtlsViewModel, so it stays null for a leave review without an eligible linked
    * case, and every use is null-checked.
    */
   private OverseasTravelViewModel ptlsViewModel;
   private LeaveViewModel leaveViewModel;
   /**
    * Set on each submit tap and dismissed by the result, error or status observers, or at once
    * when there is no connection.
    */
   private AlertDialog loadingDialog;

   /**
    * Every cancel path ends here: the result is RESULT_CANCELED with an empty intent, whatever
    * resultCode is passed.
    */
   private final void finishCancelled(int resultCode) {
      Intent returnIntent;
      this.setResult(RESULT_CANCELED, returnIntent = new Intent());
      this.finish();
   }

   private final void addLeaveConfirmationFragment() {
      FragmentTransaction transaction;
      (transaction = this.getSupportFragmentManager().beginTransaction()).replace(R.id.flLeave, LeaveConfirmationFragment.Companion.newInstance(() -> {
         this.finishCancelled(1);
         return Unit.INSTANCE;
      }), "leave");
      transaction.commit();
   }

   private final void initLeaveViewModel() {
      ViewModelProvider viewModelProvider;
      SharedStore sharedStore = SharedStore.INSTANCE;
      Application application = this.getApplication();
      RouteManager routeManager = RouteManager.getInstance();
      RouteViewModelFactory factory = new RouteViewModelFactory(application, routeManager);
      // The store is SharedStore rather than this activity, so the same LeaveViewModel, with its
      // linked case data, is returned to every screen that uses this store and factory.
      viewModelProvider = new ViewModelProvider(sharedStore, factory);
      this.leaveViewModel = viewModelProvider.get(LeaveViewModel.class);
      LeaveViewModel viewModel = this.leaveViewModel;
      if (viewModel != null) {
         LiveData submittedLeave = viewModel.submittedLeave;
         if (submittedLeave != null) {
            submittedLeave.observe(this, new Observer<SubmittedLeave>() {
               @Override
               public final void onChanged(SubmittedLeave it) {
                  AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
                  if (dialog != null) {
                     dialog.dismiss();
                  }

                  // An update whose successful and unsuccessful lists are both empty only
                  // dismisses the dialog; any submission outcome, good or bad, closes the screen
                  // with done=false.
                  if (!it.getSuccessfulSubmissions().isEmpty() || !it.getUnsuccessfulSubmissions().isEmpty()) {
                     Intent returnIntent = new Intent();
                     returnIntent.putExtra("done", false);
                     ReviewActivity.this.setResult(RESULT_OK, returnIntent);
                     ReviewActivity.this.finish();
                  }

               }
            });
         }
      }

   }

   /** The leave and its linked travel case were submitted together (flow 2). */
   private final void observeLinkedSubmission() {
      // The view model outlives the screen: an earlier submission's status is not this one's.
      this.leaveViewModel.ptlsSubmissionStatus.setValue(null);
      // setValue(null) above reaches this observer as soon as it becomes active; that null only
      // dismisses a dialog, and only a real status finishes the screen.
      this.leaveViewModel.ptlsSubmissionStatus.observe(this, status -> {
         AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
         if (dialog != null) {
            dialog.dismiss();
         }
         if (status != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("done", false);
            ReviewActivity.this.setResult(RESULT_OK, returnIntent);
            ReviewActivity.this.finish();
         }
      });
   }

   private final void addPtlsReviewFragment() {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      // Only the standalone PTLS review closes the screen on cancel.
      Function0<Unit> closeCallback;
      if (this.reviewModule == 2) {
         closeCallback = () -> {
            this.finishCancelled(0);
            return Unit.INSTANCE;
         };
      } else {
         closeCallback = null;
      }
      // replace rather than add: this can run from onPostCreate and again from each history
      // result, and each call swaps the one "ptls" fragment in flPtls instead of stacking copies.
      transaction.replace(R.id.flPtls, PtlsReviewFragment.Companion.newInstance(closeCallback), "ptls");
      transaction.commit();
   }

   private final void initPtlsViewModel() {
      // Like the leave model, this one lives in a holder outside the activity, so a result posted
      // earlier is delivered again to these new observers.
      ViewModelProvider viewModelProvider = new ViewModelProvider(OverseasTravelViewModelStoreHolder.INSTANCE, new OverseasTravelViewModelFactory(this.getApplication(), RouteManager.getInstance()));
      this.ptlsViewModel = viewModelProvider.get(OverseasTravelViewModel.class);
      OverseasTravelViewModel viewModel = this.ptlsViewModel;
      if (viewModel != null) {
         // Last step of the linked chain: config, then history by case number, then this observer
         // adds the PTLS fragment once details arrive.
         LiveData historyResult = viewModel.getHistoryResult();
         if (historyResult != null) {
            historyResult.observe(this, new Observer<TravelDetailResponse>() {
               @Override
               public final void onChanged(TravelDetailResponse detail) {
                  ProgressBar progressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                  progressBar.setVisibility(View.GONE);
                  if (detail != null) {
                     ReviewActivity.this.addPtlsReviewFragment();
                  }

               }
            });
         }
      }

      viewModel = this.ptlsViewModel;
      if (viewModel != null) {
         LiveData configResult = viewModel.getConfigResult();
         if (configResult != null) {
            // Config arriving is what starts the history fetch for the linked case; a null config
            // only hides the progress bar.
            configResult.observe(this, new Observer<StatusData<TaggedViewConfig[]>>() {
               @Override
               public final void onChanged(StatusData<TaggedViewConfig[]> conf) {
                  ProgressBar progressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                  progressBar.setVisibility(View.GONE);
                  if (conf != null) {
                     LeaveViewModel leaveModel = ReviewActivity.this.leaveViewModel;
                     LeavePtlsLinkedResponse.LinkedPtlsData linkedData;
                     String caseNumber;
                     // Any null link in the chain (no leave model, no linked data, no case number)
                     // falls back to "", which the emptiness check below treats as no linked case.
                     if (leaveModel == null || (linkedData = leaveModel.linkedPtlsData) == null || (caseNumber = linkedData.getCaseNumber()) == null) {
                        caseNumber = "";
                     }

                     ProgressBar shownProgressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                     // Shown again because a history request is about to start; the history
                     // observer hides it when that request answers.
                     shownProgressBar.setVisibility(View.VISIBLE);
                     if (!TextUtils.isEmpty(caseNumber)) {
                        OverseasTravelViewModel travelModel = ReviewActivity.this.ptlsViewModel;
                        if (travelModel != null) {
                           travelModel.fetchHistory(caseNumber);
                        }
                     } else {
                        // With no case number nothing is fetched, so the bar shown just above is
                        // hidden again straight away.
                        ProgressBar hiddenProgressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                        hiddenProgressBar.setVisibility(View.GONE);
                     }

                  }
               }
            });
         }
      }

      viewModel = this.ptlsViewModel;
      if (viewModel != null) {
         LiveData errorResult = viewModel.getErrorResult();
         if (errorResult != null) {
            errorResult.observe(this, new Observer<OverseasTravelActionResult>() {
               @Override
               public final void onChanged(OverseasTravelActionResult error) {
                  // The PTLS module clears a handled error to null.
                  if (error == null) {
                     return;
                  }
                  ProgressBar progressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                  progressBar.setVisibility(View.GONE);
                  // An error without a message only hides the progress bar, and the loading dialog
                  // stays up; only errors with a message are logged, shown and end the dialog.
                  if (error.getMessage() != null) {
                     AppUtils.logAnalyticsEvent(ReviewActivity.this, "PTLS_Error_Submit");
                     // If handleSessionError returns true it has dealt with the error, and the
                     // generic error dialog is not shown.
                     if (!ReviewActivity.this.handleSessionError(error.getHttpCode())) {
                        ReviewActivity activity = ReviewActivity.this;
                        AlertDialogs.showWhenResumed(activity, 0, "", activity.getString(R.string.something_went_wrong), error.getMessage(), R.string.ok, -1, false, null);
                     }

                     AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
                     if (dialog != null) {
                        dialog.dismiss();
                     }
                  }

               }
            });
         }
      }

      viewModel = this.ptlsViewModel;
      if (viewModel != null) {
         LiveData submitResult = viewModel.getSubmitResult();
         if (submitResult != null) {
            submitResult.observe(this, new Observer<TravelSubmissionResponse>() {
               @Override
               public final void onChanged(TravelSubmissionResponse it) {
                  ProgressBar progressBar = (ProgressBar)ReviewActivity.this.findCachedView(ViewIds.pbPtls);
                  progressBar.setVisibility(View.GONE);
                  // The null written back below also reaches this observer, and it then only hides
                  // the progress bar.
                  if (it != null) {
                     AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
                     if (dialog != null) {
                        dialog.dismiss();
                     }

                     Intent i = new Intent(ReviewActivity.this, SubmittedActivity.class);
                     i.putExtra("submitted_type", 3);
                     i.putExtra("screen_analytics_name", "LeavePTLS_PTLS_Submitted");
                     // Request code 164 is the one onActivityResult waits for to close this screen
                     // after the confirmation page.
                     ReviewActivity.this.startActivityForResult(i, 164);
                     OverseasTravelViewModel travelModel = ReviewActivity.this.ptlsViewModel;
                     if (travelModel != null) {
                        MutableLiveData<TravelSubmissionResponse> pendingResult = travelModel.getSubmitResult();
                        if (pendingResult != null) {
                           // Clearing the stored response stops the same submission from reopening
                           // SubmittedActivity when an observer is attached to this shared model
                           // again.
                           pendingResult.setValue(null);
                        }
                     }
                  }

               }
            });
         }
      }

   }

   private final void showNoInternetDialog() {
      AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
      builder.setTitle(R.string.no_internet_connection);
      builder.setMessage(R.string.please_check_your_internet);
      builder.setCancelable(false);
      // A null listener means OK only closes the dialog, and setCancelable(false) makes that
      // button the only way to dismiss it.
      builder.setPositiveButton(R.string.ok, null);
      builder.show();
   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      // The id is boxed as the map key. A miss or a stored null both fall through to findViewById,
      // so an id with no view is searched for on every call. Example: the first pbPtls lookup runs
      // findViewById, and later ones come from the map.
      if ((view = (View)this.viewCache.get(id)) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only RESULT_OK from SubmittedActivity closes this screen. The done=true flag distinguishes
      // this path from the direct leave result; the action picked there is handed on. The superclass
      // still sees every result.
      if (resultCode == RESULT_OK && requestCode == 164) {
         // Copying the returned intent keeps its extras while adding done=true; with no data, a
         // fresh intent carries only the flag.
         Intent returnIntent = data != null ? new Intent(data) : new Intent();
         returnIntent.putExtra("done", true);
         this.setResult(RESULT_OK, returnIntent);
         this.finish();
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_review);
      // Both extras default to -1, which selects none of the module branches below.
      this.reviewModule = this.getIntent().getIntExtra("review_module", -1);
      this.flow = this.getIntent().getIntExtra("flow", -1);
      int module = this.reviewModule;
      if (module == 1) {
         this.initLeaveViewModel();
         // The linked flow returns before the link view is hidden here; onPostCreate hides it for
         // every module anyway.
         if (this.flow == 2) {
            // The PTLS view model is only needed for an eligible linked case.
            boolean hasLinkedPtls = false;
            LeaveViewModel viewModel = this.leaveViewModel;
            if (viewModel != null) {
               LeavePtlsLinkedResponse.LinkedPtlsData linkedData = viewModel.linkedPtlsData;
               if (linkedData != null && linkedData.getEligible()) {
                  // Both conditions are needed: an eligible case with an empty number, or a
                  // numbered case that is not eligible, leaves the PTLS model uninitialised.
                  hasLinkedPtls = !TextUtils.isEmpty(linkedData.getCaseNumber());
               }
            }

            if (hasLinkedPtls) {
               this.initPtlsViewModel();
               this.observeLinkedSubmission();
            }
            return;
         }
      } else {
         // Any module other than 1 or 2 returns with no view model set up.
         if (module != 2) {
            return;
         }

         this.initPtlsViewModel();
      }

      TextView linkView = (TextView)this.findCachedView(ViewIds.tLink);
      linkView.setVisibility(View.GONE);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Only the leave review clears config and history on the shared travel model; the standalone
      // PTLS review leaves that state in place.
      if (this.reviewModule == 1) {
         OverseasTravelViewModel viewModel = this.ptlsViewModel;
         if (viewModel != null) {
            viewModel.clearConfig();
         }

         viewModel = this.ptlsViewModel;
         if (viewModel != null) {
            viewModel.clearHistory();
         }
      }

   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      ((ImageButton)this.findCachedView(ViewIds.ibClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Closing by the button gives the same cancelled result as the fragment callbacks.
            ReviewActivity.this.finishCancelled(0);
         }
      });
      TextView linkView = (TextView)this.findCachedView(ViewIds.tLink);
      linkView.setVisibility(View.GONE);
      if (this.reviewModule == 1) {
         this.addLeaveConfirmationFragment();
      }

      // The standalone review shows its fragment at once; the leave review gets the PTLS fragment
      // only later, through the config and history observers, and only when a case number exists.
      if (this.reviewModule == 2) {
         this.addPtlsReviewFragment();
      } else {
         LeaveViewModel viewModel = this.leaveViewModel;
         LeavePtlsLinkedResponse.LinkedPtlsData linkedData;
         String caseNumber;
         if (viewModel == null || (linkedData = viewModel.linkedPtlsData) == null || (caseNumber = linkedData.getCaseNumber()) == null) {
            caseNumber = "";
         }

         if (!TextUtils.isEmpty(caseNumber)) {
            ProgressBar progressBar = (ProgressBar)this.findCachedView(ViewIds.pbPtls);
            // The bar stays visible until one of the travel observers hides it; with no travel
            // model nothing is started here.
            progressBar.setVisibility(View.VISIBLE);
            OverseasTravelViewModel travelModel = this.ptlsViewModel;
            if (travelModel != null) {
               travelModel.checkStatusCode(1);
            }
         }
      }

      Button actionButton = (Button)this.findCachedView(ViewIds.bAction);
      actionButton.setText(R.string.submit);
      actionButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ReviewActivity activity = ReviewActivity.this;
            // The dialog goes up before the request so that a slow answer cannot arrive before it
            // exists to be dismissed.
            activity.loadingDialog = AlertDialogs.showLoadingDialog(activity, R.string.submitting_application);
            if (ReviewActivity.this.reviewModule == 1) {
               AppUtils.logAnalyticsEvent(ReviewActivity.this, "Leave_Apply_Submit");
               LeaveViewModel viewModel = ReviewActivity.this.leaveViewModel;
               DataProgress progress;
               if (viewModel != null && ReviewActivity.this.flow == 2 && ReviewActivity.this.ptlsViewModel != null) {
                  // Flow 2: the leave goes together with the travel case it is linked to.
                  progress = viewModel.submitLeavesWithPtls(ReviewActivity.this.ptlsViewModel.getRequestMap());
               } else if (viewModel != null) {
                  // Without flow 2 and a travel model, the leave is submitted on its own.
                  progress = viewModel.submitLeaves(false);
               } else {
                  progress = null;
               }

               // Only NO_INTERNET is handled here; any other progress leaves the dialog for the
               // submitted-leave or linked-status observer to dismiss.
               if (progress == DataProgress.NO_INTERNET) {
                  ReviewActivity.this.showNoInternetDialog();
                  AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
                  if (dialog != null) {
                     dialog.dismiss();
                  }
               }
            } else if (ReviewActivity.this.reviewModule == 2) {
               OverseasTravelViewModel travelModel = ReviewActivity.this.ptlsViewModel;
               if (travelModel != null) {
                  int submitStatus = travelModel.submitRequest();
                  // A status of 1 is treated as no connection; any other value leaves the loading
                  // dialog to the submit or error observers.
                  if (submitStatus == 1) {
                     ReviewActivity.this.showNoInternetDialog();
                     AppCompatDialog dialog = ReviewActivity.this.loadingDialog;
                     if (dialog != null) {
                        dialog.dismiss();
                     }
                  }
               }
            }

         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
      int module = this.reviewModule;
      String screenName;
      // Screen-view analytics are logged on each resume, with a name per module; other module
      // values log nothing.
      if (module != 1) {
         if (module != 2) {
            return;
         }

         screenName = "LeavePTLS_PTLS_ReviewApplication";
      } else {
         screenName = "LeavePTLS_Leave_ReviewApplication";
      }

      AppUtils.logScreenView(this, screenName);
   }
}
