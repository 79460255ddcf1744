/*
 * Claim-type enum keyed by int with two-digit code strings, resolved through a SparseArray lookup
 * filled when the enum class initializes.
 */
package sg.gov.dalrolix.core.common.enumeration;

import android.util.SparseArray;

public class HRPSClaimTypeEnum {

    public enum CLAIMTYPE {
        UNKNOWN(0, "00"),
        GENERAL(1, "01"),
        TRANSPORT(2, "02"),
        MEDICAL(3, "03"),
        DENTAL(4, "04"),
        OVERSEAS(5, "05"),
        ;

        final static SparseArray<CLAIMTYPE> ENUMS = new SparseArray<>();

        static {
            for (CLAIMTYPE status : values())
                ENUMS.put(status.mValue, status);
        }

        public static CLAIMTYPE getEnum(int value) {
            // UNKNOWN is registered under 0 here, so getEnum(0) and any unregistered key such as
            // -1 or 6 all return UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        private String mName = "";
        private final int mValue;

        CLAIMTYPE(int value, String name) {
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
