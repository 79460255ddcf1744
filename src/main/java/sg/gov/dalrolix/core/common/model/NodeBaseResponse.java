package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

/**
 * Each field lists more than one spelling, mostly differing in capitalisation. message also lists
 * "Error", and status also lists "ErrorStatus".
 */
public class NodeBaseResponse {
    @c_2(value = "status", alternate = {"Status", "ErrorStatus"})
    public String status;
    @c_2(value = "message", alternate = {"Message", "Error"})
    public String message;
    /**
     * data is a plain String here, not the generic T used in CommonClaimResponse.
     */
    @c_2(value = "data", alternate = "Data")
    public String data;
    /**
     * Defaults to false when never assigned.
     */
    @c_2(value = "imageUploaded", alternate="ImageUploaded")
    public boolean imageUploaded;
    @c_2(value= "draft",alternate = "Draft")
    public String draft;
}
