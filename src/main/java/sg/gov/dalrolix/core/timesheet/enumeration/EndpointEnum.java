/*
 * Numbers each timesheet endpoint so that a call's result can be tagged with an int and later
 * mapped back to its constant.
 */
package sg.gov.dalrolix.core.timesheet.enumeration;

import android.util.SparseArray;

public class EndpointEnum {
    public enum API {
        UNKNOWN(-1, "UNKNOWN"),
        GET_CONFIG(0, "GET_CONFIG"),
        SUBMIT(1, "SUBMIT"),
        UPDATE(2, "UPDATE"),
        DELETE(3, "UPDATE"),
        GET_WORK_CALENDAR(4, "GET_WORK_CALENDAR"),
        GET_ASSIGNMENT(5, "GET_ASSIGNMENT"),
        GET_PROFILE(6, "GET_PROFILE"),
        GET_REJECTED(7, "GET_REJECTED"),
        MULTIPLE_SUBMIT(8, "MULTIPLE_SUBMIT"),

        ;

        /**
         * Filled once at class load from values(), keyed by each constant's int, so UNKNOWN itself
         * is stored under -1.
         */
        static final SparseArray<API> ENUMS = new SparseArray<API>();

        static {
            for (API API : API.values()) {
                ENUMS.put(API.getValue(), API);
            }
        }

        private final int mValue;
        private String mName = "";

        API(int value, String name) {
            mValue = value;
            mName = name;
        }

        /**
         * Any int with no constant, such as 9, maps to UNKNOWN instead of null.
         */
        public static API getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }
}
