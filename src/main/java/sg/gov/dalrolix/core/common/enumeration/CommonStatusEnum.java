/*
 * Two display-status enums, STATUS and BILL, each keyed by an int and carrying a human-readable
 * label. getEnum resolves a key through a SparseArray built at class initialization and falls back
 * to UNKNOWN. STATUS keys run from -1 to 11 and BILL keys from -1 to 3; the key ranges overlap, so
 * the same int means different things depending on which getEnum is called.
 */
package sg.gov.dalrolix.core.common.enumeration;

import android.util.SparseArray;

public class CommonStatusEnum {
    public enum STATUS {
        UNKNOWN(-1, "UNKNOWN"),
        All(0, "All"),
        Submitted(1, "Submitted"),
        Rejected(2, "Rejected"),
        /**
         * The constant is named failed in lower case while its label is Failed; getName returns
         * the label and name() returns the constant name.
         */
        failed(3, "Failed"),
        Draft(4, "Draft"),
        Paid(5, "Paid"),
        PendingVerification(6, "Pending Verification"),
        PendingCertification(7, "Pending Certification"),
        PendingPayment(8, "Pending Payment"),
        ReturnForAmendment_VO(9, "Return for Amendment(VO)"),
        ReturnForAmendment_CO(10, "Return for Amendment(CO)"),
        BILLS(11, "BILLS"),
        ;

        final static SparseArray<STATUS> ENUMS = new SparseArray<>();

        static {
            for (STATUS status : values())
                ENUMS.put(status.mValue, status);
        }

        public static STATUS getEnum(int value) {
            // For example, getEnum(9) yields ReturnForAmendment_VO and getEnum(12) yields UNKNOWN.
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

    /**
     * Lookup goes through ENUMS as in STATUS, so values other than -1, 0, 1, 2 and 3 return UNKNOWN.
     */
    public enum BILL {
        UNKNOWN(-1, "UNKNOWN"),
        OUTSTANDING(0, "Outstanding"),
        PAID(1, "Paid"),
        SETTLED(2, "Settled"),
        CANCELLED(3, "Cancelled"),

        ;

        final static SparseArray<BILL> ENUMS = new SparseArray<>();

        static {
            for (BILL status : values())
                ENUMS.put(status.mValue, status);
        }

        public static BILL getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        BILL(int value, String name) {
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
