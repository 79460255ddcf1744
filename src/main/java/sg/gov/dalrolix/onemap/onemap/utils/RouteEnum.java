/*
 * Maps integer route type codes to enum constants, and each constant also carries a short name
 * string. getEnum looks up a code in a SparseArray that is built once when the enum class loads,
 * and it falls back to UNKNOWN when the code is not found.
 */
package sg.gov.dalrolix.onemap.onemap.utils;

import android.util.SparseArray;

public class RouteEnum {

    public static String OK = "OK";

    public enum ROUTE_TYPE {
        UNKNOWN(-1, "UNKNOWN"),
        DRIVE(0, "drive"),
        WALK(1, "walk"),
        PUBLIC_TRANSPORT(2, "pt"),
        CYCLE(3, "cycle");

        private final int mValue;
        private String mName = "";

        ROUTE_TYPE(int value, String name) {
            mValue = value;
            mName = name;
        }

        public int getValue() {
            return mValue;
        }

        public String getName() {
            return mName;
        }

        static final SparseArray<ROUTE_TYPE> ENUMS = new SparseArray<>();

        static {
            // This block runs after every constant exists, so values() is complete. If two
            // constants shared a value, the later one would overwrite the earlier in the map.
            for (ROUTE_TYPE e : ROUTE_TYPE.values()) {
                ENUMS.put(e.mValue, e);
            }
        }

        public static ROUTE_TYPE getEnum(int val) {
            // A code with no constant, for example 7, returns UNKNOWN; -1 also yields UNKNOWN,
            // through its own entry.
            return ENUMS.get(val) == null ? UNKNOWN : ENUMS.get(val);
        }
    }
}
