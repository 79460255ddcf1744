/*
 * Maps authentication action numbers to API constants. JWTAuthManager sends these numbers as the
 * action ID in each observer result, and getEnum converts a received number back into its
 * constant.
 */
package sg.gov.dalrolix.core.authentication.enumeration;

import android.util.SparseArray;

/**
 * Provide the standard naming convention of the API
 *
 */

public class EndpointEnum {

    public enum API {
        UNKNOWN(-1, "UNKNOWN"),
        LOGIN(0, "login"),
        LOGOUT(1, "logout"),
        CHANGE_PASSWORD(2, "changePassword"),
        RESET_PASSWORD(3, "resetPassword"),
        SETUP_BIO(4, "setupBiometric");

        static final SparseArray<API> ENUMS = new SparseArray<API>();

        /**
         * Lookup falls back to UNKNOWN: getEnum(4) gives SETUP_BIO and getEnum(9) gives UNKNOWN,
         * while -1 also gives UNKNOWN through its own entry.
         */
        public static API getEnum(int number) {
            return (ENUMS.get(number) == null) ? UNKNOWN : ENUMS.get(number);
        }

        static {
            for (API s : values()) {
                ENUMS.put(s.getValue(), s);
            }
        }

        private String mName = "";
        private final int mValue;

        API(int value, String name) {
            this.mValue = value;
            this.mName = name;
        }

        public String getName() {
            return (mName);
        }

        public int getValue() {
            return (mValue);
        }
    }
}
