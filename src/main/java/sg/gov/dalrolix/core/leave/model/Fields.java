/*
 * Splits form fields into two groups, ADDITIONALINFO and STANDARDFIELDS, each held as a FieldParam
 * list.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

public class Fields {
    @SerializedName("ADDITIONALINFO")
    public FieldParam additionalInfo;
    @SerializedName("STANDARDFIELDS")
    public FieldParam standardField;
}
