package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents the data structure of persona node response data.
 */
public class PersonaNodeResponse {
    /**
     * API response status.
     */
    @SerializedName("status")
    public String status;

    /**
     * List of persona node data.
     */
    @SerializedName("data")
    public List<Data> dataList;

    /**
     * Representation of a persona data JSON object.
     */
    public class Data {
        /**
         * Persona Active.
         */
        @SerializedName("active")
        public String active;

        /**
         * Persona Agetx.
         */
        @SerializedName("agetx")
        public String agetx;

        /**
         * Persona Pernr.
         */
        @SerializedName("pernr")
        public String pernr;

        /**
         * Persona Otext.
         */
        @SerializedName("otext")
        public String otext;

        /**
         * Persona Mintx.
         */
        @SerializedName("mintx")
        public String mintx;

        /**
         * Persona Role.
         */
        @SerializedName("role")
        public String role;

        /**
         * Persona Stext.
         */
        @SerializedName("stext")
        public String stext;

        /**
         * Persona Uname.
         */
        @SerializedName("uname")
        public String uname;

        /**
         * Persona FaId.
         */
        @SerializedName("faId")
        public String faId;

        /**
         * Persona Expar.
         */
        @SerializedName("expar")
        public String expar;

        /**
         * Persona Rfp01.
         */
        @SerializedName("rfp01")
        public String rfp01;

        /**
         * Persona Indic.
         */
        @SerializedName("indic")
        public boolean indic;
    }
}
