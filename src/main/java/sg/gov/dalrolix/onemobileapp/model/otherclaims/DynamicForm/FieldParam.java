/*
 * Wraps the list Gson reads from a FIELD key, one Field per array entry.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldParam {
    @SerializedName("FIELD")
    public List<Field> fieldList;
}
