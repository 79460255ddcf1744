/*
 * Wraps the list of Field entries found under the FIELD key; the list is null if that key is
 * absent.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldParam {
    @SerializedName("FIELD")
    public List<Field> fieldList;
}
