package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

/**
 * The status key here is given as "Status" with a capital S, unlike CommonResponse and
 * DeleteResponse.
 */
public class CommonClaimResponse<T> {
    @c_2("Status")
    public String status;
    @c_2("data")
    public T data;
}
