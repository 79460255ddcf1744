/*
 * Enum of leave operations, each paired with an integer code and a name string. A static table
 * maps codes back to constants so that an int passed around can be turned back into its operation.
 * getEnum is that reverse lookup and falls back to UNKNOWN for any code not listed.
 */
package sg.gov.dalrolix.core.leave;

import androidx.collection.SparseArrayCompat;

public enum LeaveApi {
    UNKNOWN(-1, "UNKNOWN"),
    GET_CONFIG(0, "GET_CONFIG"),
    APPLY_LEAVE(1, "APPLY_LEAVE"),
    GET_AO(2, "GET_AO"),
    GET_IMAGES(3, "GET_IMAGES"),
    GET_RECORDS(4, "GET_RECORDS"),
    DELETE_BY_ID(5, "DELETE_BY_ID"),
    GET_FORM_DATA(6, "GET_FORM_DATA"),
    SEARCH_PERSONNEL(7, "SEARCH_PERSONNEL"),
    /**
     * The name string differs from the constant name here and for WITHDRAW, so code that compares
     * getName() must use LEAVE_ENTITLEMENT and LEAVE_WITHDRAW.
     */
    GET_LEAVE_ENTITLEMENT(8, "LEAVE_ENTITLEMENT"),
    WITHDRAW(9, "LEAVE_WITHDRAW"),
    GET_HOSPITALS(10, "GET_HOSPITALS"),
    GET_INJURY_CASE(11, "GET_INJURY_CASE"),
    CALCULATE_LEAVE(12, "CALCULATE_LEAVE"),
    PTLS_CALENDAR(13, "PTLS_CALENDAR"),
    APPLY_LEAVE_PTLS(14, "APPLY_LEAVE_PTLS"),
    CHECK_PTLS(15, "CHECK_PTLS");


    private final int mValue;
    private String mName;
    /**
     * The static block fills this after all constants exist. Codes must stay unique, because a
     * repeated code lets the later constant overwrite the earlier one in the table.
     */
    static final SparseArrayCompat<LeaveApi> ENUMS = new SparseArrayCompat<LeaveApi>();

    static {
        for (LeaveApi e : LeaveApi.values()) {
            ENUMS.put(e.mValue, e);
        }
    }

    LeaveApi(int value, String name) {
        mValue = value;
        mName = name;
    }

    public static LeaveApi getEnum(int value) {
        // For example, getEnum(9) returns WITHDRAW and getEnum(42) returns UNKNOWN; getEnum(-1)
        // also gives UNKNOWN, found through the table itself.
        return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }
}
