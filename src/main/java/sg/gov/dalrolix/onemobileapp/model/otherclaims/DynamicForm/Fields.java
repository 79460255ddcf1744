/*
 * Splits the form config into standard fields and additional-info fields, each held as a
 * FieldParam.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

public class Fields {
    @SerializedName("STANDARDFIELDS")
    public FieldParam standardField;

    @SerializedName("ADDITIONALINFO")
    public FieldParam additionalInfo;
}
