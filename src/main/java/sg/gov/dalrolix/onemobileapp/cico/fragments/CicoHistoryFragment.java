/*
 * Shows the user's clock-in and clock-out history as a scrolling list grouped by day.
 * onViewCreated obtains CicoHistoryViewModel, wires the RecyclerView, swipe-to-refresh and two
 * LiveData observers, then requests data through loadIfNeeded. Each history response replaces
 * historyData. buildDisplayList keeps only P10 and P20 records, sorts them newest first and adds
 * date headers and a closing footer into displayItems, which HistoryAdapter reads directly for
 * counts, view types and binding. View lookups go through findCachedView, whose id-to-view map is
 * emptied in onDestroyView, and tapping a record opens a detail fragment in the hosting
 * CicoActivity.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.leave.fragments.DateFormatUtils;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils;
import sg.gov.dalrolix.onemobileapp.address.CicoHistoryViewModel;
import sg.gov.dalrolix.onemobileapp.address.ErrorCico;
import sg.gov.dalrolix.onemobileapp.views.CookieView;

public final class CicoHistoryFragment extends Fragment {

  /**
   * Maps view ids, boxed as Integer, to views found in the current fragment view; created on first
   * lookup and emptied when the view is destroyed.
   */
  private HashMap viewCache;
  public CicoHistoryViewModel viewModel;
  /**
   * Raw records from the latest response whose data list is non-null; replaced wholesale on each
   * such update.
   */
  private final List<HistoryResponse.Data> historyData = new ArrayList<>();
  /**
   * Rows the adapter shows, in order; rebuilt from historyData by buildDisplayList and read by
   * index in every adapter callback.
   */
  private final List<HistoryEntry> displayItems = new ArrayList<>();

  private HistoryAdapter adapter = new HistoryAdapter();

  /**
   * Example: three clock records, two on one day and one on an earlier day, become header, record,
   * record, header, record, footer, six rows in all.
   */
  private void buildDisplayList() {
    List<HistoryEntry> headers = new ArrayList<>();
    for (HistoryResponse.Data data : historyData) {
      try {
        String dateString = data.getEventdatetime();
        // Records with no eventdatetime, or whose text parses to null, are skipped; a parse that
        // throws is logged by the catch below and also skipped.
        Date date = dateString != null ? DateFormatCache.INSTANCE.parseDate(dateString, "yyyy-MM-dd'T'HH:mm:ss") : null;
        if (date == null) continue;
        // Only time types P10 (bound as clock in) and P20 (clock out) are kept, compared ignoring
        // case; every other type is dropped.
        if(StringsKt.equals("P10",data.getTimetype(),true) || StringsKt.equals("P20",data.getTimetype(),true)) {
          headers.add(new HistoryEntry(date, data, 1));
        }
      } catch (Exception e) {
        Log.e("CicoFormFragment", "Error processing date for header.", e);
      }
    }

    // Newest first, so the first header is the most recent day and same-day records sit next to
    // each other, which the grouping loop below relies on.
    CollectionsKt.sortWith(headers, NewestFirstComparator.INSTANCE);

    displayItems.clear();
    Calendar lastDate = null;
    for (HistoryEntry entry : headers) {
      Calendar calendarDate = Calendar.getInstance();
      calendarDate.setTime(entry.getDate());

      // A header goes before the first record and wherever the day differs from the previous
      // record's, so each run of same-day records gets one header dated by its first record.
      if (lastDate == null || !DateFormatUtils.isSameDay(lastDate, calendarDate)) {
        displayItems.add(new HistoryEntry(entry.getDate(),null,0));
      }
      displayItems.add(entry);
      lastDate = calendarDate;
    }

    // The footer is added only when at least one record passed the filter, so an empty result
    // leaves displayItems empty and the observer shows the no-records message instead.
    if(displayItems.size()>0)
    {
      displayItems.add(new HistoryEntry(new Date(),null,2));
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_cico_history, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void onResume() {
	  // Logs a screen view every time the fragment resumes, passing null when the host isn't a
	  // BaseActivity.
	  super.onResume();
	  FragmentActivity context = getActivity();
	  AppUtils.logScreenView(context instanceof BaseActivity ? (BaseActivity) context : null, "CICO_History");
  }

  /**
   * Called from onDestroyView so that views from a destroyed view hierarchy are not served once
   * the view is recreated.
   */
  public void clearViewCache()
  {
      if (viewCache != null) {
          viewCache.clear();
      }
  }

  /**
   * Returns null without caching while the fragment has no view. A null findViewById result is
   * stored, but because a null hit counts as a miss it is looked up again on the next call.
   */
  public View findCachedView(int i)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(Integer.valueOf(i));

    if (view == null) {
      View view2 = getView();

      if (view2 == null) {
          return null;
      }
      view = view2.findViewById(i);
      viewCache.put(Integer.valueOf(i), view);

    }

    return view;
  }

  /**
   * Type 0 and type 2 rows are built with null data; type 1 rows carry the record whose parsed
   * eventdatetime is their date.
   */
  public static final class HistoryEntry {

    private final Date date;
    // 0 = date header, 1 = history record, 2 = end-of-list footer
    private final int type;
    private final HistoryResponse.Data data;

    public HistoryEntry(Date date, HistoryResponse.Data data, int type) {
      this.date = date;
      this.data = data;
      this.type = type;
    }

    public HistoryResponse.Data getData() {
      return data;
    }

    public Date getDate() {
      return date;
    }

    public int getType() {
      return type;
    }
  }

  /**
   * An inner class, so it reads the fragment's displayItems and inflater directly; the history
   * observer calls notifyDataSetChanged after rebuilding the lists.
   */
  public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 8 dp converted to pixels, computed once on first use and reused for every row as the gap
     * between icon and label.
     */
    private final Lazy<Integer> spacing = LazyKt.lazy(new SpacingProvider());
    public HistoryAdapter()
    {

    }

    public final int getSpacing() {
      return ((Number) spacing.getValue()).intValue();
    }

    @Override
    public int getItemCount() {
      return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
      HistoryEntry entry = displayItems.get(position);
      // The stored type (0, 1 or 2) doubles as the view type, so onCreateViewHolder receives the
      // same code and picks the matching holder.
      return entry.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      HistoryEntry historyEntry = displayItems.get(position);
      if (historyEntry.getType() == 0) {
        DateHeaderHolder dateHeaderHolder = (DateHeaderHolder) holder;
        // A header shows only the day part of its date: day, month abbreviation, year and weekday.
        String beautify = DateFormatCache.INSTANCE.formatDate(historyEntry.getDate(), "dd MMM yyyy, EEE");
        dateHeaderHolder.getDateText().setText(beautify);
      } else if (historyEntry.getType() == 2) {
        FooterHolder footerHolder = (FooterHolder) holder;
          footerHolder.getFooterText().setText(R.string.end_of_list);
      } else {
        HistoryItemHolder itemHolder = (HistoryItemHolder) holder;
        TextView binder;
        int colorResId;
        // Label, icon and colour are set only for P10 (blue) and P20 (orange); buildDisplayList
        // admits no other type into type 1 rows.
        if (StringsKt.equals("P10", historyEntry.getData() != null ? historyEntry.getData().getTimetype() : null, true))
        {
          binder = itemHolder.getTypeText();
          binder.setText(R.string.clock_in);
            binder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_in, 0, 0, 0);
            binder.setCompoundDrawablePadding(getSpacing());
          Context context = binder.getContext();
          binder.setTextColor(ContextCompat.getColor(context, R.color.blue_primary));
        } else if (StringsKt.equals("P20", historyEntry.getData() != null ? historyEntry.getData().getTimetype() : null, true))
        {
          binder = itemHolder.getTypeText();
         binder.setText(R.string.clock_out);
            binder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock_out, 0, 0, 0);
            binder.setCompoundDrawablePadding(getSpacing());
          Context context = binder.getContext();
          binder.setTextColor(ContextCompat.getColor(context, R.color.orange_accent));
        }

        Calendar dataTime = Calendar.getInstance();
        dataTime.setTime(historyEntry.getDate());
        // The calendar starts from the parsed eventdatetime and is passed with eventtime to
        // AppUtils.setTimeFromSapTime, so the 12-hour time shown is whatever that call leaves in
        // the calendar.
        AppUtils.setTimeFromSapTime(dataTime, historyEntry.getData() != null ? historyEntry.getData().getEventtime() : null);
        itemHolder.getTimeText().setText(DateFormatCache.INSTANCE.formatDate(dataTime.getTime(), "hh:mm a"));

        itemHolder.getStatusCookie().setText(historyEntry.getData()==null?null:historyEntry.getData().getStatustext());

        // Approved maps to green and rejected to red, compared ignoring case; any other text,
        // including null, falls to the pending colour.
        if(StringsKt.equals("approved",historyEntry.getData()==null?null:historyEntry.getData().getStatustext(),true))
          colorResId = R.color.green_success;
        else if (StringsKt.equals("rejected", historyEntry.getData() == null ? null : historyEntry.getData().getStatustext(), true))
          colorResId = R.color.red_error;
        else {
          colorResId = R.color.pending;
        }

        itemHolder.getStatusCookie().setColor(ContextCompat.getColor(CicoHistoryFragment.this.getContext(), colorResId));

        itemHolder.getStatusCookie().updateBackground();

        View view = itemHolder.itemView;
        // A new listener is set on every bind and captures this row's entry, so a recycled view
        // opens the entry it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View clickedView) {
            FragmentActivity context = CicoHistoryFragment.this.getActivity();
            // The event is logged first; the detail fragment opens only when the host is a
            // CicoActivity, otherwise the tap just logs.
            AppUtils.logAnalyticsEvent(context instanceof BaseActivity ? (BaseActivity) context : null,  "CICO_History_Details");
            CicoHistoryDetailFragment f = CicoHistoryDetailFragment.factory.newInstance(historyEntry);
            FragmentActivity context_ = CicoHistoryFragment.this.getActivity();
            CicoActivity activity = context_ instanceof CicoActivity ? (CicoActivity) context_ : null;
            if (activity != null) {
              activity.showFragment(f,"history");
            }
          }
        });
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Case labels match regardless of order, so 0 yields a date header, 2 a footer, and 1 or any
      // other value falls to default and gets a history row.
      switch (viewType) {
        case 0:
          view = CicoHistoryFragment.this.getLayoutInflater().inflate(R.layout.item_date_header, parent, false);
          return new DateHeaderHolder(view);
        default:
          view = CicoHistoryFragment.this.getLayoutInflater().inflate(R.layout.item_cico_history, parent, false);
          return new HistoryItemHolder(view);
        case 2:
          view = CicoHistoryFragment.this.getLayoutInflater().inflate(R.layout.item_footer, parent, false);
          return new FooterHolder(view);
      }
    }

    private final class SpacingProvider implements Function0<Integer> {

      public final int computeSpacing() {
        return DimensionUtils.dpToPx(CicoHistoryFragment.this.getContext(), 8.0f);
      }

      @Override
      public Integer invoke() {
        return Integer.valueOf(computeSpacing());
      }
    }
  }

  /**
   * Looks up the three row views once per inflated view so binding does not repeat findViewById.
   */
  private final class HistoryItemHolder extends RecyclerView.ViewHolder {


    private final TextView typeText;
    private final TextView timeText;
    private final CookieView statusCookie;


    public HistoryItemHolder(View holderView) {
      super(holderView);

      View findViewById = holderView.findViewById(R.id.tCicoType);
      typeText = (TextView) findViewById;

      findViewById = holderView.findViewById(R.id.tTime);
      timeText = (TextView) findViewById;

      findViewById = holderView.findViewById(R.id.cvStatus);
      statusCookie = (CookieView) findViewById;

    }

    public final CookieView getStatusCookie() {
      return statusCookie;
    }

    public final TextView getTypeText() {
      return typeText;
    }

    public final TextView getTimeText() {
      return timeText;
    }

  }

  private final class FooterHolder extends RecyclerView.ViewHolder {
    private TextView footerText;

    public FooterHolder(View itemView) {
      super(itemView);
      View findViewById = itemView.findViewById(R.id.tText);
      footerText = (TextView) findViewById;
    }

    public final TextView getFooterText() {
      return footerText;
    }
  }

  private final class DateHeaderHolder extends RecyclerView.ViewHolder {

    private TextView dateText;

    public DateHeaderHolder(View itemView) {
      super(itemView);
      View findViewById = itemView.findViewById(R.id.tDate);
      dateText = (TextView) findViewById;
    }

    public final TextView getDateText() {
      return dateText;
    }
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Scoped to this fragment rather than the activity, so it is not shared with other fragments
    // of the host.
    ViewModel model = new ViewModelProvider(this).get(CicoHistoryViewModel.class);
    this.viewModel = (CicoHistoryViewModel) model;

    // Only logs an analytics event; the no-internet dialog is shown by the callers of fetchHistory
    // when it returns false.
    this.viewModel.setNoNetworkCallback(new Function0<Unit>() {
      @Override
      public final Unit invoke() {
        FragmentActivity context = getActivity();
        AppUtils.logAnalyticsEvent(context instanceof BaseActivity ? (BaseActivity) context : null, "CICO_Error_NoInternet");
        return Unit.INSTANCE;
      }
    });

  RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvTransaction);
  FragmentActivity activity = getActivity();
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
  RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvTransaction);
    recyclerView2.setAdapter(adapter);

    ((RecyclerView) findCachedView(ViewIds.rvTransaction)).addItemDecoration(new DividerItemDecoration(((RecyclerView) findCachedView(ViewIds.rvTransaction)).getContext(), DividerItemDecoration.VERTICAL));

    ((SwipeRefreshLayout) findCachedView(ViewIds.swRefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public final void onRefresh() {

        boolean flag =
                CicoHistoryFragment.this.getViewModel().fetchHistory();

        // A false result from fetchHistory is treated as no connection: the spinner is stopped
        // here and the no-internet dialog is shown.
        if (!flag) {

          SwipeRefreshLayout swipeLayout =
              (SwipeRefreshLayout) CicoHistoryFragment.this.findCachedView(ViewIds.swRefresh);
          swipeLayout.setRefreshing(false);

          AlertDialogs.showNoInternetDialog(CicoHistoryFragment.this.getContext());
        }
      }
    });

    // Observed with the view lifecycle owner, so updates stop with the view and are registered
    // again when onViewCreated runs again.
    viewModel.getHistoryLiveData().observe(getViewLifecycleOwner(), new Observer<HistoryResponse>() {
      @Override
      public final void onChanged(HistoryResponse historyResponse) {
        // A null response or null data list leaves both lists unchanged. A non-null list, even an
        // empty one, clears them, and only a non-empty list is rebuilt.
        if (historyResponse != null) {
          Collection it = historyResponse.getData();
          if (it != null) {
            historyData.clear();
            displayItems.clear();
            if (!it.isEmpty()) {
              historyData.addAll(it);
              buildDisplayList();
            }
            // Checks displayItems rather than the raw list, so a response holding only non-clock
            // records still shows the no-records message.
            if (!displayItems.isEmpty()) {
              View clNoRecords = findCachedView(ViewIds.clNoRecords);
              clNoRecords.setVisibility(View.GONE);
            } else {
              View clNoRecords = findCachedView(ViewIds.clNoRecords);
              clNoRecords.setVisibility(View.VISIBLE);
              ((TextView) findCachedView(ViewIds.tMessage)).setText(R.string.you_not_clocked_in_recently);
            }
            adapter.notifyDataSetChanged();
          }
        }
        // Runs for every emission, null ones included, so each finished refresh stops the spinner.
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swRefresh);
        swipeLayout.setRefreshing(false);
      }
    });

    viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<ErrorCico>() {
      @Override
      public final void onChanged(ErrorCico errorCico) {
        FragmentActivity context = getActivity();
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        String eventName;
        // TIME_OUT and UNKNOWN_ERROR map to their own events; any other status, or a missing error
        // object, logs the cannot-connect event.
        if ("TIME_OUT".equals(errorCico.getError() != null ? errorCico.getError().getStatus() : null))
        {
          eventName =  "CICO_Error_TimeOut";
        } else if ("UNKNOWN_ERROR".equals(errorCico.getError() != null ? errorCico.getError().getStatus() : null))
        {
          eventName =  "CICO_Error_UnknownError";
        } else
            eventName =  "CICO_Error_CantConnectServer";

        AppUtils.logAnalyticsEvent(activity,eventName);

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swRefresh);
        swipeLayout.setRefreshing(false);
        if (activity != null) {
          // The error code, or null when there is no error object, is passed to the host
          // BaseActivity; nothing is passed on when the host is another kind of activity.
          activity.handleSessionError(errorCico.getError() != null ? Integer.valueOf(errorCico.getError().getCode()) : null);
        }
      }
    });

    // Runs last, after the view model is set and the observers are attached, so the first response
    // reaches the list.
    loadIfNeeded();
  }

  /**
   * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
   */
  public final List<HistoryEntry> getDisplayItems() {
    return displayItems;
  }

  public final List<HistoryResponse.Data> getHistoryData() {
    return historyData;
  }

  public final CicoHistoryViewModel getViewModel() {
    CicoHistoryViewModel cicoHistoryViewModel =this.viewModel;
    return cicoHistoryViewModel;
  }

  /**
   * Dereferences viewModel, so it must not run before onViewCreated has obtained it.
   */
  public final void loadIfNeeded() {
    boolean flag =  this.viewModel.fetchHistory();
    if (!flag) {
      AlertDialogs.showNoInternetDialog(getContext());
    }

  }


}
