/*
 * Gson model for one page of search results: found, totalNumPages and pageNum describe the paging,
 * and results fill listResults.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * This field has no SerializedName, so Gson fills it only from a JSON key spelled exactly
     * searchVal.
     */
    public String searchVal;

    @SerializedName("found")
    public int found;

    @SerializedName("totalNumPages")
    public int totalNumPages;

    @SerializedName("pageNum")
    public int pageNum;

    @SerializedName("results")
    public List<Results> listResults;

}
