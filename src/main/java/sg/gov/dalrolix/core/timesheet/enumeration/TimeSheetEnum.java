/*
 * Numbers the timesheet entry fields so that an int can be mapped back to its field constant, and
 * holds the status string OK.
 */
package sg.gov.dalrolix.core.timesheet.enumeration;

import android.util.SparseArray;

public class TimeSheetEnum {
    public enum FIELDS {
        UNKNOWN(-1, "UNKNOWN"),
        date(0, "date"),
        tasktext(1, "tasktext"),
        taskdropdown(2, "taskdropdown"),
        entrymode(3, "entrymode"),
        starttime(4, "starttime"),
        endtime(5, "endtime"),
        duration(6, "duration"),
        remarks(7, "remarks"),

        ;

        /**
         * Filled once at class load from values(), keyed by each constant's int; UNKNOWN sits
         * under -1.
         */
        static final SparseArray<FIELDS> ENUMS = new SparseArray<FIELDS>();

        static {
            for (FIELDS FIELDS : FIELDS.values()) {
                ENUMS.put(FIELDS.getValue(), FIELDS);
            }
        }

        private final int mValue;
        private String mName = "";

        FIELDS(int value, String name) {
            mValue = value;
            mName = name;
        }

        /**
         * Every int from -1 to 7 has a constant; any other value, for example 8, gives UNKNOWN and
         * never null.
         */
        public static FIELDS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }

    public static String OK = "OK";
}
