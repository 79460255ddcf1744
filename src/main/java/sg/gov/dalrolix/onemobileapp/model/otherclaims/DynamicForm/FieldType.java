/*
 * Gson reads a field's Type string here and, under the List key, its label choices.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

public class FieldType {
    @SerializedName("Type")
    public String type;

    @SerializedName("List")
    public LabelList list;
}
