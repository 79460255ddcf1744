/*
 * Gson model holding the field configuration of a leave type under the upper-case "FIELDS" key.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

public class LeaveTypeConfig {
    @SerializedName("FIELDS")
    public Fields fields;
}
