/*
 * Root of the dynamic form configuration; Gson reads its FIELDS key into fields.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

public class ClaimConfig {
    @SerializedName("FIELDS")
    public Fields fields;
}
