/*
 * Two enums pair an integer key with a two-digit code string and give a lookup from integer back
 * to constant. Each builds a static SparseArray in a static block, which runs after all constants
 * exist, and getEnum returns UNKNOWN for any key that is not registered.
 */
package sg.gov.dalrolix.core.common.enumeration;

import android.util.SparseArray;

public class CommonClaimEnum {

    public enum HRPS_STATUS {
        UNKNOWN(-1, "UNKNOWN"),
        DRAFT(0, "01"),
        PENDING_VERIFICATION(1, "02"),
        PENDING_CERTIFICATION(2, "03"),
        PENDING_PAYMENT(3, "04"),
        PAID(4, "05"),
        RETURN_AMEND_VO(5, "06"),
        RETURN_AMEND_CO(6, "07")
        ;

        /**
         * Shared by the whole enum class; it is filled once at class initialization and only read
         * afterwards.
         */
        final static SparseArray<HRPS_STATUS> ENUMS = new SparseArray<>();

        static {
            for (HRPS_STATUS status : values())
                ENUMS.put(status.mValue, status);
        }

        public static HRPS_STATUS getEnum(int value) {
            // SparseArray.get yields null for a missing key, so getEnum(6) returns RETURN_AMEND_CO
            // but getEnum(7) returns UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        HRPS_STATUS(int value, String name) {
            mValue = value;
            // mName holds the code string such as "01", not the constant's Java name; getName
            // returns it.
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum HRPS_CLAIM_CODE {
        UNKNOWN(-1, "UNKNOWN"),
        GENERAL(1, "01"),
        TRANSPORT(2, "02"),
        MEDICAL(3, "03"),
        DENTAL(4, "04"),
        OVERSEAS(5, "05"),
        ;

        final static SparseArray<HRPS_CLAIM_CODE> ENUMS = new SparseArray<>();

        static {
            for (HRPS_CLAIM_CODE status : values())
                ENUMS.put(status.mValue, status);
        }

        public static HRPS_CLAIM_CODE getEnum(int value) {
            // Keys run from 1 to 5 here, so getEnum(0) falls through to UNKNOWN even though
            // HRPS_STATUS uses 0 for DRAFT.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        HRPS_CLAIM_CODE(int value, String name) {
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
