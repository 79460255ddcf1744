/*
 * An immutable status for a leave data load: a DataProgress stage, a numeric code, and optionally
 * the LeaveApi call and message it concerns. equals and hashCode cover all four fields and treat
 * null as equal to null, so two statuses built from the same values compare equal and hash alike.
 */
package sg.gov.dalrolix.onemobileapp.leave.status;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import sg.gov.dalrolix.core.leave.LeaveApi;

/**
 * DataLiveStatus class to handle Data Status messages.
 */
public final class LiveStatus {
    private final DataProgress dataProgress;
    private final int code;
    private final LeaveApi leaveApi;
    private final String message;

    public LiveStatus(DataProgress dataProgress, int code) {
        // Leaves leaveApi and message null.
        this(dataProgress, code, null, null);
    }

    /** The code defaults to -1. */
    public LiveStatus(DataProgress dataProgress) {
        this(dataProgress, -1);
    }

    // Default-argument constructor: bit 2 of the mask sets the code to -1
    public LiveStatus(DataProgress dataProgress, int code, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with code 7 gives code -1, while mask 0 keeps 7.
        this(dataProgress, (mask & 2) != 0 ? -1 : code);
    }

    public LiveStatus(DataProgress dataProgress, int code, LeaveApi leaveApi, String message) {
        this.dataProgress = dataProgress;
        this.code = code;
        this.leaveApi = leaveApi;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public DataProgress getDataProgress() {
        return dataProgress;
    }

    public LeaveApi getLeaveApi() {
        return leaveApi;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LiveStatus) {
                LiveStatus other = (LiveStatus) o;
                if (Intrinsics.areEqual(dataProgress, other.dataProgress) && code == other.code && Intrinsics.areEqual(leaveApi, other.leaveApi) && Intrinsics.areEqual(message, other.message)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        DataProgress progress = this.dataProgress;
        // Each null field adds 0. For example, with only code 5 set, the result is ((0 * 31 + 5) *
        // 31 + 0) * 31 + 0 = 4805.
        int result = ((progress != null ? progress.hashCode() : 0) * 31 + Integer.hashCode(this.code)) * 31;
        LeaveApi api = this.leaveApi;
        result = (result + (api != null ? api.hashCode() : 0)) * 31;
        String text = this.message;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The output is labelled DataLiveStatus, not LiveStatus, so log searches need that name.
        return "DataLiveStatus(dataProgress=" + this.dataProgress + ", code=" + this.code + ", leaveApi=" + this.leaveApi + ", message=" + this.message + ")";
    }
}
