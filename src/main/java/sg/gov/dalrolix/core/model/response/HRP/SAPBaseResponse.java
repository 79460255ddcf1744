/*
 * Generic "d"-wrapped "results" binding; Gson needs a TypeToken naming T, since a bare class
 * literal leaves the element type unknown.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SAPBaseResponse<T> {

    @SerializedName("d")
    public data d;

    public class data{
        @SerializedName("results")
        public ArrayList<T> results;
    }
}
