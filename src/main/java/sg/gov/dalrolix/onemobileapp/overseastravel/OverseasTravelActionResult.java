/*
 * Holds a progress state, an HTTP status code, an optional OverseasTravelApi value and a message.
 * Only dataProgress is checked for null; the other reference fields may be null. The
 * default-argument constructor substitutes -1, null and an empty string for the three optional
 * parameters, and equals and hashCode compare all four fields.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;

public final class OverseasTravelActionResult {
    private final DataProgress dataProgress;
    private final int httpCode;
    private final String message;
    private final OverseasTravelApi ptlsApi;

    public OverseasTravelActionResult(DataProgress dataProgress, int httpCode, OverseasTravelApi ptlsApi, String message) {
        Intrinsics.checkNotNullParameter(dataProgress, "dataProgress");
        this.dataProgress = dataProgress;
        this.httpCode = httpCode;
        this.ptlsApi = ptlsApi;
        this.message = message;
    }

    public final DataProgress getDataProgress() {
        return this.dataProgress;
    }

    public final int getHttpCode() {
        return this.httpCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public final OverseasTravelApi getPtlsApi() {
        return this.ptlsApi;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal only when all four fields match. httpCode is compared as a primitive and the
            // other fields through Intrinsics.areEqual.
            return (obj instanceof OverseasTravelActionResult) && Intrinsics.areEqual(this.dataProgress, ((OverseasTravelActionResult) obj).dataProgress) && this.httpCode == ((OverseasTravelActionResult) obj).httpCode && Intrinsics.areEqual(this.ptlsApi, ((OverseasTravelActionResult) obj).ptlsApi) && Intrinsics.areEqual(this.message, ((OverseasTravelActionResult) obj).message);
        }
        return true;
    }

    public int hashCode() {
        DataProgress dataProgress = this.dataProgress;
        // dataProgress's hash (0 if null) is multiplied by 31, Integer.hashCode adds httpCode as
        // is, and the sum is multiplied again before ptlsApi and message are mixed in; with
        // dataProgress hashing to 0, httpCode 200 and the rest null, this gives 200·31·31 =
        // 192200.
        int withHttpCode = (((dataProgress != null ? dataProgress.hashCode() : 0) * 31) + Integer.hashCode(this.httpCode)) * 31;
        OverseasTravelApi ptlsApi = this.ptlsApi;
        int withPtlsApi = (withHttpCode + (ptlsApi != null ? ptlsApi.hashCode() : 0)) * 31;
        String message = this.message;
        return withPtlsApi + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        // Output is labelled DataLiveStatus.
        return "DataLiveStatus(dataProgress=" + this.dataProgress + ", httpCode=" + this.httpCode + ", ptlsApi=" + this.ptlsApi + ", message=" + this.message + ")";
    }

    // Default-argument constructor: set bits in defaultsMask select the default value of that parameter
    public OverseasTravelActionResult(DataProgress dataProgress, int httpCode, OverseasTravelApi ptlsApi, String message, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 gives httpCode -1, bit 4 a null ptlsApi and bit 8 an empty message; dataProgress
        // has no default and is always passed through, so mask 14 keeps only dataProgress from the
        // arguments.
        this(dataProgress, (defaultsMask & 2) != 0 ? -1 : httpCode, (defaultsMask & 4) != 0 ? null : ptlsApi, (defaultsMask & 8) != 0 ? "" : message);
    }
}
