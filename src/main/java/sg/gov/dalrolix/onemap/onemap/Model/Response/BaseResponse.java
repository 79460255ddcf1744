package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.t.c_2;

/**
 * No constructor sets these fields, so each stays null when not filled.
 */
public class BaseResponse {

    @c_2("Status")
    public String status;

    @c_2("Error")
    public String error;

    @c_2("Token")
    public String token;
}
