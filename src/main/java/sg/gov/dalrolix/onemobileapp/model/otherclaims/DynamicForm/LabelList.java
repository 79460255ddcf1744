/*
 * Holds the label strings that Gson reads from a Label array.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelList {
    @SerializedName("Label")
    public List<String> label;
}
