/*
 * Maps a numeric API identifier to its API constant through a SparseArray that is filled once when
 * the enum class initializes.
 */
package sg.gov.dalrolix.core.ACL.enumeration;

import android.util.SparseArray;

/**
 * Provide the standard naming convention of the API
 *
 */

public class EndpointEnum {

    public enum API {
        UNKNOWN(-1, "UNKNOWN"),
        GET_ACL(0, "GET_ACL");

        /**
         * Declared before the static block, so it already exists when the loop fills it.
         */
        static final SparseArray<API> ENUMS = new SparseArray<API>();

        /**
         * Numbers with no entry fall back to UNKNOWN: getEnum(0) gives GET_ACL, and getEnum(3)
         * gives UNKNOWN.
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
