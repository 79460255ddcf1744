package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

/**
 * This has the same two annotated fields as CommonResponse, but no constructor and no uniqueID.
 */
public class DeleteResponse {
    @c_2("status")
    public String status;
    @c_2("error")
    public String error;
}
