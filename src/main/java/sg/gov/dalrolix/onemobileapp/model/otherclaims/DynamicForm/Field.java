/*
 * Gson fills one form field entry from keys such as name, MAP, Order, Mandatory, Show and
 * FieldType.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

import com.google.gson.annotations.SerializedName;

public class Field {
    @SerializedName("name")
    public String name;

    @SerializedName("MAP")
    public String map;

    @SerializedName("Order")
    public int order;

    @SerializedName("Mandatory")
    public String mandatory;

    @SerializedName("Show")
    public String show;

    @SerializedName("FieldType")
    public FieldType fieldType;

    public boolean isAdditional;
}
