package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents the data structure of search response data.
 */
public class SearchResponse {
    /**
     * API response status.
     */
    @SerializedName("status")
    public String status;

    /**
     * Last sync time.
     */
    @SerializedName("datelastsync")
    public String datelastsync;

    /**
     * Parse only data JSON object.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Representation of data JSON object.
     */
     public class Data {
         /**
          * List for matches.
          */
        @SerializedName("matches")
        public List<Matches> listOfMatches;
    }

    /**
     * Representation of matches JSON object.
     */
    public class Matches {
        /**
         * Matches userid.
         */
        @SerializedName("userid")
        public String userid;

        /**
         * Matches firstname.
         */
        @SerializedName("firstname")
        public String firstname;

        /**
         * Matches lastname.
         */
        @SerializedName("lastname")
        public String lastname;

        /**
         * Matches email.
         */
        @SerializedName("email")
        public String email;

        /**
         * Matches perno.
         */
        @SerializedName("perno")
        public String perno;
    }

}
