/*
 * Declares the leave operations each backend manager must provide, on top of java.util.Observable.
 * Implementations report outcomes by notifying observers rather than by returning values. The
 * boolean FromMemory methods say whether cached data was delivered synchronously.
 */
package sg.gov.dalrolix.core.leave.manager;

import java.util.List;
import java.util.Map;
import java.util.Observable;

import okhttp3.MultipartBody;

import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionRequest;
import sg.gov.dalrolix.core.leave.model.WithdrawRequest;

public abstract class LeaveManager extends Observable {

    // config
    public abstract void requestFormConfig();
    /**
     * Returns true only when cached config was available and already broadcast. Otherwise callers
     * should request it remotely.
     */
    public abstract boolean getFormConfigFromMemory();

    // get records
    public abstract void getRecords(String nextToken, int page);

    // Get records from memory
    public abstract boolean getRecordsFromMemory();

    // get available leaves
    public abstract void getLeaveEntitlement();
    /**
     * Follows the same contract as the other FromMemory methods: true means observers have already
     * been notified.
     */
    public abstract boolean getLeaveEntitlementFromMemory();
    public abstract void applyLeave(LeavePtlsSubmissionRequest requestBody);
    /**
     * The LeaveDate is not sent with the form. It is echoed back with the result so observers can
     * match responses to submissions.
     */
    public abstract void applyLeave(MultipartBody.Builder multipartBuilderBody, LeaveDate token);
    public abstract void withdrawLeave(WithdrawRequest requestBody);
    public abstract void checkPtls(String startDate, String endDate);
    public abstract void getCalendar(String startDate, String endDate);
    public abstract void getHospitals();
    public abstract void getFormData();
    public abstract void getAo();
    public abstract void searchApprovingOfficers(String searchString, int page);
    public abstract void getInjuryCase();
    public abstract void calculateLeaveUsage(List<Map<String, String>> requestDates);
    /**
     * The token works the same way: it identifies the request in the notification that follows.
     */
    public abstract void deleteById(String id, String token);
    /**
     * Clears cached state, after which a fresh manager is expected to be obtained.
     */
    public abstract void release();
}
