/*
 * A view model that sends timesheet, profile and holiday requests through the shared time sheet
 * and common managers and turns their asynchronous observer callbacks into LiveData values for the
 * screens. One Observer, registered in the constructor and removed in onCleared, sorts each
 * callback by the manager that sent it, its status, its system of records and its API id, and
 * caches the config and the work calendar as they arrive. Each calendar result rebuilds
 * draftEntries, allEntries and draftCount, while addEntry, updateEntry and removeEntry edit those
 * lists and entries locally, keyed by the fare value that is also sent as the request Counter.
 * submitSingle and submitMultiple turn Trip objects into SubmitRequest payloads, but only when
 * online and when the ACL reports HRPS and not HRKIOSK.
 */
package sg.gov.dalrolix.onemobileapp.timesheet;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.CommonEndpointEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.CommonResponse;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.EmployeeCalendarDisplay;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.timesheet.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.BatchSubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.RejectedResponse;
import sg.gov.dalrolix.core.timesheet.model.SubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay.Entry;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay.Transaction;
import sg.gov.dalrolix.onemobileapp.data.search.Trip;
import sg.gov.dalrolix.onemobileapp.config.TimeConstants;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Each result is posted with setValue, which LiveData allows only on the main thread, so the
 * manager callbacks handled below must arrive on that thread.
 */
public class TimesheetViewModel extends AndroidViewModel {

	/**
	 * Cached copy of the last successful GET_CONFIG result, so getConfig can answer at once; it
	 * stays null until the first one arrives.
	 */
	private ConfigResponse configResponse;
	private MutableLiveData<ConfigResponse> configLiveData = new MutableLiveData<>();
	private MutableLiveData<ErrorStatus> errorLiveData = new MutableLiveData<>();
	private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
	private MutableLiveData<SubmitClaimResponse> submitClaimLiveData = new MutableLiveData<>();
	private MutableLiveData<ArrayList<CommonResponse>> multipleSubmitLiveData = new MutableLiveData<>();
	private MutableLiveData<DeleteResponse> deleteLiveData = new MutableLiveData<>();
	private MutableLiveData<AssignmentResponseDisplay> assignmentLiveData = new MutableLiveData<>();
	private MutableLiveData<WorkCalendarDisplay> calendarLiveData = new MutableLiveData<>();
	private MutableLiveData<ProfileInfoResponseDisplay> profileLiveData = new MutableLiveData<>();
	private MutableLiveData<SubmitClaimResponse> updateClaimLiveData = new MutableLiveData<>();
	private MutableLiveData<ArrayList<EmployeeCalendarDisplay>> employeeCalendarLiveData = new MutableLiveData<>();
	/**
	 * Only written by setSelectedEntry, so screens can pass one Trip between them through this
	 * view model.
	 */
	private Trip selectedEntry;
	/**
	 * Last work calendar received; buildEntriesFromCalendar reads it, and removeEntry deletes
	 * matching entries from it.
	 */
	private WorkCalendarDisplay workCalendar;
	public String currentUser;

	/**
	 * Copied into every Trip that buildEntriesFromCalendar creates.
	 */
	public int sessionId;

	/**
	 * Entries added locally through addEntry; isDuplicate checks only this list, and a calendar
	 * rebuild leaves it untouched.
	 */
	public ArrayList<Trip> entries = new ArrayList<Trip>();
	/**
	 * Entries with status "10", rebuilt from each calendar and sorted newest start first; the list
	 * also serves as the lock for rebuilds and removals.
	 */
	public ArrayList<Trip> draftEntries = new ArrayList<Trip>();
	public ArrayList<Trip> allEntries = new ArrayList<Trip>();
	/**
	 * Number of drafts, reset and recounted on each rebuild, then kept in step by addEntry and
	 * removeEntry.
	 */
	public int draftCount = 0;

	/**
	 * Field initializers run before the constructor body, so responseObserver is already set when
	 * it is registered on both singleton managers here.
	 */
	public TimesheetViewModel(Application application) {
		super(application);

		RouteManager.getInstance().getTimeSheetManager().addObserver(responseObserver);
		RouteManager.getInstance().getCommonManager().addObserver(responseObserver);
	}

	/**
	 * Shared callback for both managers; the manager that sent the callback decides whether apiId
	 * is read as a timesheet or a common endpoint.
	 */
	private Observer responseObserver = new Observer() {
		@Override
		public void update(Observable observable, Object obj) {
			// A failed cast or a missing array slot is printed and dropped, and the loading flag
			// reset at the end is then skipped for that callback.
			try {
				ObserverObject observerObj = (ObserverObject) obj;
				int statusCode = observerObj.getStatus();
				int systemId = observerObj.getSystemId();
				int moduleId = observerObj.getModuleId();
				int apiId = observerObj.getApiId();
				if (observable.equals(RouteManager.getInstance().getTimeSheetManager())) {
					// On failure the first object is a NewException; it is posted as an
					// ErrorStatus only for HRPS, HRPS_NODE and HRKIOSK, and other systems post
					// nothing.
					if(statusCode != StatusEnum.STATUS.SUCCESS.getValue()) {
						switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
							case HRPS:
							case HRPS_NODE:
								NewException ex = (NewException) observerObj.getObjects()[0];
								errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(apiId), ex.getMessage(), ex.status, ex.errorMsg));
								break;
							case HRKIOSK:
								NewException exh = (NewException) observerObj.getObjects()[0];
								errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(apiId), exh.getMessage(), exh.status, exh.errorMsg));
								break;
							default:
								break;
						}
					} else {
						// Successful callbacks are handled only for the TIME_SHEET module id; any
						// other module reaches the loading reset without posting a result.
						if (moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue()) {
							switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
								case HRPS:
								case HRPS_NODE:
									switch (EndpointEnum.API.getEnum(apiId)) {
										case GET_CONFIG:
											ConfigResponse configLiveData = (ConfigResponse) observerObj.getObjects()[0];
											configResponse = configLiveData;
											TimesheetViewModel.this.configLiveData.setValue(configLiveData);
											break;
										case GET_WORK_CALENDAR:
											// setValue notifies active observers at once, so they
											// run before buildEntriesFromCalendar and still see
											// the lists built from the previous calendar.
											workCalendar = (WorkCalendarDisplay) observerObj.getObjects()[0];
											calendarLiveData.setValue(workCalendar);
											buildEntriesFromCalendar();
											break;
										case SUBMIT:
											// The message is in slot 0 and the status in slot 1; a
											// response is posted only when both are non-null, with
											// an empty second field.
											String status = (String) observerObj.getObjects()[1];
											String message = (String) observerObj.getObjects()[0];
											if (message != null && status != null) {
												SubmitClaimResponse response = new SubmitClaimResponse(message, "", status, null);
												submitClaimLiveData.setValue(response);
											}
											break;
										case UPDATE:
											String update_status = (String) observerObj.getObjects()[1];
											String update_message = (String) observerObj.getObjects()[0];
											if (update_message != null && update_status != null) {
												SubmitClaimResponse response = new SubmitClaimResponse(update_message, "", update_status, null);
												updateClaimLiveData.setValue(response);
											}
											break;
										case DELETE:
											DeleteResponse deleteResponse = (DeleteResponse) observerObj.getObjects()[0];
											deleteLiveData.setValue(deleteResponse);
											break;
										case GET_ASSIGNMENT:
											AssignmentResponseDisplay assignment = (AssignmentResponseDisplay) observerObj.getObjects()[0];
											assignmentLiveData.setValue(assignment);
											break;
										case GET_PROFILE:
											ProfileInfoResponseDisplay display = (ProfileInfoResponseDisplay) observerObj.getObjects()[0];
											profileLiveData.setValue(display);
											break;
										case GET_REJECTED:
											// The rejected result is cast but not stored or
											// posted.
											RejectedResponse rejected = (RejectedResponse) observerObj.getObjects()[0];
											break;
										case MULTIPLE_SUBMIT:
											// Slot 2 holds the per-item responses; they are posted
											// only for message "OK" with status "Submitted",
											// ignoring case, and any other pair posts nothing.
											String status2 = (String) observerObj.getObjects()[1];
											String message2 = (String) observerObj.getObjects()[0];
											ArrayList<CommonResponse> array = (ArrayList<CommonResponse>) observerObj.getObjects()[2];
											if (message2 != null && status2 != null) {
												if (message2.equalsIgnoreCase("OK") && status2.equalsIgnoreCase("Submitted")) {
													multipleSubmitLiveData.setValue(array);
												}
											}
											break;
										default:
											break;

									}
									break;
								case HRKIOSK:
									// For HRKIOSK only the config result is handled; every other
									// API id is ignored.
									switch (EndpointEnum.API.getEnum(apiId)) {
										case GET_CONFIG:
											ConfigResponse configLiveData = (ConfigResponse) observerObj.getObjects()[0];
											configResponse = configLiveData;
											TimesheetViewModel.this.configLiveData.setValue(configLiveData);
											break;
										default:
											break;

									}
								default:
									break;
							}
						}
					}
				} else if (observable.equals(RouteManager.getInstance().getCommonManager())) {
					// Failures from the common manager are posted only for the CORPORATE system of
					// records.
					if(statusCode != StatusEnum.STATUS.SUCCESS.getValue()) {
						switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
							case CORPORATE:
								NewException ex = (NewException) observerObj.getObjects()[0];
								errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(apiId), ex.getMessage(), ex.status, ex.errorMsg));
								break;
							default:
								break;
						}
					} else if(moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue()) {
						switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
							case CORPORATE:
								switch (CommonEndpointEnum.API.getEnum(apiId)) {
									case GET_EMPLOYEE_DETAIL:
										// The list is copied into a new ArrayList before posting,
										// so later changes to the manager's list do not show in
										// the posted value.
										ArrayList<EmployeeCalendarDisplay> calendarArray = new ArrayList<>((ArrayList<EmployeeCalendarDisplay>) observerObj.getObjects()[0]);
										employeeCalendarLiveData.setValue(calendarArray);
										break;
								}
								break;
						}
					}
				}
				// Runs after every callback that gets this far, success, failure or ignored, so a
				// spinner driven by loadingLiveData always stops.
				loadingLiveData.setValue(false);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	};

	/**
	 * When offline nothing is sent, and neither loading nor error is posted, so callers get no
	 * callback at all.
	 */
	public void fetchAssignment(String personId, String dateBegin, String dateEnd) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().getAssignment(personId, dateBegin, dateEnd);
		}
	}

	public void fetchAssignmentFromMemory(String personId, String dateBegin, String dateEnd) {
		if (NetworkMonitor.isConnected()) {
			// Unlike fetchCalendarFromMemory, this read from memory still needs a connection.
			RouteManager.getInstance().getTimeSheetManager().getAssignmentFromMemory(personId, dateBegin, dateEnd);
		}
	}

	public MutableLiveData<AssignmentResponseDisplay> getAssignmentLiveData() {
		return assignmentLiveData;
	}

	/**
	 * Only "30" and "40" get their own icons; "10", "20", "new_entry" and any other value all show
	 * the pending icon. A null status throws a NullPointerException.
	 */
	public Drawable getStatusIcon(Context context, String status) {
		if (status.equalsIgnoreCase("20"))
			return ContextCompat.getDrawable(context, R.drawable.status_pending);
		else if (status.equalsIgnoreCase("10"))
			return ContextCompat.getDrawable(context, R.drawable.status_pending);
		else if (status.equalsIgnoreCase("30"))
			return ContextCompat.getDrawable(context, R.drawable.status_approved);
		else if (status.equalsIgnoreCase("40"))
			return ContextCompat.getDrawable(context, R.drawable.status_rejected);
		else if (status.equalsIgnoreCase("new_entry"))
			return ContextCompat.getDrawable(context, R.drawable.status_pending);
		return ContextCompat.getDrawable(context, R.drawable.status_pending);
	}

	public void fetchCalendar(String personId, String dateBegin, String dateEnd) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().getCalendar(personId, dateBegin, dateEnd);
		}
	}

	/**
	 * Has no connectivity check, so cached calendar data can be read while offline.
	 */
	public void fetchCalendarFromMemory(String personId, String dateBegin, String dateEnd) {
		RouteManager.getInstance().getTimeSheetManager().getCalendarFromMemory(personId, dateBegin, dateEnd);
	}

	public MutableLiveData<WorkCalendarDisplay> getCalendarLiveData() {
		return calendarLiveData;
	}

	public ConfigResponse getConfig() {
		if(configResponse != null)
			return configResponse;
		else return null;
	}

	public MutableLiveData<ConfigResponse> getConfigLiveData() {
		return configLiveData;
	}

	public MutableLiveData<DeleteResponse> getDeleteLiveData() {
		return deleteLiveData;
	}

	/**
	 * The result reaches responseObserver through the common manager branch.
	 */
	public void fetchEmployeeHoliday(String fromDate, String toDate) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getCommonManager().getEmployeeHoliday(fromDate, toDate);
		}
	}

	public MutableLiveData<ArrayList<EmployeeCalendarDisplay>> getEmployeeCalendarLiveData() {
		return employeeCalendarLiveData;
	}

	public MutableLiveData<ErrorStatus> getErrorLiveData() {
		return errorLiveData;
	}

	public MutableLiveData<Boolean> getLoadingLiveData() {
		return loadingLiveData;
	}

	public MutableLiveData<ArrayList<CommonResponse>> getMultipleSubmitLiveData() {
		return multipleSubmitLiveData;
	}

	public void fetchProfile(String employeeId) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().getProfileInfo(employeeId);
		}
	}

	/**
	 * Checks the officer's personnel number with the server when none is known yet (null or the
	 * "0" that CommonManager stores as a placeholder).
	 */
	public void fetchPeerDetails(String peerNo) {
		// An empty string counts as unknown as well, so "", null and "0" all start the check,
		// while any other value does nothing.
		if (NetworkMonitor.isConnected() && (TextUtils.isEmpty(peerNo) || peerNo.equals("0"))) {
			RouteManager.getInstance().getCommonManager().pernrCheckSet();
		}
	}

	public MutableLiveData<ProfileInfoResponseDisplay> getProfileLiveData() {
		return profileLiveData;
	}

	public void fetchRejected(String employeeId) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().getRejected(employeeId);
		}
	}

	/**
	 * An id of -1 marks no match; for example "40" returns the rejected string and "99" falls
	 * through to the unknown string.
	 */
	public String getStatusText(Context context, String status) {
		int id = -1;
		if (status.equalsIgnoreCase("20"))
			id = R.string.pending;
		else if (status.equalsIgnoreCase("10"))
			id = R.string.draft;
		else if (status.equalsIgnoreCase("30"))
			id = R.string.approved;
		else if (status.equalsIgnoreCase("40"))
			id = R.string.rejected;
		else if (status.equalsIgnoreCase("new_entry"))
			id = R.string.timesheet_new_entry;
		return (id != -1) ? context.getString(id) : context.getString(R.string.unknown);
	}

	public MutableLiveData<SubmitClaimResponse> getSubmitClaimLiveData() {
		return submitClaimLiveData;
	}

	public MutableLiveData<SubmitClaimResponse> getUpdateClaimLiveData() {
		return updateClaimLiveData;
	}

	public void submitMultiple(HashMap<String, Object> multipartBody, ArrayList<Trip> listTrip, boolean isApproverMode) {
		// Nothing is sent offline or outside HRPS; in that case no callback arrives and the
		// loading flag is left as it was.
		if (NetworkMonitor.isConnected() && !ACLManager.getInstance().isHRKiosk() && ACLManager.getInstance().isHRPS()) {
			ArrayList<BatchSubmitRequest> batchRequest = new ArrayList<>();
			for (Trip trip : listTrip) {
				// Trips with seqNo 3 or fare "-1" are left out; if every trip is left out, an
				// empty batch is still sent.
				if (trip.getSeqNo() != 3 && !trip.getFare().equalsIgnoreCase("-1")) {
					SubmitRequest submitRequest = new SubmitRequest();
					SubmitRequest.EntryData timeEntryDataFields = submitRequest.new EntryData();
					// Purposes "10" to "40" update an existing row ("U"), while "new_entry" and
					// any unknown value create one ("C"). Approver mode blanks the edit and
					// release flags only for "10", "new_entry" and unknown values; for example
					// purpose "10" in approver mode gives "", "U", "".
					if (trip.getPurpose().equalsIgnoreCase("20")) {
						submitRequest.setAllowEdit("X");
						submitRequest.setTimeEntryOperation("U");
						submitRequest.setAllowRelease("X");
					} else if (trip.getPurpose().equalsIgnoreCase("10")) {
						submitRequest.setAllowEdit(isApproverMode ? "" : "X");
						submitRequest.setTimeEntryOperation("U");
						submitRequest.setAllowRelease(isApproverMode ? "" : "X");
					} else if (trip.getPurpose().equalsIgnoreCase("30") || trip.getPurpose().equalsIgnoreCase("40")) {
						submitRequest.setAllowEdit("X");
						submitRequest.setTimeEntryOperation("U");
						submitRequest.setAllowRelease("X");
					} else if (trip.getPurpose().equalsIgnoreCase("new_entry")) {
						submitRequest.setAllowEdit(isApproverMode ? "" : "X");
						submitRequest.setTimeEntryOperation("C");
						submitRequest.setAllowRelease(isApproverMode ? "" : "X");
					} else {
						submitRequest.setAllowEdit(isApproverMode ? "" : "X");
						submitRequest.setTimeEntryOperation("C");
						submitRequest.setAllowRelease(isApproverMode ? "" : "X");
					}

					submitRequest.setAssignmentId(trip.getOrigin());
					submitRequest.setAssignmentName(trip.getDestination());
					submitRequest.setCatsDocNo("");
					submitRequest.setCounter(trip.getFare());
					submitRequest.setRefCounter("");
					submitRequest.setRejReason("");

					// The count picks which time fields are filled: 102 fills quantity, wage type,
					// unit and attendance fields; 101 fills start and end times plus attendance
					// and wage type; 100 fills hours only; any other count fills start and end
					// times.
					if (trip.getCount() == 102) {
						timeEntryDataFields.setCATSQUANTITY(trip.getProject());
						timeEntryDataFields.setLGART(trip.getClaimNo());
						timeEntryDataFields.setMEINH(trip.getVehicleNo());
						timeEntryDataFields.setUNIT(trip.getReceiptNo());
						timeEntryDataFields.setAWART(trip.getMileage());
					} else if (trip.getCount() == 101) {
						timeEntryDataFields.setBEGUZ(formatTime(trip.getStartDate()));
						timeEntryDataFields.setENDUZ(formatTime(trip.getEndDate()));
						timeEntryDataFields.setAWART(trip.getMileage());
						timeEntryDataFields.setLGART(trip.getClaimNo());
					} else if (trip.getCount() == 100) {
						timeEntryDataFields.setCATSHOURS(trip.getDestinationName());
					} else {
						timeEntryDataFields.setBEGUZ(formatTime(trip.getStartDate()));
						timeEntryDataFields.setENDUZ(formatTime(trip.getEndDate()));
					}

					submitRequest.setRecRowNo("1");
					submitRequest.setStatus("");
					// Hours are forced to "0" for every count except 100, which already set them.
					if (trip.getCount() != 100) timeEntryDataFields.setCATSHOURS("0");
					// The work date comes from the trip's submit date, formatted at midnight.
					timeEntryDataFields.setWORKDATE(AppUtils.formatIsoDateAtMidnight(trip.getSubmitDate().getTime()));
					// The long text flag is "X" only when remarks are non-empty, and the remark
					// text is sent either way.
					timeEntryDataFields.setLONGTEXT(TextUtils.isEmpty(trip.getRemarks()) ? "" : "X");
					timeEntryDataFields.setLONGTEXT_DATA(trip.getRemarks());
					submitRequest.setTimeEntryDataFields(timeEntryDataFields);
					BatchSubmitRequest batchSubmitRequest = new BatchSubmitRequest();
					// Each batch item's UniqueID is the start time in epoch milliseconds.
					batchSubmitRequest.setUniqueID(trip.getStartDate().getTimeInMillis());
					batchSubmitRequest.setRequest(submitRequest);
					batchRequest.add(batchSubmitRequest);
				}
			}
			RouteManager.getInstance().getTimeSheetManager().multipleSubmit(null, batchRequest, isApproverMode);
		}
	}
	public Trip getSelectedEntry() {
		return selectedEntry;
	}

	/**
	 * Two trips match when remarks, destination and origin are equal ignoring case and the start
	 * times are equal to the millisecond. A null field throws inside the loop, and the catch then
	 * returns false, so the trip is treated as new.
	 */
	private boolean isDuplicate(Trip trip) {
		try {
			for (Trip duplicateTrip : entries) {
				if (trip.getRemarks().equalsIgnoreCase(duplicateTrip.getRemarks())) {
					if (trip.getDestination().equalsIgnoreCase(duplicateTrip.getDestination())) {
						if (trip.getOrigin().equalsIgnoreCase(duplicateTrip.getOrigin())) {
							if (trip.getStartDate().getTimeInMillis() == duplicateTrip.getStartDate().getTimeInMillis()) {
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Times arrive as six-digit HHmmss strings and the date as yyyyMMdd, so "083000" gives hour 8,
	 * minute 30, second 0. The month is reduced by one because Calendar months start at zero.
	 */
	private void buildEntriesFromCalendar() {
		synchronized (draftEntries) {
			// Lists and count are cleared under the draftEntries lock, so removeEntry cannot work
			// on a half-built list.
			draftEntries.clear();
			allEntries.clear();
			draftCount = 0;
			for (Transaction transaction : workCalendar.recordsList) {
				// Each entry is parsed on its own, so a short or non-numeric field skips only that
				// entry, through the catch.
				if (transaction.entryList.size() != 0) {
					for (Entry entry : transaction.entryList) {
						try {
							String sStartSeconds = entry.BEGUZ.substring(4, 6);
							String sStartMins = entry.BEGUZ.substring(2, 4);
							String sStartHrs = entry.BEGUZ.substring(0, 2);

							String sEndSeconds = entry.ENDUZ.substring(4, 6);
							String sEndMins = entry.ENDUZ.substring(2, 4);
							String sEndHrs = entry.ENDUZ.substring(0, 2);

							String sDay = transaction.CaleDate.substring(6, 8);
							String sMon = transaction.CaleDate.substring(4, 6);
							String sYr = transaction.CaleDate.substring(0, 4);
							Calendar startTime = AppUtils.buildCalendar(Integer.parseInt(sStartSeconds), Integer.parseInt(sStartMins), Integer.parseInt(sStartHrs),
									Integer.parseInt(sDay), Integer.parseInt(sMon) - 1, Integer.parseInt(sYr));
							Calendar endTime = AppUtils.buildCalendar(Integer.parseInt(sEndSeconds), Integer.parseInt(sEndMins), Integer.parseInt(sEndHrs),
									Integer.parseInt(sDay), Integer.parseInt(sMon) - 1, Integer.parseInt(sYr));
							Calendar dateTime = AppUtils.buildCalendar(0, 0, 0,
									Integer.parseInt(sDay), Integer.parseInt(sMon) - 1, Integer.parseInt(sYr));

							// An end time before the start time rolls over into the next day
							boolean isOvernight = false;
							// A start of "220000" and an end of "060000" give a gap of minus 16
							// hours; adding one day makes it 8 hours and marks the entry
							// overnight.
							if (endTime.getTimeInMillis() - startTime.getTimeInMillis() < 0) {
								isOvernight = true;
								endTime.setTimeInMillis(endTime.getTime().getTime() + TimeConstants.DAY_IN_MILLIS);
							}
							// If the gap now exceeds a day, the added day is taken back and the
							// overnight mark is cleared.
							if (endTime.getTimeInMillis() - startTime.getTimeInMillis() > TimeConstants.DAY_IN_MILLIS) {
								isOvernight = false;
								endTime.setTimeInMillis(endTime.getTimeInMillis() - TimeConstants.DAY_IN_MILLIS);
							}

							// Drafts go into both lists as two separate Trip objects built from
							// the same values.
							if (entry.STATUS.equalsIgnoreCase("10")) {
								draftEntries.add(new Trip(2, entry.AssignmentName, "", entry.LONGTEXT_DATA, sessionId, 1, startTime, endTime, dateTime,
										entry.AssignmentId, entry.AssignmentName, entry.AllowRelease, entry.AllowEdit, entry.Counter, entry.STATUS, entry.AWART,
										entry.LGART, entry.MEINH, entry.UNIT, false, isOvernight, entry.CATSQUANTITY, entry.RejReasondesc));
								draftCount++;
							}
							allEntries.add(new Trip(2, entry.AssignmentName, "", entry.LONGTEXT_DATA, sessionId, 1, startTime, endTime, dateTime,
									entry.AssignmentId, entry.AssignmentName, entry.AllowRelease, entry.AllowEdit, entry.Counter, entry.STATUS, entry.AWART,
									entry.LGART, entry.MEINH, entry.UNIT, false, isOvernight, entry.CATSQUANTITY, entry.RejReasondesc));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Only draftEntries is sorted, newest start first; allEntries keeps calendar order.
			Collections.sort(draftEntries, new Comparator<Trip>() {
				@Override
				public int compare(Trip lhs, Trip rhs) {
					return Long.compare(rhs.getStartDate().getTimeInMillis(), lhs.getStartDate().getTimeInMillis());
				}
			});
		}
	}

	/**
	 * Keys are fare values compared ignoring case, and a null key returns at once. Only the first
	 * match in each list is removed. draftCount drops once: when the match found in entries has
	 * status "10", or else when a draft is removed from draftEntries.
	 */
	public void removeEntry(String fareKey) {
		if (fareKey == null)
			return;
		try {
			// If no draft matches below, item still holds the trip found in entries, so that same
			// object is then removed from draftEntries and allEntries. A draft added by addEntry
			// sits in all three lists; removing it lowers draftCount once in this block, and
			// counted stops a second decrease below.
			Trip item = null;
			synchronized (entries) {
				for (Trip trip : entries) {
					String key = trip.getFare();
					if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(fareKey)) {
						item = trip;
						break;
					}
				}
				if (item != null) {
					entries.remove(item);
					if (item.getPurpose().equalsIgnoreCase("10"))
						draftCount--;
				}
			}
			synchronized (draftEntries) {
				boolean counted = item != null && item.getPurpose().equalsIgnoreCase("10");
				for (Trip trip : draftEntries) {
					String key = trip.getFare();
					if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(fareKey)) {
						item = trip;
						break;
					}
				}
				if (item != null) {
					if (draftEntries.remove(item) && !counted)
						draftCount--;
					allEntries.remove(item);
				}
			}
			// Entries in the cached calendar whose Counter matches the key, ignoring case, are
			// removed as well.
			synchronized (workCalendar.recordsList) {
				if (workCalendar != null && workCalendar.recordsList != null) {
					for (Transaction transaction : workCalendar.recordsList) {
						if (transaction.entryList.size() != 0) {
							for (Entry entry : transaction.entryList) {
								if (entry.Counter.equalsIgnoreCase(fareKey)) {
									transaction.entryList.remove(entry);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedEntry(Trip entry) {
		selectedEntry = entry;
	}

	/**
	 * Builds one request with the same purpose, count and field rules as submitMultiple, but
	 * without the seqNo or fare filter and without a UniqueID wrapper.
	 */
	public void submitSingle(HashMap<String, Object> multipartBody, Trip trip, boolean isApproverMode) {
		// Nothing is sent offline or outside HRPS, and no callback follows.
		if (NetworkMonitor.isConnected() && !ACLManager.getInstance().isHRKiosk() && ACLManager.getInstance().isHRPS()) {
			ArrayList<SubmitRequest> submitArray = new ArrayList<>();
			SubmitRequest submitRequest = new SubmitRequest();
			SubmitRequest.EntryData timeEntryDataFields = submitRequest.new EntryData();
			if (trip.getPurpose().equalsIgnoreCase("20")) {
				submitRequest.setAllowEdit("X");
				submitRequest.setTimeEntryOperation("U");
				submitRequest.setAllowRelease("X");
			} else if (trip.getPurpose().equalsIgnoreCase("10")) {
				submitRequest.setAllowEdit(isApproverMode ? "" : "X");
				submitRequest.setTimeEntryOperation("U");
				submitRequest.setAllowRelease(isApproverMode ? "" : "X");
			} else if (trip.getPurpose().equalsIgnoreCase("30") || trip.getPurpose().equalsIgnoreCase("40")) {
				submitRequest.setAllowEdit("X");
				submitRequest.setTimeEntryOperation("U");
				submitRequest.setAllowRelease("X");
			} else if(trip.getPurpose().equalsIgnoreCase("new_entry")) {
				submitRequest.setAllowEdit(isApproverMode ? "" : "X");
				submitRequest.setTimeEntryOperation("C");
				submitRequest.setAllowRelease(isApproverMode ? "" : "X");
			} else {
				submitRequest.setAllowEdit(isApproverMode ? "" : "X");
				submitRequest.setTimeEntryOperation("C");
				submitRequest.setAllowRelease(isApproverMode ? "" : "X");
			}

			submitRequest.setAssignmentId(trip.getOrigin());
			submitRequest.setAssignmentName(trip.getDestination());
			submitRequest.setCatsDocNo("");
			submitRequest.setCounter(trip.getFare());
			submitRequest.setRefCounter("");
			submitRequest.setRejReason("");

			if (trip.getCount() == 102) {
				timeEntryDataFields.setCATSQUANTITY(trip.getProject());
				timeEntryDataFields.setLGART(trip.getClaimNo());
				timeEntryDataFields.setMEINH(trip.getVehicleNo());
				timeEntryDataFields.setUNIT(trip.getReceiptNo());
				timeEntryDataFields.setAWART(trip.getMileage());
			} else if (trip.getCount() == 101) {
				timeEntryDataFields.setBEGUZ(formatTime(trip.getStartDate()));
				timeEntryDataFields.setENDUZ(formatTime(trip.getEndDate()));
				timeEntryDataFields.setAWART(trip.getMileage());
				timeEntryDataFields.setLGART(trip.getClaimNo());
			} else if (trip.getCount() == 100) {
				timeEntryDataFields.setCATSHOURS(trip.getDestinationName());
			} else {
				timeEntryDataFields.setBEGUZ(formatTime(trip.getStartDate()));
				timeEntryDataFields.setENDUZ(formatTime(trip.getEndDate()));
			}

			submitRequest.setRecRowNo("1");
			submitRequest.setStatus("");
			if (trip.getCount() != 100) timeEntryDataFields.setCATSHOURS("0");
			timeEntryDataFields.setWORKDATE(AppUtils.formatIsoDateAtMidnight(trip.getSubmitDate().getTime()));
			timeEntryDataFields.setLONGTEXT(TextUtils.isEmpty(trip.getRemarks()) ? "" : "X");
			timeEntryDataFields.setLONGTEXT_DATA(trip.getRemarks());
			submitRequest.setTimeEntryDataFields(timeEntryDataFields);
			submitArray.add(submitRequest);
			RouteManager.getInstance().getTimeSheetManager().submit(null, submitArray, isApproverMode);
		}
	}

	/**
	 * Returns the 24-hour HHmmss layout that buildEntriesFromCalendar parses, so 9:05:07 PM gives
	 * "210507"; a null time gives null, which is passed straight to the setter.
	 */
	private String formatTime(Calendar time) {
		if(time == null)
			return null;
		int seconds = time.get(Calendar.SECOND);
		int minutes = time.get(Calendar.MINUTE);
		int hours = time.get(Calendar.HOUR_OF_DAY);
		String sss = String.format("%02d", seconds);
		String mm = String.format("%02d", minutes);
		String hh = String.format("%02d", hours);
		String ffff = hh + mm + sss;
		return ffff;
	}

	/**
	 * Updates every trip in entries whose fare matches, not just the first; purpose and fare are
	 * not copied. Drafts added by addEntry share their objects with draftEntries and allEntries,
	 * so the change shows there too, but trips built from the calendar are separate objects and
	 * stay as they were. A null fare on the incoming trip matches nothing.
	 */
	public void updateEntry(Trip trip) {
		try {
			for (Trip duplicateTrip : entries) {
				String rowKey = duplicateTrip.getFare();
				if (!TextUtils.isEmpty(rowKey) && rowKey.equalsIgnoreCase(trip.getFare())) {
					duplicateTrip.setRemarks(trip.getRemarks());
					duplicateTrip.setStartDate(trip.getStartDate());
					duplicateTrip.setEndDate(trip.getEndDate());
					duplicateTrip.setDestination(trip.getDestination());
					duplicateTrip.setOrigin(trip.getOrigin());
					duplicateTrip.setMileage(trip.getMileage());
					duplicateTrip.setDestinationCode(trip.getDestinationCode());
					duplicateTrip.setOriginCode(trip.getOriginCode());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-draft trips go only into entries, while drafts also go into draftEntries and allEntries
	 * as the same object. They are added at the end without re-sorting, so draftEntries is no
	 * longer ordered by start time until the next rebuild.
	 */
	public void addEntry(Trip trip) {
		try {
			if (!isDuplicate(trip)) {
				entries.add(trip);
				if (trip.getPurpose().equalsIgnoreCase("10")) {
					draftCount++;
					draftEntries.add(trip);
					allEntries.add(trip);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteEntry(String id) {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().delete(id);
		}
	}

	/**
	 * Falls back to the cached form config when offline, so a config callback can still arrive.
	 */
	public void fetchFormConfig() {
		if (NetworkMonitor.isConnected()) {
			RouteManager.getInstance().getTimeSheetManager().requestFormConfig();
		} else {
			RouteManager.getInstance().getTimeSheetManager().getFormConfigFromMemory();
		}
	}

	public void fetchFormConfigFromMemory() {
		RouteManager.getInstance().getTimeSheetManager().getFormConfigFromMemory();
	}

	/**
	 * Replaces the instance instead of clearing it, so observers on the old object get nothing
	 * more; callers must call getCalendarLiveData again and observe the new one.
	 */
	public void resetCalendarLiveData() { calendarLiveData = new MutableLiveData<>(); }

	/**
	 * Same as resetCalendarLiveData: only observers attached after the reset receive later
	 * multiple-submit results.
	 */
	public void resetMultipleSubmitLiveData() { multipleSubmitLiveData = new MutableLiveData<>(); }

	@Override
	protected void onCleared() {
		super.onCleared();

		// The managers come from a singleton, so without removing the observer they would keep
		// this view model and keep posting to its LiveData after it is cleared.
		RouteManager.getInstance().getTimeSheetManager().deleteObserver(responseObserver);
		RouteManager.getInstance().getCommonManager().deleteObserver(responseObserver);
	}
}
