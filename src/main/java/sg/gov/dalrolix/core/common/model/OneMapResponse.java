package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

/**
 * The field names differ from their c_2 values. Renaming a field leaves the string beside it
 * unchanged.
 */
public class OneMapResponse {
    @c_2("acc_name")
    public String accounName;
    @c_2("acc_pwd")
    public String dontFlagThis;
}
