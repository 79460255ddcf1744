/*
 * Carries two lists of loosely typed key-value maps, one under leave and one under ptls, which
 * Gson serialises together as a single submission body.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class LeavePtlsSubmissionRequest {

    @SerializedName("leave")
    private List<? extends Map<String, ? extends Object>> leave;

    @SerializedName("ptls")
    private List<? extends Map<String, ? extends Object>> ptls;

    @Nullable
    public final List<Map<String, Object>> getLeave() {
        // The cast through List<?> only changes the static type and is unchecked; it returns the
        // same stored list, not a copy.
        return (List<Map<String, Object>>) (List<?>) leave;
    }

    @Nullable
    public final List<Map<String, Object>> getPtls() {
        return (List<Map<String, Object>>) (List<?>) ptls;
    }

    public final void setLeave(@Nullable List<? extends Map<String, ? extends Object>> leave) {
        this.leave = leave;
    }

    public final void setPtls(@Nullable List<? extends Map<String, ? extends Object>> ptls) {
        this.ptls = ptls;
    }
}
