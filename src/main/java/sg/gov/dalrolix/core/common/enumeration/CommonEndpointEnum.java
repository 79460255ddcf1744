/*
 * Enumerates API calls by integer key, repeating each constant's name as a string, with a getEnum
 * lookup that maps unregistered keys to UNKNOWN through a SparseArray filled at class
 * initialization.
 */
package sg.gov.dalrolix.core.common.enumeration;

import android.util.SparseArray;

public class CommonEndpointEnum {
    public enum API {
        UNKNOWN(-1, "UNKNOWN"),
        GET_FORM_DATA(0, "GET_FORM_DATA"),
        TERMINATE_TOKEN(1, "TERMINATE_TOKEN"),
        GET_PEER_NUMBER(2, "GET_PEER_NUMBER"),
        GET_ONE_MAP(3, "GET_ONE_MAP"),
        GET_EMPLOYEE_DETAIL(4, "GET_EMPLOYEE_DETAIL"),
        SET_PERSONA(5, "SET_PERSONA"),
        GET_PERSONA(6, "GET_PERSONA"),
        GET_MEDICAL_YEAR_SUM(7, "GET_MEDICAL_YEAR_SUM"),
        GET_VALIDATE_PEER_NUM(8, "GET_VALIDATE_PEER_NUM"),

        ;

        final static SparseArray<API> ENUMS = new SparseArray<>();

        static {
            for (API status : values())
                ENUMS.put(status.mValue, status);
        }

        public static API getEnum(int value) {
            // Keys 0 to 8 map to constants, so getEnum(9) returns UNKNOWN; the array is queried
            // twice, once for the null test and once for the result.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        API(int value, String name) {
            mValue = value;
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }
}
