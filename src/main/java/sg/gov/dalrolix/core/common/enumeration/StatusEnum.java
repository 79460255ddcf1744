/*
 * Minimal success/failure enum keyed by int; getEnum maps 0 and 1 to SUCCESS and FAILED and every
 * other key to UNKNOWN.
 */
package sg.gov.dalrolix.core.common.enumeration;

import android.util.SparseArray;

public class StatusEnum {

    public enum STATUS {
        UNKNOWN(-1, "UNKNOWN"),
        SUCCESS(0, "SUCCESS"),
        FAILED(1, "FAILED"),
        ;

        /**
         * Holds three entries once the static block below has run; the keys are the mValue fields,
         * not ordinals.
         */
        final static SparseArray<StatusEnum.STATUS> ENUMS = new SparseArray<>();

        static {
            for (StatusEnum.STATUS status : values())
                ENUMS.put(status.mValue, status);
        }

        public static StatusEnum.STATUS getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        STATUS(int value, String name) {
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
