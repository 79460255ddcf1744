/*
 * Carries one overseas-travel record (case number, remarks, contact number, ids and names of
 * approver, principal and supervisor, begin and end dates as strings, status, duration, before-
 * and after-work flags, and itineraries as a list of string maps) and moves it between Android
 * components as a Parcelable. writeToParcel and OverseasTravelDetailCreator.createFromParcel are a
 * matched pair: they write and read the same sixteen fields in the same order, with the same
 * encoding for the nullable Booleans and the nested maps. equals and hashCode cover all sixteen
 * fields.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OverseasTravelDetail implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when rebuilding the object from a parcel;
     * without it, unparcelling fails.
     */
    public static final Parcelable.Creator CREATOR = new OverseasTravelDetailCreator();
    private final Boolean afterWork;
    private final String approverId;
    private final String approverName;
    private final String beginDate;
    private final Boolean beforeWork;
    private final String caseNo;
    private final int duration;
    private final String endDate;
    /**
     * Each itinerary is a map of string keys to string values; after a parcel round trip each map
     * is a LinkedHashMap whose entries follow the order the writer iterated them.
     */
    private final List<Map<String, String>> itineraries;
    private final String overseasContactNumber;
    private final String principalId;
    private final String principalName;
    private final String remarks;
    private final String status;
    private final String supervisorId;
    private final String supervisorName;

    public static final class OverseasTravelDetailCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final OverseasTravelDetail createFromParcel(Parcel parcel) {
            // "in" only names the parcel in the exception thrown when it is null.
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Reads must mirror writeToParcel exactly: twelve strings, then duration, then the two
            // flagged Booleans, then the itineraries; reading one value out of order shifts every
            // later value. A null string read here would make the constructor throw, since all
            // twelve are checked there.
            String caseNo = parcel.readString();
            String remarks = parcel.readString();
            String overseasContactNumber = parcel.readString();
            String approverId = parcel.readString();
            String approverName = parcel.readString();
            String principalId = parcel.readString();
            String principalName = parcel.readString();
            String supervisorId = parcel.readString();
            String supervisorName = parcel.readString();
            String beginDate = parcel.readString();
            String endDate = parcel.readString();
            String status = parcel.readString();
            int duration = parcel.readInt();
            // A nullable Boolean is written as a presence flag followed by its value
            Boolean beforeWork = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            // afterWork uses the same encoding as beforeWork: false arrives as 1 then 0 and
            // becomes Boolean.FALSE, while null arrives as a single 0 and the value read is
            // skipped, so null never turns into false.
            Boolean afterWork = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            // The itineraries arrive as a map count, then for each map its entry count and
            // alternating key and value strings; counts 1 and 2 followed by "k1", "v1", "k2", "v2"
            // give one map with two entries.
            int itineraryCount = parcel.readInt();
            // The count is used as initial capacity and as a loop counter; 0 yields an empty list,
            // and a negative count makes the ArrayList constructor throw IllegalArgumentException.
            ArrayList itineraries = new ArrayList(itineraryCount);
            while (itineraryCount != 0) {
                int entryCount = parcel.readInt();
                LinkedHashMap itinerary = new LinkedHashMap(entryCount);
                while (entryCount != 0) {
                    // Java evaluates arguments left to right, so the key is read before the value,
                    // matching the writer; a repeated key would overwrite the earlier entry and
                    // leave the map smaller than its count.
                    itinerary.put(parcel.readString(), parcel.readString());
                    entryCount--;
                }
                itineraries.add(itinerary);
                itineraryCount--;
            }
            return new OverseasTravelDetail(caseNo, remarks, overseasContactNumber, approverId, approverName, principalId, principalName, supervisorId, supervisorName, beginDate, endDate, status, duration, beforeWork, afterWork, itineraries);
        }

        @Override // android.os.Parcelable.Creator
        public final OverseasTravelDetail[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            return new OverseasTravelDetail[size];
        }
    }

    /**
     * Every argument except duration, beforeWork and afterWork goes through Intrinsics.checkNotNullParameter. beforeWork and
     * afterWork may be null, and null is kept distinct from false.
     */
    public OverseasTravelDetail(String caseNo, String remarks, String overseasContactNumber, String approverId, String approverName, String principalId, String principalName, String supervisorId, String supervisorName, String beginDate, String endDate, String status, int duration, Boolean beforeWork, Boolean afterWork, List<? extends Map<String, String>> itineraries) {
        Intrinsics.checkNotNullParameter(caseNo, "caseNo");
        Intrinsics.checkNotNullParameter(remarks, "remarks");
        Intrinsics.checkNotNullParameter(overseasContactNumber, "overseasContactNumber");
        Intrinsics.checkNotNullParameter(approverId, "approverId");
        Intrinsics.checkNotNullParameter(approverName, "approverName");
        Intrinsics.checkNotNullParameter(principalId, "principalId");
        Intrinsics.checkNotNullParameter(principalName, "principalName");
        Intrinsics.checkNotNullParameter(supervisorId, "supervisorId");
        Intrinsics.checkNotNullParameter(supervisorName, "supervisorName");
        Intrinsics.checkNotNullParameter(beginDate, "beginDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(itineraries, "itineraries");
        this.caseNo = caseNo;
        this.remarks = remarks;
        this.overseasContactNumber = overseasContactNumber;
        this.approverId = approverId;
        this.approverName = approverName;
        this.principalId = principalId;
        this.principalName = principalName;
        this.supervisorId = supervisorId;
        this.supervisorName = supervisorName;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.status = status;
        this.duration = duration;
        this.beforeWork = beforeWork;
        this.afterWork = afterWork;
        // The caller's list is kept by reference; the unchecked cast only changes the declared
        // type, so the list is neither copied nor wrapped here.
        this.itineraries = (List<Map<String, String>>) (List) itineraries;
    }

    public final String getApproverName() {
        return this.approverName;
    }

    public final String getBeginDate() {
        return this.beginDate;
    }

    public final String getCaseNo() {
        return this.caseNo;
    }

    public final int getDuration() {
        return this.duration;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Null-tolerant comparison of every field via Intrinsics.areEqual, with duration
            // compared as a primitive; itineraries compare by List.equals, so the order of maps
            // matters, while each map compares by its entries regardless of their order.
            return (obj instanceof OverseasTravelDetail) && Intrinsics.areEqual(this.caseNo, ((OverseasTravelDetail) obj).caseNo) && Intrinsics.areEqual(this.remarks, ((OverseasTravelDetail) obj).remarks) && Intrinsics.areEqual(this.overseasContactNumber, ((OverseasTravelDetail) obj).overseasContactNumber) && Intrinsics.areEqual(this.approverId, ((OverseasTravelDetail) obj).approverId) && Intrinsics.areEqual(this.approverName, ((OverseasTravelDetail) obj).approverName) && Intrinsics.areEqual(this.principalId, ((OverseasTravelDetail) obj).principalId) && Intrinsics.areEqual(this.principalName, ((OverseasTravelDetail) obj).principalName) && Intrinsics.areEqual(this.supervisorId, ((OverseasTravelDetail) obj).supervisorId) && Intrinsics.areEqual(this.supervisorName, ((OverseasTravelDetail) obj).supervisorName) && Intrinsics.areEqual(this.beginDate, ((OverseasTravelDetail) obj).beginDate) && Intrinsics.areEqual(this.endDate, ((OverseasTravelDetail) obj).endDate) && Intrinsics.areEqual(this.status, ((OverseasTravelDetail) obj).status) && this.duration == ((OverseasTravelDetail) obj).duration && Intrinsics.areEqual(this.beforeWork, ((OverseasTravelDetail) obj).beforeWork) && Intrinsics.areEqual(this.afterWork, ((OverseasTravelDetail) obj).afterWork) && Intrinsics.areEqual(this.itineraries, ((OverseasTravelDetail) obj).itineraries);
        }
        return true;
    }

    public final List<Map<String, String>> getItineraries() {
        return this.itineraries;
    }

    public final String getOverseasContactNumber() {
        return this.overseasContactNumber;
    }

    public final String getPrincipalName() {
        return this.principalName;
    }

    public int hashCode() {
        String caseNo = this.caseNo;
        // Same 31-multiplier scheme over all sixteen fields in constructor order, with 0 for null,
        // which the constructor leaves possible only for beforeWork and afterWork; caseNo's hash
        // ends up multiplied by 31^15 and the itineraries' hash is added last without a
        // multiplier.
        int withCaseNo = (caseNo != null ? caseNo.hashCode() : 0) * 31;
        String remarks = this.remarks;
        int withRemarks = (withCaseNo + (remarks != null ? remarks.hashCode() : 0)) * 31;
        String overseasContactNumber = this.overseasContactNumber;
        int withOverseasContactNumber = (withRemarks + (overseasContactNumber != null ? overseasContactNumber.hashCode() : 0)) * 31;
        String approverId = this.approverId;
        int withApproverId = (withOverseasContactNumber + (approverId != null ? approverId.hashCode() : 0)) * 31;
        String approverName = this.approverName;
        int withApproverName = (withApproverId + (approverName != null ? approverName.hashCode() : 0)) * 31;
        String principalId = this.principalId;
        int withPrincipalId = (withApproverName + (principalId != null ? principalId.hashCode() : 0)) * 31;
        String principalName = this.principalName;
        int withPrincipalName = (withPrincipalId + (principalName != null ? principalName.hashCode() : 0)) * 31;
        String supervisorId = this.supervisorId;
        int withSupervisorId = (withPrincipalName + (supervisorId != null ? supervisorId.hashCode() : 0)) * 31;
        String supervisorName = this.supervisorName;
        int withSupervisorName = (withSupervisorId + (supervisorName != null ? supervisorName.hashCode() : 0)) * 31;
        String beginDate = this.beginDate;
        int withBeginDate = (withSupervisorName + (beginDate != null ? beginDate.hashCode() : 0)) * 31;
        String endDate = this.endDate;
        int withEndDate = (withBeginDate + (endDate != null ? endDate.hashCode() : 0)) * 31;
        String status = this.status;
        // This line folds in both status and duration: status's hash is added and the sum
        // multiplied by 31, then Integer.hashCode(duration), which is duration itself, is added
        // and multiplied again; with status "" (hash 0) and duration 3 the result is
        // withEndDate·961 + 93.
        int withDuration = (((withEndDate + (status != null ? status.hashCode() : 0)) * 31) + Integer.hashCode(this.duration)) * 31;
        Boolean beforeWork = this.beforeWork;
        int withBeforeWork = (withDuration + (beforeWork != null ? beforeWork.hashCode() : 0)) * 31;
        Boolean afterWork = this.afterWork;
        int withAfterWork = (withBeforeWork + (afterWork != null ? afterWork.hashCode() : 0)) * 31;
        List<Map<String, String>> itineraries = this.itineraries;
        return withAfterWork + (itineraries != null ? itineraries.hashCode() : 0);
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getSupervisorName() {
        return this.supervisorName;
    }

    public String toString() {
        // Output is labelled OverseasTravelSerializedRecord and includes every field.
        return "OverseasTravelSerializedRecord(caseNo=" + this.caseNo + ", remarks=" + this.remarks + ", overseasContactNumber=" + this.overseasContactNumber + ", approverId=" + this.approverId + ", approverName=" + this.approverName + ", principalId=" + this.principalId + ", principalName=" + this.principalName + ", supervisorId=" + this.supervisorId + ", supervisorName=" + this.supervisorName + ", beginDate=" + this.beginDate + ", endDate=" + this.endDate + ", status=" + this.status + ", duration=" + this.duration + ", beforeWork=" + this.beforeWork + ", afterWork=" + this.afterWork + ", itineraries=" + this.itineraries + ")";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the exact order createFromParcel reads; a new field needs its write and its
        // read inserted at the same position on both sides.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.caseNo);
        parcel.writeString(this.remarks);
        parcel.writeString(this.overseasContactNumber);
        parcel.writeString(this.approverId);
        parcel.writeString(this.approverName);
        parcel.writeString(this.principalId);
        parcel.writeString(this.principalName);
        parcel.writeString(this.supervisorId);
        parcel.writeString(this.supervisorName);
        parcel.writeString(this.beginDate);
        parcel.writeString(this.endDate);
        parcel.writeString(this.status);
        parcel.writeInt(this.duration);
        // A nullable Boolean costs one int when null (0) and two when present (1, then 1 for true
        // or 0 for false), so the reader must test the first int before reading a second.
        Boolean beforeWork = this.beforeWork;
        if (beforeWork != null) {
            parcel.writeInt(1);
            parcel.writeInt(beforeWork.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }
        Boolean afterWork = this.afterWork;
        if (afterWork != null) {
            parcel.writeInt(1);
            parcel.writeInt(afterWork.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }
        List<Map<String, String>> itineraries = this.itineraries;
        // The list size goes first so the reader knows how many maps follow; each map then writes
        // its own size and its entries as key then value, in the map's iteration order.
        parcel.writeInt(itineraries.size());
        for (Map<String, String> map : itineraries) {
            parcel.writeInt(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }
    }
}
