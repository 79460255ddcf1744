/*
 * Shows the general details of one leave application: a header with status, leave type, merged
 * leave dates and created-on date, then rows of fields chosen by the leave's group, quota lines,
 * remarks, attachment images and an optional withdraw or cancel action. Arguments arrive through
 * newInstance and later through update. onCreateView and update both rebind through bindHeader,
 * which fills the header, builds the date summary and then calls bindFieldGroups. All data comes
 * from an activity-scoped LeaveViewModel, chiefly its extraParams map, lookups, pendingDates and
 * attachments. addFieldRows resolves each configured field's value and inflates one title/value
 * row per field through addDetailField.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.core.leave.model.TimePeriod;
import sg.gov.dalrolix.core.leave.model.WithdrawRequest;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap;
import sg.gov.dalrolix.onemobileapp.util2.AppLogger;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.views.CookieView;

/**
 * Leave detail fragment showing basic information.
 */
public class LeaveDetailGeneralFragment extends Fragment {

    /**
     * Tag passed to AppLogger when the created-on date cannot be parsed.
     */
    private static final String TAG = LeaveDetailGeneralFragment.class.getSimpleName();

    /**
     * Display dates show the day, an abbreviated month and a four-digit year. Locale.US keeps
     * month names in English whatever the device language. These instances are static and shared
     * by every fragment instance.
     */
    private static final DateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    private static final DateFormat SERVER_TIME_FORMAT = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Pattern of server timestamps such as the createdon value: a date and 24-hour time joined by
     * a literal T, with no zone, so parsing uses the device's default time zone.
     */
    private static final DateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Field codes for the annual and relations groups, in display order, each a key into
     * leaveConfig.fieldUiMap. "reason" must stay ahead of "relationshipdropdown" and
     * "bereavementdate", because addFieldRows only learns whether to force those two after it has
     * processed the reason row.
     */
    private static final String[] LEAVE_FIELDS = new String[]{
            "reason", "relationshipdropdown", "bereavementdate", "overseas", "country", "overseascontact",
            "relationship", "project", "bereavement", "solemnisation", "email",
    };

    /**
     * Field codes for the medical group. Codes absent from the configuration or not marked shown
     * are skipped, so listing a code here never forces a row by itself.
     */
    private static final String[] MEDICAL_FIELDS = new String[]{
            "childnametext", "mcsource", "institutiontext", "institutiondropdown", "mcnumber", "caseno",
            "dateofinjury", "injurytext"
    };

    private static final String[] BIRTH_FIELDS = new String[]{
            "childno", "childnationality", "blockflexi", "durationblock", "dateofconfinement", "edd"
    };

    private static final String[] BIRTH2_FIELDS = new String[]{
            "edd", "startdate", "enddate", "childnationality"
    };

    private static final String[] TIMEOFF_FIELDS = new String[]{
            "duration",
    };

    /**
     * Fields rendered into the general container after the group-specific rows, for every group
     * that bindFieldGroups recognises.
     */
    private static final String[] GENERAL_FIELDS = new String[]{
            "images", "mandatoryblock", "remarks", "ao", "co",
    };

    /**
     * Captured in onCreateView and reused by addDetailField to create each row, so addDetailField
     * must not run before the view is created.
     */
    private LayoutInflater inflater;

    private ImageButton closeButton;
    private TextView remarksView;
    private CookieView statusView;
    private TextView dateView;

    private TextView quotaView;
    private TextView deductedView;
    private TextView balanceView;

    private TextView leaveTypeView;

    private LinearLayout groupFieldContainer;
    private LinearLayout generalFieldContainer;

    private View buttonContainer;
    private Button withdrawButton;

    private TextView mcLabel;
    private RecyclerView mcList;
    /**
     * Created only when images are shown; the download callback checks it for null before
     * refreshing.
     */
    private AttachmentAdapter attachmentAdapter;
    private TextView createdOnText;

    /**
     * Every bind method reads this, so onCreateView must set it before bindHeader runs.
     */
    private LeaveViewModel viewModel;

    // Arguments
    private LeaveConfig leaveConfig;
    /**
     * Picks the status colour. When withdrawable is true it also picks the action: a status
     * containing "pending" means withdrawal and one containing "approved" means cancellation, both
     * matched case-insensitively.
     */
    private String status;
    private boolean withdrawable;

    /**
     * Invoked from the close button; when it is null, the button does nothing.
     */
    private CloseListener closeListener;

    /**
     * Merged date ranges built by updateDateSummary from the view model's pending dates. The list
     * is cleared and rebuilt on each call, and bindFieldGroups reads it to decide whether time-off
     * start and end times are shown.
     */
    private List<LeaveDate> leaveDates = new ArrayList<>();

    /**
     * Inflates one title/value row into parent. Any "(Optional)" or "(optional)" marker is removed
     * from the title along with surrounding spaces, so "Remarks (Optional)" becomes "Remarks" and
     * "Email (optional) Address" becomes "Email Address".
     */
    private void addDetailField(ViewGroup parent, String title, String value) {
        // Add outer layout
        View view = inflater.inflate(R.layout.item_detail_field, parent, false);

        // Get view
        final TextView tTitle = view.findViewById(R.id.tTitle);
        final TextView tValue = view.findViewById(R.id.tValue);

        // Clean up title
        String cleanTitle = title.replaceAll("\\s*\\([Oo]ptional\\)\\s*", " ");
        // The marker is replaced by a single space so words on both sides stay apart. Collapsing
        // double spaces and trimming then removes the leftovers at either end.
        cleanTitle = cleanTitle.replaceAll("  ", " ").trim();

        // Set value
        tTitle.setText(cleanTitle);
        tValue.setText(value);

        // Add to parent
        parent.addView(view);
    }

    /**
     * Shows textView with a resource string formatted around the trimmed extra parameter. It hides
     * the view when the parameter is missing, null or only whitespace. Visibility is set either
     * way, so repeated binds with changed data toggle the view correctly.
     */
    private void bindOptionalField(String fieldCode, @StringRes int resId, TextView textView) {
        Object value = viewModel.extraParams.get(fieldCode);
        if (value != null) {
            // Non-string values are shown through toString, so a Double 2.5 appears as "2.5".
            String stringValue = value.toString().trim();
            if (!TextUtils.isEmpty(stringValue)) {
                textView.setText(getString(resId, stringValue));
                textView.setVisibility(View.VISIBLE);
                return;
            }
        }

        textView.setVisibility(View.GONE);
    }

    /**
     * Adds one row to group for each code in fields whose configuration exists and is shown. The
     * value is read from extraParams under the field's system-map name in lower case. A string
     * with a lookup code is translated through the matching LookupMap. A plain string is used as
     * is, except that the ao key shows aodisplayname. The co list of officers is joined as one
     * name per line. An empty string shows "-", and values of any other type produce no row.
     */
    private void addFieldRows(String[] fields, ViewGroup group, @Nullable FieldFormatter formatDate) {
        // Special checks
        boolean viewSurvey = false;

        // Add fields
        for (String field : fields) {
            // Skip for unshown fields
            LeaveConfig.Field fieldConfig = leaveConfig.fieldUiMap.get(field);

            // Dependent fields are shown once a matching reason has been listed
            boolean viewEvent = viewSurvey && ("relationshipdropdown".equals(field) || "bereavementdate".equals(field));

            // A hidden field is still listed when viewEvent is true. That happens for the
            // relationship and bereavement-date fields once the earlier reason row resolved the
            // stored value "008". Example: reason "008" is processed first in LEAVE_FIELDS and
            // sets viewSurvey, so "relationshipdropdown" gets a row even if its configuration is
            // not marked shown.
            if (fieldConfig == null || (!fieldConfig.isShown() && !viewEvent)) {
                continue;
            }

            // Get value
            String key = fieldConfig.getSystemMap().toLowerCase();
            // Keys in extraParams are matched in lower case, so a system map of "AO" reads the key
            // "ao".
            Object value = viewModel.extraParams.get(key);

            // Parse value
            String valueStr = "-";
            // "-" stays as the displayed value when a lookup value is empty, when no lookup table
            // matches, or when a plain string is empty.
            String lookupCode = fieldConfig.getLookupKey();

            // Handle value from lookup or normal value
            if (!TextUtils.isEmpty(lookupCode) && value instanceof String) {
                String stringValue = (String) value;
                if (!TextUtils.isEmpty(stringValue)) {
                    for (LookupMap map : viewModel.lookups) {
                        // Lookup codes are compared case-insensitively and only the first matching
                        // table is used. Once viewSurvey is set, it stays set for the rest of the
                        // loop.
                        if (map.code.equalsIgnoreCase(lookupCode)) {
                            // Set display value
                            valueStr = map.item.get(stringValue);

                            // Special checks
                            viewSurvey |= "reason".equals(field)
                                    && "008".equals(stringValue);
                            break;
                        }
                    }
                }
            } else if (value instanceof String) {
                String stringValue = (String) value;
                if (!TextUtils.isEmpty(stringValue)) {
                    // Check if this value is associated with officer
                    if ("ao".equalsIgnoreCase(key)) {
                        // For the ao key the row shows the officer's display name from
                        // aodisplayname instead of the stored value.
                        valueStr = (String) viewModel.extraParams.get("aodisplayname");
                    } else {
                        valueStr = stringValue;
                    }
                }
                String titleStr = fieldConfig.getName();

                // Reformat date
                if (formatDate != null) {
                    // Only plain strings reach the formatter; lookup and officer-list values
                    // bypass it.
                    valueStr = formatDate.format(field, valueStr);
                }

                addDetailField(group, titleStr, valueStr);
                continue;
            } else if (value instanceof List) {
                // An empty co list does not continue here: it falls through to the final
                // addDetailField and shows "-". Lists under any other key produce no row.
                List list = (List<?>) value;
                if ("co".equalsIgnoreCase(key)) {
                    if (list.size() > 0) {
                        // Iterate and build CO
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Object object : list) {
                            // Create new line
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("\n");
                            }

                            OfficerDetail officerDetail = (OfficerDetail) object;
                            // Missing name parts become empty strings and the formatted result is
                            // trimmed, so an officer with only a first name shows no stray space.
                            // Each element is cast to OfficerDetail, so the list must hold only
                            // that type.
                            String firstName = TextUtils.isEmpty(officerDetail.firstname) ? "" : officerDetail.firstname;
                            String lastName = TextUtils.isEmpty(officerDetail.lastname) ? "" : officerDetail.lastname;

                            stringBuilder.append(getString(R.string.firstname_lastname, firstName, lastName).trim());
                        }

                        // Add field
                        addDetailField(group, fieldConfig.getName(), stringBuilder.toString());
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                // No displayable value
                continue;
            }

            // Reached by lookup-coded values and by an empty co list; both add their row here with
            // whatever valueStr resolved to.
            String titleStr = fieldConfig.getName();

            addDetailField(group, titleStr, valueStr);
        }
    }

    /**
     * Stores the arguments directly into fields. They must be set before the view is created,
     * because onCreateView binds from them at once.
     */
    public static LeaveDetailGeneralFragment newInstance(LeaveConfig leaveConfig, String status, boolean withdrawable,
                                                         CloseListener closeListener) {
        LeaveDetailGeneralFragment instance = new LeaveDetailGeneralFragment();
        instance.leaveConfig = leaveConfig;
        instance.status = status;
        instance.withdrawable = withdrawable;
        instance.closeListener = closeListener;
        return instance;
    }

    /**
     * Sorts viewModel.pendingDates in place by start date and merges runs of consecutive full-day
     * entries into ranges in leaveDates. It then writes one line per range to dateView. It does
     * nothing while the fragment is detached.
     */
    private void updateDateSummary() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (!isAdded() || baseActivity == null) {
            return;
        }

        // Add all date as joined range
        leaveDates.clear();

        // Then sort the date list
        Collections.sort(viewModel.pendingDates, (o1, o2) -> o1.startDate.compareTo(o2.startDate));

        // currentDate is the range being grown. An entry extends it only when both are FULLDAY and
        // the entry starts exactly one calendar day after the range's end. Example: full days D,
        // D+1 and D+2 give one range D to D+2, a full day at D+4 starts a new range, and an AM
        // entry always starts its own range.
        LeaveDate currentDate = null;
        for (LeaveDate leaveDate : viewModel.pendingDates) {
            // Every entry starts a new range unless it extends the current one.
            boolean mustDuplicate = true;

            // Check if the date, must combine and joined together, then format into single combined date
            if (currentDate != null && (leaveDate.timePeriod == TimePeriod.FULLDAY
                    && currentDate.timePeriod == leaveDate.timePeriod)) {
                // Convert dates to Calendar for easy comparison
                Calendar nextDayOfCurrentDate = Calendar.getInstance();
                Calendar nextStartDate = Calendar.getInstance();
                // nextDayOfCurrentDate holds the new entry's start and nextStartDate holds the
                // range's end plus one day. Adding a day through Calendar rolls over month and
                // year ends, and isSameDay then compares at day precision, so times of day do not
                // matter.
                nextDayOfCurrentDate.setTime(leaveDate.startDate);
                nextStartDate.setTime(currentDate.endDate);
                nextStartDate.add(Calendar.DATE, 1);

                // Extend the current range with the next consecutive day
                if (AppUtils.isSameDay(nextDayOfCurrentDate, nextStartDate)) {
                    // The range's end becomes the merged entry's start date.
                    currentDate.endDate = leaveDate.startDate;
                    mustDuplicate = false;
                } else {
                    mustDuplicate = true;
                }
            }

            if (mustDuplicate) {
                // Each new range is built from LeaveDate.clone of the entry and appended to
                // leaveDates; later merges change this range's endDate.
                currentDate = LeaveDate.clone(leaveDate);
                leaveDates.add(currentDate);
            }
        }

        // A single-day range prints one date and a longer range uses the date_start_end string
        // with both ends. The period's label is then appended in parentheses, e.g. a FULLDAY range
        // gets the full_day string.
        StringBuilder summary = new StringBuilder();
        for (LeaveDate leaveDate : leaveDates) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(leaveDate.startDate);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(leaveDate.endDate);

            // Date is sorted and only in 1 day and joined together automatically
            StringBuilder newDate;

            if (AppUtils.isSameDay(startDate, endDate)) {
                newDate = new StringBuilder(DISPLAY_DATE_FORMAT.format(leaveDate.startDate));
            } else {
                newDate = new StringBuilder(getString(R.string.date_start_end
                        , DISPLAY_DATE_FORMAT.format(startDate.getTime())
                        , DISPLAY_DATE_FORMAT.format(endDate.getTime()))); // for all same date input format
            }

            // A period outside these four cases adds no suffix.
            switch (leaveDate.timePeriod) {
                case FULLDAY:
                    newDate.append(" (").append(getResources().getString(R.string.full_day)).append(")");
                    break;
                case AM:
                    newDate.append(" (").append(getResources().getString(R.string.am)).append(")");
                    break;
                case PM:
                    newDate.append(" (").append(getResources().getString(R.string.pm)).append(")");
                    break;
                case TM:
                    newDate.append(" (").append(getResources().getString(R.string.tm)).append(")");
                    break;
                default:
                    newDate.append("");
                    break;
            }

            // dateView is filled and made visible for every range, so after the loop it holds all
            // lines joined by newlines. With no pending dates it is left untouched.
            if (!TextUtils.isEmpty(newDate.toString())) {
                if (summary.length() > 0) {
                    summary.append("\n");
                }
                summary.append(newDate);
                dateView.setText(summary.toString());
                dateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the field list for leaveConfig.group and fills the group container, adding start and
     * end times for time off. It then fills the general fields, remarks, quota lines and
     * attachment images. Group names are matched exactly, case included.
     */
    private void bindFieldGroups(Context context) {
        // Group field
        int groupId;
        switch (leaveConfig.group) {
            case "LEAVEGROUP_ANNUAL":
                groupId = 0;
                break;
            case "LEAVEGROUP_RELATIONS":
                groupId = 1;
                break;
            case "LEAVEGROUP_MEDICAL":
                groupId = 2;
                break;
            case "LEAVEGROUP_BIRTH":
                groupId = 3;
                break;
            case "LEAVEGROUP_BIRTH2":
                groupId = 4;
                break;
            case "LEAVEGROUP_TIMEOFF":
                groupId = 5;
                break;
            default:
                groupId = -1;
                break;
        }

        // An unrecognised group returns here, so none of the general fields, remarks, quota lines
        // or images below are bound for it.
        String[] fields;
        switch (groupId) {
            case 0: // ANNUAL
            case 1: // RELATION
                fields = LEAVE_FIELDS;
                break;
            case 2: // MEDICAL
                fields = MEDICAL_FIELDS;
                break;
            case 3: // BIRTH
                fields = BIRTH_FIELDS;
                break;
            case 4: // BIRTH2
                fields = BIRTH2_FIELDS;
                break;
            case 5: // TIMEOFF
                fields = TIMEOFF_FIELDS;
                break;
            default:
                return;
        }

        // Clearing first keeps rows from piling up when update rebinds the same view.
        groupFieldContainer.removeAllViews();
        addFieldRows(fields, groupFieldContainer, (field, value) -> {
            // Reformat date values
            if ("edd".equals(field)
                    || "startdate".equals(field)
                    || "enddate".equals(field)
                    || "dateofinjury".equals(field)
                    || "bereavementdate".equals(field)) {
                // Reformat date
                Date dateValue = DateFormatCache.INSTANCE.parseDate(value, "yyyy-MM-dd'T'HH:mm:ss");
                // The listed date fields are parsed as server timestamps and reformatted as
                // display dates through DateFormatCache; all other fields pass through unchanged.
                return DateFormatCache.INSTANCE.formatDate(dateValue, "dd MMM yyyy");
            }

            // Normal value
            return value;
        });

        // Check for Time Off
        if ("LEAVEGROUP_TIMEOFF".equalsIgnoreCase(leaveConfig.group)
                && leaveDates != null && leaveDates.size() > 0) {
            // Check start time show
            LeaveConfig.Field startTimeField = leaveConfig.fieldUiMap.get("starttime");
            // Time-off start and end times are shown only when updateDateSummary produced at least
            // one range, which is why bindHeader runs it before this method. Each time comes from
            // the startdate or enddate parameter in 12-hour form with an AM/PM marker, so a time
            // part of 14:30:00 gives 02:30 followed by the PM marker.
            if (startTimeField != null && startTimeField.isShown()) {
                String dateTimeValue = (String) viewModel.extraParams.get("startdate");
                Date dateValue = DateFormatCache.INSTANCE.parseDate(dateTimeValue, "yyyy-MM-dd'T'HH:mm:ss");
                String timeValue = DateFormatCache.INSTANCE.formatDate(dateValue, "hh:mm a");
                addDetailField(groupFieldContainer, startTimeField.getName(), timeValue);
            }

            // Check end time show
            LeaveConfig.Field endTimeField = leaveConfig.fieldUiMap.get("endtime");
            if (endTimeField != null && endTimeField.isShown()) {
                String dateTimeValue = (String) viewModel.extraParams.get("enddate");
                Date dateValue = DateFormatCache.INSTANCE.parseDate(dateTimeValue, "yyyy-MM-dd'T'HH:mm:ss");
                String timeValue = DateFormatCache.INSTANCE.formatDate(dateValue, "hh:mm a");
                addDetailField(groupFieldContainer, endTimeField.getName(), timeValue);
            }
        }

        // General field
        generalFieldContainer.removeAllViews();
        // No formatter is passed, so general values are shown exactly as stored.
        addFieldRows(GENERAL_FIELDS, generalFieldContainer, null);

        // Get remarks
        String remarks = (String) viewModel.extraParams.get("feedbackremarks");

        // The remarks view is only made visible here; it is not hidden when remarks are empty.
        if (!TextUtils.isEmpty(remarks)) {
            remarksView.setText(remarks);
            remarksView.setVisibility(View.VISIBLE);
        }

        // Quota detail
        bindOptionalField("quotaused", R.string.quota_used_, quotaView);
        // Each quota line is formatted or hidden independently of the others.
        bindOptionalField("daysdeducted", R.string.leave_deducted_, deductedView);
        bindOptionalField("quotabalance", R.string.leave_balance_, balanceView);

        // Load images
        LeaveConfig.Field _images = leaveConfig.fieldUiMap.get("images");
        // Images are listed only when the images field is shown and the view model has at least
        // one loaded image entry; otherwise the label and list are hidden.
        if (_images != null
                && _images.isShown()
                && viewModel.imageLoaded.size() > 0) {
            // Show field label
            mcLabel.setVisibility(View.VISIBLE);
            mcList.setVisibility(View.VISIBLE);
            mcLabel.setText(_images.getName());

            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity());
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            mcList.setLayoutManager(horizontalLayoutManagaer);
            // The adapter is given viewModel.attachments and the number of loaded images;
            // onAddClick does nothing here.
            attachmentAdapter = new AttachmentAdapter(context, viewModel.attachments, R.layout.image_card_view, viewModel.imageLoaded.size(),
                    new AttachmentListener() {
                        @Override
                        public void onAddClick() {

                        }

                        @Override
                        public void onItemClick(Attachment2 item) {
                            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                            intent.putExtra("image_url", item.url);

                            // How the viewer finds the image depends on the system of records.
                            // HRKIOSK passes the document id as a long, so its docId must be
                            // numeric or Long.parseLong throws. HRPS passes it as a string with a
                            // load mode, and other systems send only the URL.
                            if (viewModel.systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                                intent.putExtra("image_id", Long.parseLong(item.docId));
                            } else if (viewModel.systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                                intent.putExtra("load_mode", "normal_with_doc_id");
                                intent.putExtra("doc_Id", item.docId);
                            }

                            intent.putExtra("isShowDelete", false);
                            // The viewer opens without a delete option. CLEAR_TOP together with
                            // SINGLE_TOP reuses an existing viewer instance on the task stack
                            // instead of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 146);
                        }

                    });
            mcList.setAdapter(attachmentAdapter);
            attachmentAdapter.notifyDataSetChanged();

            // Each image that finishes downloading is appended to viewModel.attachments, and the
            // adapter is refreshed with the whole list. The callback reads the adapter field at
            // the time it fires.
            viewModel.downloadImages(context, false, (uri, displayName) -> {
                Attachment2 attachment = new Attachment2("name", uri, 0, false, viewModel.getImageUrl(false, false), displayName);
                // The key of a downloaded image is its document id, which a tap opens it by.
                attachment.docId = displayName;
                viewModel.attachments.add(attachment);
                AttachmentAdapter adapter = attachmentAdapter;
                // The field is copied to a local so the null check and the update see the same
                // reference.
                if (adapter != null) {
                    adapter.updateItems(viewModel.attachments);
                    attachmentAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mcLabel.setVisibility(View.GONE);
            mcList.setVisibility(View.GONE);
        }
    }

    private void bindHeader(Context context) {
        // Status
        @ColorRes int color;
        // Approved is green; cancelled, failed, withdrawn and rejected are red; submitted is
        // orange; anything else, null included, is dark grey. All comparisons ignore case.
        if ("approved".equalsIgnoreCase(status)) {
            color = R.color.green_accent;
        } else if ("cancelled".equalsIgnoreCase(status)
                || "failed".equalsIgnoreCase(status)
                || "withdrawn".equalsIgnoreCase(status)
                || "rejected".equalsIgnoreCase(status)) {
            color = R.color.red_error;
        } else if ("submitted".equalsIgnoreCase(status)) {
            color = R.color.orange_accent;
        } else {
            color = R.color.colorGrayDark4;
        }
        @ColorInt int colorInt = getResources().getColor(color);

        // Set status view
        if (!TextUtils.isEmpty(status)) {
            // The status view is only shown when there is status text.
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
            statusView.setColor(colorInt);
            statusView.updateBackground();
        }

        // Show / hide button
        if (withdrawable) {
            // Get information for withdraw / cancel action
            final int type;
            // These finals are captured by the click and dialog lambdas below, so each branch must
            // assign every one of them.
            @StringRes final int title;
            @StringRes final int message;
            @StringRes final int negative;
            @StringRes final int positive;
            int button = R.string.withdraw;
            // "pending" is checked first, so a status containing both words is treated as a
            // withdrawal. Type 1 withdraws, type 2 cancels and type 0 offers no action.
            if (status != null && status.toLowerCase().contains("pending")) {
                positive = R.string.withdraw;
                negative = R.string.cancel;
                title = R.string.withdraw_application;
                message = R.string.withdraw_will_remove_from_history;
                type = 1;
            } else if (status != null && status.toLowerCase().contains("approved")) {
                button = R.string.cancel_leave;
                title = R.string.cancel_leave_;
                message = R.string.ao_will_be_informed;
                positive = R.string.yes_cancel;
                negative = R.string.no;
                type = 2;
            } else {
                // With no matching status the title is 0, so no button text or listener is set and
                // the container's visibility is left as it was.
                button = 0;
                title = 0;
                message = 0;
                positive = 0;
                negative = 0;
                type = 0;
            }

            // Check dialog content
            if (title != 0) {
                // Update text
                withdrawButton.setText(button);
                buttonContainer.setVisibility(View.VISIBLE);

                // Update button click
                withdrawButton.setOnClickListener(v -> {
                    // Each tap builds a new confirmation dialog; the negative button only
                    // dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setNegativeButton(negative, null);
                    // On confirm, an analytics event is logged for the action type. A withdraw
                    // request is then sent only if both leaveid and requestid are present;
                    // otherwise nothing further happens. Withdrawal and cancellation send the same
                    // WithdrawRequest.
                    builder.setPositiveButton(positive, (dialog, which) -> {
                        // Log analytics event for the action type
                        if (type == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("WithdrawType", status);
                            AppUtils.logAnalyticsEventWithParams((BaseActivity) getActivity(), "Leave_History_Details_WithdrawType", bundle);
                        } else if (type == 2) {
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Leave_History_Details_Cancel");
                        }
                        // Get leave id
                        Object leaveId = viewModel.extraParams.get("leaveid");
                        Object requestId = viewModel.extraParams.get("requestid");

                        if (leaveId != null && requestId != null) {
                            WithdrawRequest withdrawRequest = new WithdrawRequest(requestId.toString(), leaveId.toString());
                            // A true result posts REQUESTING and a false one posts NO_INTERNET to
                            // requestStatus. The final outcome arrives through withdrawResult,
                            // which onCreateView observes.
                            if (viewModel.withdrawLeave2(withdrawRequest)) {
                                viewModel.requestStatus.setValue(new LiveStatus(DataProgress.REQUESTING, -1, LeaveApi.WITHDRAW, ""));
                            } else {
                                viewModel.requestStatus.setValue(new LiveStatus(DataProgress.NO_INTERNET, -1, LeaveApi.WITHDRAW, ""));
                            }
                        }
                    });

                    // The dialog cannot be dismissed by the back button or an outside tap; the
                    // user must choose a button.
                    builder.setCancelable(false);
                    builder.create().show();
                });
            }
        } else {
            buttonContainer.setVisibility(View.GONE);
        }

        // Leave type
        // Get leave type name
        String leaveTypeName = (String) viewModel.extraParams.get("leavename");
        // The leave name from the server wins over the configured name; the view is hidden only
        // when both are empty.
        if (!TextUtils.isEmpty(leaveTypeName)) {
            leaveTypeView.setText(leaveTypeName);
            leaveTypeView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(leaveConfig.name)) {
            leaveTypeView.setVisibility(View.GONE);
        } else {
            leaveTypeView.setText(leaveConfig.name);
            leaveTypeView.setVisibility(View.VISIBLE);
        }

        // Must run before bindFieldGroups, which reads the leaveDates it rebuilds.
        updateDateSummary();

        Object sentOnString = viewModel.extraParams.get("createdon");
        // Only a String value is parsed. On a parse error the error is logged and the previous
        // text stays.
        if (sentOnString instanceof String) {
            try {
                Date sent = SERVER_DATE_FORMAT.parse(sentOnString.toString());
                if (sent != null) {
                    createdOnText.setText(DISPLAY_DATE_FORMAT.format(sent));
                }
            } catch (ParseException e) {
                AppLogger.log(TAG, "Cannot parse and format created on date.", e);
            }
        }

        // Bind fields
        bindFieldGroups(context);
    }

    /**
     * Looks up the views, then, only while attached to a BaseActivity, gets the activity-scoped
     * view model, wires the withdraw observer and close button, and binds everything through
     * bindHeader. When detached it returns null and no view is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leave_detail_general, container, false);

        // Stored for addDetailField, which inflates rows during the binds below and on later
        // update calls.
        this.inflater = inflater;

        // Get view
        closeButton = v.findViewById(R.id.ibClose);
        remarksView = v.findViewById(R.id.tRemarks);
        statusView = v.findViewById(R.id.tStatus);
        dateView = v.findViewById(R.id.tDate);

        quotaView = v.findViewById(R.id.tQuota);
        deductedView = v.findViewById(R.id.tLeaveDeducted);
        balanceView = v.findViewById(R.id.tLeaveBalance);

        leaveTypeView = v.findViewById(R.id.tLeaveType);

        groupFieldContainer = v.findViewById(R.id.llGroupField);
        generalFieldContainer = v.findViewById(R.id.llGeneralField);

        buttonContainer = v.findViewById(R.id.clButton);
        withdrawButton = v.findViewById(R.id.bWithdraw);

        mcLabel = v.findViewById(R.id.tMC);
        mcList = v.findViewById(R.id.rvMC);

        createdOnText = v.findViewById(R.id.tCreatedOn);

        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The views are already looked up, but returning null here leaves the fragment without a
        // view and skips all binding.
        if (!isAdded() || baseActivity == null) {
            return null;
        }

        // Initialize data
        viewModel = new ViewModelProvider(baseActivity, new RouteViewModelFactory(baseActivity.getApplication(),
                RouteManager.getInstance())).get(LeaveViewModel.class);

        // Handle withdraw
        viewModel.withdrawResult.observe(baseActivity, success -> {
            // Any emitted value is handled the same way: a toast is shown and the hosting activity
            // finishes with RESULT_OK so its caller can refresh. The observer is tied to the
            // activity lifecycle, not the fragment's view.
            Toast.makeText(getContext(), R.string.withdrawn_successfully, Toast.LENGTH_LONG).show();

            // Refresh
            baseActivity.setResult(Activity.RESULT_OK);
            baseActivity.finish();
        });

        // Close button
        closeButton.setOnClickListener((view) -> {
            // Call back
            CloseListener listener = closeListener;
            // The listener is read into a local so the null check and the call use the same
            // reference.
            if (listener != null) {
                listener.onClose();
            }
        });

        // For general
        bindHeader(baseActivity);

        return v;
    }

    /**
     * Replaces the arguments and rebinds the whole screen, and does nothing while detached. It
     * relies on onCreateView having found the views and set the view model; bindFieldGroups clears
     * the field containers before refilling them.
     */
    public void update(LeaveConfig leaveConfig, String status, boolean withdrawable) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (!isAdded() || baseActivity == null) {
            return;
        }

        // Copy values
        this.leaveConfig = leaveConfig;
        this.status = status;
        this.withdrawable = withdrawable;

        // For general
        bindHeader(baseActivity);
    }

    /**
     * Callback for the close button, supplied through newInstance.
     */
    public interface CloseListener {

        void onClose();

    }

    /**
     * Used by addFieldRows only for plain string values. bindFieldGroups supplies one for the
     * group rows and passes null for the general rows.
     */
    interface FieldFormatter {

        /**
         * Formats the value of a field for display.
         *
         * @param field Field code to identify which field is.
         * @param value The value.
         * @return New formatted value.
         */
        String format(String field, String value);

    }

}
