/*
 * Builds the customs variant of the clock-in/out reason screen on top of CicoReasonFragment: when
 * the view is created it hides the shift and category controls, wires the reason field and then
 * applies default visibility for remarks, approver, clock-in time and date/time pickers. Tapping
 * the reason field opens a BottomDialogFragment that lists the plan's reasons in priority order.
 * Picking a reason records it and reconfigures the remark, approver and time sections from that
 * reason's flags. Views are looked up through findViewCached, whose map is emptied in
 * onDestroyView so a recreated view is looked up again.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import sg.gov.dalrolix.core.cico.model.Reason;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.fragments.commons.BottomDialogFragment;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;

public final class CicoReasonCustomsFragment extends CicoReasonFragment {
   /**
    * Maps view id to the View found under the current root; created lazily by findViewCached and
    * emptied by clearCache.
    */
   private HashMap viewCache3;

   /**
    * Shows the reason field and attaches its picker and the remarks error-clearing watcher only
    * when the plan enables reasons and has at least one; any other case falls through to hiding
    * the field.
    */
   private final void updateReasonField() {
      if (this.getPlan().getReasonEnable() && this.getPlan().getReasons() != null) {
         Collection reasons = this.getPlan().getReasons();
         if (reasons != null && !reasons.isEmpty()) {
            TextInputLayout reasonLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReason);
            reasonLayout.setVisibility(View.VISIBLE);
            final List<Reason> reasonList = this.getPlan().getReasons();
            if (reasonList != null) {
               TextInputEditText reasonInput = (TextInputEditText)this.findViewCached(ViewIds.teReason);
               // The list is captured once here, so the dialog offers the plan's reasons as they
               // were when this listener was attached.
               reasonInput.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     // A new dialog and adapter are built on every tap, so sorting and the
                     // selection callback run again each time the field is clicked.
                     final BottomDialogFragment dialog = new BottomDialogFragment();
                     dialog.setOnReady(new Function1<RecyclerView, Unit>() {
                        @Override
                        public Unit invoke(RecyclerView recyclerView) {
                           recyclerView.addItemDecoration(new DividerItemDecoration(CicoReasonCustomsFragment.this.getContext(), DividerItemDecoration.VERTICAL));
                           return Unit.INSTANCE;
                        }
                     });
                     // Reasons are listed by numeric priority; a missing priority sorts first
                     List<Reason> sortedReasons = CollectionsKt.sortedWith(reasonList, new Comparator<Reason>() {
                        @Override
                        public final int compare(Reason first, Reason second) {
                           // Priorities are parsed as integers, so "2" sorts before "10" (string
                           // order would put "10" first); a priority that is not integer text
                           // makes parseInt throw while sorting.
                           String priority = first.getPriority();
                           Integer firstPriority = priority != null ? Integer.valueOf(Integer.parseInt(priority)) : null;
                           String otherPriority = second.getPriority();
                           return ComparisonsKt.compareValues(firstPriority, otherPriority != null ? Integer.valueOf(Integer.parseInt(otherPriority)) : null);
                        }
                     });
                     CicoReasonFragment.ReasonAdapter adapter = CicoReasonCustomsFragment.this.new ReasonAdapter(sortedReasons, dialog);
                     adapter.setOnSelected(new Function1<Reason, Unit>() {
                        @Override
                        public Unit invoke(Reason reason) {
                           TextInputLayout layout = (TextInputLayout)CicoReasonCustomsFragment.this.findViewCached(ViewIds.tilReason);
                           Date expDate = null;
                           // Clears any earlier validation error on the reason field now that a
                           // value is being chosen.
                           layout.setError(null);
                           ((TextInputEditText)CicoReasonCustomsFragment.this.findViewCached(ViewIds.teReason)).setText(reason.getReasonText());
                           CicoReasonCustomsFragment.this.setReason(reason);
                           boolean enableRemark = reason.getEnableRemark();
                           Reason selected = CicoReasonCustomsFragment.this.getReason();
                           // Whether the remark is mandatory is read back through getReason(),
                           // falling back to true if that returns null.
                           CicoReasonCustomsFragment.this.setRemarksVisible(enableRemark, selected != null ? selected.getRemarkMandatory() : true);
                           CicoReasonCustomsFragment.this.setApproverVisible(reason.getEnableApprover());
                           boolean dateTimeEnabled;
                           // Date and time pickers are offered only when the reason enables both;
                           // enabling just one leaves them hidden.
                           if (reason.getEnableDate() && reason.getEnableTime()) {
                              dateTimeEnabled = true;
                           } else {
                              dateTimeEnabled = false;
                           }

                           // Without date and time pickers the reason's expiry (or now) is used
                           if (!dateTimeEnabled) {
                              String expDateTime = reason.getExpDateTime();
                              if (expDateTime != null) {
                                 expDate = DateFormatCache.INSTANCE.parseDate(expDateTime, "yyyy-MM-dd'T'HH:mm:ss");
                              }

                              // Example: expiry "2020-01-31T18:00:00" sets the submit calendar to
                              // that instant; with no expiry, or one that fails to parse, the
                              // current time is used instead.
                              CicoReasonCustomsFragment.this.getSubmitCalendar().setTime(expDate != null ? expDate : new Date());
                              // The displayed time is the event date unless the reason asks for
                              // its default time, in which case the parsed expiry is shown, which
                              // can be null.
                              Date shownDate = !reason.getDefaultDateTime() ? CicoReasonCustomsFragment.this.getEventDate() : expDate;
                              CicoReasonCustomsFragment.this.setClockInTimeVisible(true, shownDate);
                           } else {
                              CicoReasonCustomsFragment.this.setClockInTimeVisible(false, null);
                           }

                           CicoReasonCustomsFragment.this.setDateTimeVisible(dateTimeEnabled);
                           // The dialog is closed only after every section has been updated for
                           // the new reason.
                           dialog.dismiss();
                           return Unit.INSTANCE;
                        }
                     });
                     dialog.setAdapter(adapter);
                     dialog.setTitleRes(sg.gov.digitalworkplace.R.string.reason);
                     dialog.show(CicoReasonCustomsFragment.this.getChildFragmentManager(), "reason");
                  }
               });
            }

            TextInputEditText remarksInput = (TextInputEditText)this.findViewCached(ViewIds.teRemarks);
            // Typing any text into remarks removes the error shown on the remarks layout; clearing
            // the text leaves the existing error state unchanged.
            remarksInput.addTextChangedListener(new TextWatcher() {
               @Override
               public void afterTextChanged(Editable editable) {
                  if ((editable != null ? editable.length() : 0) > 0) {
                     TextInputLayout remarksLayout = (TextInputLayout)CicoReasonCustomsFragment.this.findViewCached(ViewIds.tilRemarks);
                     remarksLayout.setError(null);
                  }
               }

               @Override
               public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
               }

               @Override
               public void onTextChanged(CharSequence sequence, int start, int before, int count) {
               }
            });
            // Returning here keeps the field visible; only the fall-through path below hides it.
            return;
         }
      }

      TextInputLayout reasonLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReason);
      reasonLayout.setVisibility(View.GONE);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the cache after the view is destroyed stops findViewCached from handing out views
      // that belong to the old layout.
      this.clearCache();
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache3;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      TextView shiftLabel = (TextView)this.findViewCached(ViewIds.tShift);
      shiftLabel.setVisibility(View.GONE);
      RadioGroup shiftGroup = (RadioGroup)this.findViewCached(ViewIds.rgShift);
      shiftGroup.setVisibility(View.GONE);
      TextInputLayout categoryLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReasonCategory);
      categoryLayout.setVisibility(View.GONE);
      // Runs before the defaults below, so these initial visibilities apply until the user picks a
      // reason.
      this.updateReasonField();
      // Remarks start hidden; the second argument is passed as true.
      this.setRemarksVisible(false, true);
      this.setApproverVisible(true);
      // The clock-in time initially shows whatever the submit calendar already holds.
      this.setClockInTimeVisible(true, this.getSubmitCalendar().getTime());
      this.setDateTimeVisible(false);
   }

   @Override
   public View findViewCached(int id) {
      if (this.viewCache3 == null) {
         this.viewCache3 = new HashMap();
      }

      View view = (View)this.viewCache3.get(id);
      // Ids that resolved to null are stored as null, so they are looked up again on the next call
      // rather than served from the map.
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            // Before the view exists or after it is gone there is no root, so callers get null and
            // nothing is cached.
            return null;
         }

         view = root.findViewById(id);
         this.viewCache3.put(id, view);
      }

      return view;
   }
}
