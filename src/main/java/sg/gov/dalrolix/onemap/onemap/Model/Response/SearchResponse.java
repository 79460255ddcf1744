package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.t.c_2;

import java.util.List;

public class SearchResponse {

    public String searchVal;

    @c_2("found")
    public int found;

    @c_2("totalNumPages")
    public int totalNumPages;

    @c_2("pageNum")
    public int pageNum;

    /**
     * Stays null when never filled; nothing here initialises it.
     */
    @c_2("results")
    public List<Results> listResults;

}
