/*
 * Builds the ICA variant of the clock-in/out reason screen, where the user may first pick a
 * selection type and then a reason limited to that type's pre-shift mode. onViewCreated hides the
 * remarks and shift controls and calls setupReasonCategory. If the plan has selection types, that
 * shows the category field and keeps the reason field hidden until a type is chosen. Otherwise it
 * shows the reason field directly. Choosing a type clears the chosen reason and re-runs
 * updateReasonField through showReasonField with the type's flags. Choosing a reason then sets the
 * remark, approver and time sections, taking the submit time from the reason's expiry, the
 * selection's expiry or getExpDate(). Views come from findViewCached, which is cleared in
 * onDestroyView.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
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
import sg.gov.dalrolix.core.cico.model.SelectionType;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.fragments.commons.BottomDialogFragment;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;

public final class CicoReasonIcaFragment extends CicoReasonFragment {
   /**
    * Maps view id to the View found under the current root; created lazily by findViewCached and
    * emptied by clearCache.
    */
   private HashMap viewCache4;

   /**
    * Static entry point used by the selection callback to rebuild the reason field for a newly
    * chosen selection type.
    */
   public static final void showReasonField(CicoReasonIcaFragment fragment, boolean enabled, boolean fromSelection, boolean preShift) {
      fragment.updateReasonField(enabled, fromSelection, preShift);
   }

   /**
    * When enabled and the plan has at least one reason, shows the reason field with its hint and
    * installs a click listener that opens a reason picker filtered by preShift. Any other case
    * hides the field.
    */
   private final void updateReasonField(boolean enabled, boolean fromSelection, final boolean preShift) {
      if (enabled && this.getPlan().getReasonEnable() && this.getPlan().getReasons() != null) {
         Collection reasons = this.getPlan().getReasons();
         if (reasons != null && !reasons.isEmpty()) {
            TextInputLayout reasonLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReason);
            reasonLayout.setVisibility(View.VISIBLE);
            TextInputLayout hintLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReason);
            hintLayout.setHint(this.getString(sg.gov.digitalworkplace.R.string.reason));
            final List<Reason> reasonList = this.getPlan().getReasons();
            if (reasonList != null) {
               TextInputEditText reasonInput = (TextInputEditText)this.findViewCached(ViewIds.teReason);
               // setOnClickListener replaces any earlier listener, so re-running this after a new
               // selection swaps in the new preShift filter rather than adding a second picker.
               reasonInput.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     final BottomDialogFragment dialog = new BottomDialogFragment();
                     dialog.setOnReady(new Function1<RecyclerView, Unit>() {
                        @Override
                        public Unit invoke(RecyclerView recyclerView) {
                           recyclerView.addItemDecoration(new DividerItemDecoration(CicoReasonIcaFragment.this.getContext(), DividerItemDecoration.VERTICAL));
                           return Unit.INSTANCE;
                        }
                     });
                     // Only reasons whose pre-shift validity matches the current mode are offered
                     List<Reason> matching = new ArrayList<>();
                     // Example: with preShift true and three reasons of which one is valid for
                     // pre-shift, only that one reason reaches the sorted list. An empty result
                     // still opens an empty dialog.
                     for (Reason reason : reasonList) {
                        if (preShift == reason.getValidForPreShift()) {
                           matching.add(reason);
                        }
                     }

                     // Reasons are listed by numeric priority; a missing priority sorts first
                     List<Reason> sortedReasons = CollectionsKt.sortedWith(matching, new Comparator<Reason>() {
                        @Override
                        public final int compare(Reason first, Reason second) {
                           // Priorities are parsed as integers, so "2" sorts before "10"; a
                           // priority that is not integer text makes parseInt throw while sorting.
                           String priority = first.getPriority();
                           Integer firstPriority = priority != null ? Integer.valueOf(Integer.parseInt(priority)) : null;
                           String otherPriority = second.getPriority();
                           return ComparisonsKt.compareValues(firstPriority, otherPriority != null ? Integer.valueOf(Integer.parseInt(otherPriority)) : null);
                        }
                     });
                     CicoReasonFragment.ReasonAdapter adapter = CicoReasonIcaFragment.this.new ReasonAdapter(sortedReasons, dialog);
                     adapter.setOnSelected(new Function1<Reason, Unit>() {
                        @Override
                        public Unit invoke(Reason reason) {
                           TextInputLayout layout = (TextInputLayout)CicoReasonIcaFragment.this.findViewCached(ViewIds.tilReason);
                           Date expDate = null;
                           layout.setError(null);
                           ((TextInputEditText)CicoReasonIcaFragment.this.findViewCached(ViewIds.teReason)).setText(reason.getReasonText());
                           CicoReasonIcaFragment.this.setReason(reason);
                           boolean enableRemark = reason.getEnableRemark();
                           Reason selected = CicoReasonIcaFragment.this.getReason();
                           // Whether the remark is mandatory is read back through getReason(),
                           // falling back to true if that returns null.
                           CicoReasonIcaFragment.this.setRemarksVisible(enableRemark, selected != null ? selected.getRemarkMandatory() : true);
                           CicoReasonIcaFragment.this.setApproverVisible(reason.getEnableApprover());
                           boolean dateTimeEnabled;
                           // Pickers are offered only when the reason enables both date and time;
                           // otherwise a fixed clock-in time is shown instead.
                           if (reason.getEnableDate() && reason.getEnableTime()) {
                              dateTimeEnabled = true;
                           } else {
                              dateTimeEnabled = false;
                           }

                           if (!dateTimeEnabled) {
                              // Pre-shift reasons with a default time take the expiry of the chosen selection
                              if (reason.getValidForPreShift() && reason.getDefaultDateTime()) {
                                 SelectionType type = CicoReasonIcaFragment.this.getSelectionType();
                                 // The expiry comes from the currently chosen selection type, not
                                 // from the reason itself.
                                 Date selectionDate = DateFormatCache.INSTANCE.parseDate(type != null ? type.getExpDateTime() : null, "yyyy-MM-dd'T'HH:mm:ss");
                                 // If the selection has no usable expiry, the submit calendar
                                 // falls back to getExpDate(), while the clock-in display is still
                                 // given the possibly null selection date.
                                 CicoReasonIcaFragment.this.getSubmitCalendar().setTime(selectionDate != null ? selectionDate : CicoReasonIcaFragment.this.getExpDate());
                                 CicoReasonIcaFragment.this.setClockInTimeVisible(true, selectionDate);
                              } else {
                                 String expDateTime = reason.getExpDateTime();
                                 if (expDateTime != null) {
                                    expDate = DateFormatCache.INSTANCE.parseDate(expDateTime, "yyyy-MM-dd'T'HH:mm:ss");
                                 }

                                 // Unlike the pre-shift branch, the fallback here is used when the
                                 // reason itself has no expiry or it fails to parse.
                                 CicoReasonIcaFragment.this.getSubmitCalendar().setTime(expDate != null ? expDate : CicoReasonIcaFragment.this.getExpDate());
                                 // The event date is shown unless the reason asks for its default
                                 // time, in which case the parsed expiry is shown, which can be
                                 // null.
                                 Date shownDate = !reason.getDefaultDateTime() ? CicoReasonIcaFragment.this.getEventDate() : expDate;
                                 CicoReasonIcaFragment.this.setClockInTimeVisible(true, shownDate);
                              }
                           } else {
                              CicoReasonIcaFragment.this.setClockInTimeVisible(false, null);
                           }

                           CicoReasonIcaFragment.this.setDateTimeVisible(dateTimeEnabled);
                           // The dialog closes only after all sections reflect the chosen reason.
                           dialog.dismiss();
                           return Unit.INSTANCE;
                        }
                     });
                     dialog.setAdapter(adapter);
                     dialog.setTitleRes(sg.gov.digitalworkplace.R.string.reason);
                     dialog.show(CicoReasonIcaFragment.this.getChildFragmentManager(), "reason");
                  }
               });
            }

            // Returning keeps the reason field visible; only the fall-through path hides it.
            return;
         }
      }

      TextInputLayout reasonLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReason);
      reasonLayout.setVisibility(View.GONE);
   }

   /**
    * Chooses between a two-step flow (selection type, then reason) and a direct reason field,
    * depending on whether the plan lists any selection types. It then resets approver and time
    * sections to defaults based on getExpDate().
    */
   private final void setupReasonCategory() {
      final List selectionTypes = this.getPlan().getSelectionTypes();
      if (selectionTypes != null && !selectionTypes.isEmpty()) {
         TextInputLayout categoryLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReasonCategory);
         categoryLayout.setVisibility(View.VISIBLE);
         TextInputLayout hintLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReasonCategory);
         hintLayout.setHint(this.getString(sg.gov.digitalworkplace.R.string.selection));
         TextInputEditText categoryInput = (TextInputEditText)this.findViewCached(ViewIds.teReasonCategory);
         categoryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               BottomDialogFragment dialog = new BottomDialogFragment();
               dialog.setOnReady(new Function1<RecyclerView, Unit>() {
                  @Override
                  public Unit invoke(RecyclerView recyclerView) {
                     recyclerView.addItemDecoration(new DividerItemDecoration(CicoReasonIcaFragment.this.getContext(), DividerItemDecoration.VERTICAL));
                     return Unit.INSTANCE;
                  }
               });
               // The selection list is shown in the plan's order; unlike reasons, it is not
               // sorted.
               CicoReasonFragment.SelectionTypeAdapter adapter = CicoReasonIcaFragment.this.new SelectionTypeAdapter(selectionTypes, dialog);
               adapter.setOnSelected(new Function1<SelectionType, Unit>() {
                  @Override
                  public Unit invoke(SelectionType type) {
                     // The type is stored before showReasonField runs, so the reason callback can
                     // later read its expiry through getSelectionType().
                     CicoReasonIcaFragment.this.setSelectionType(type);
                     TextInputLayout layout = (TextInputLayout)CicoReasonIcaFragment.this.findViewCached(ViewIds.tilReasonCategory);
                     layout.setError(null);
                     ((TextInputEditText)CicoReasonIcaFragment.this.findViewCached(ViewIds.teReasonCategory)).setText(type.getSelectionText());
                     // A new selection clears any previously chosen reason
                     CicoReasonIcaFragment.this.setReason(null);
                     ((TextInputEditText)CicoReasonIcaFragment.this.findViewCached(ViewIds.teReason)).setText("");
                     // Rebuilds the reason field with the new type's reason flag and pre-shift
                     // mode; if the type disables reasons, the field is hidden.
                     showReasonField(CicoReasonIcaFragment.this, type.getReasonEnable(), true, type.isPreShift());
                     CicoReasonIcaFragment.this.setApproverVisible(type.getEnableApprover());
                     // Example: a type with expiry "2020-01-31T18:00:00" puts that instant into
                     // the submit calendar; a missing or unparseable expiry uses the current time.
                     Date expDate = DateFormatCache.INSTANCE.parseDate(type.getExpDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                     if (expDate == null) {
                        expDate = new Date();
                     }

                     CicoReasonIcaFragment.this.getSubmitCalendar().setTime(expDate);
                     Date shownDate = !type.getDefaultDateTime() ? CicoReasonIcaFragment.this.getEventDate() : expDate;
                     // When the type asks for its default time, the fixed clock-in time is shown
                     // and the pickers are hidden. Otherwise the clock-in time is hidden and the
                     // pickers are shown.
                     CicoReasonIcaFragment.this.setClockInTimeVisible(type.getDefaultDateTime(), shownDate);
                     CicoReasonIcaFragment.this.setDateTimeVisible(!type.getDefaultDateTime());
                     return Unit.INSTANCE;
                  }
               });
               dialog.setAdapter(adapter);
               dialog.setTitleRes(sg.gov.digitalworkplace.R.string.reason);
               // This dialog uses the tag "reason_category", separate from the "reason" tag used
               // by the reason picker in this fragment's child fragment manager.
               dialog.show(CicoReasonIcaFragment.this.getChildFragmentManager(), "reason_category");
            }
         });
         // With selection types present, the reason field starts hidden until a type is picked.
         updateReasonField(false, false, false);
      } else {
         TextInputLayout categoryLayout = (TextInputLayout)this.findViewCached(ViewIds.tilReasonCategory);
         categoryLayout.setVisibility(View.GONE);
         // Without selection types, the reason field is shown straight away with preShift false,
         // so only reasons not valid for pre-shift are offered.
         updateReasonField(true, false, false);
      }

      this.setApproverVisible(true);
      // Both the submit calendar and the displayed clock-in time start at getExpDate().
      this.getSubmitCalendar().setTime(this.getExpDate());
      this.setClockInTimeVisible(true, this.getExpDate());
      this.setDateTimeVisible(false);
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
      HashMap cache = this.viewCache4;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Remarks start hidden; a reason choice later decides whether they appear.
      this.setRemarksVisible(false, true);
      TextView shiftLabel = (TextView)this.findViewCached(ViewIds.tShift);
      shiftLabel.setVisibility(View.GONE);
      RadioGroup shiftGroup = (RadioGroup)this.findViewCached(ViewIds.rgShift);
      shiftGroup.setVisibility(View.GONE);
      // Category setup comes last, so its defaults for approver, time and pickers are the ones in
      // effect when the screen first shows.
      this.setupReasonCategory();
   }

   @Override
   public View findViewCached(int id) {
      if (this.viewCache4 == null) {
         this.viewCache4 = new HashMap();
      }

      View view = (View)this.viewCache4.get(id);
      // Ids that resolved to null are stored as null, so they are looked up again on the next
      // call.
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            // Before the view exists or after it is gone there is no root, so callers get null and
            // nothing is cached.
            return null;
         }

         view = root.findViewById(id);
         this.viewCache4.put(id, view);
      }

      return view;
   }
}
