/*
 * Lists the API operations known by integer code and name, built the same way as the ClaimEnum
 * tables. A SparseArray filled when the class loads maps each code to its constant. getEnum sends
 * any code that is not listed to UNKNOWN.
 */
package sg.gov.dalrolix.core.transport.enumeration;

import android.util.SparseArray;

public class EndpointEnum {

    /**
     * Codes run contiguously from 0 to 19, and each name matches its constant's name, so getName()
     * and name() agree.
     */
    public enum API {
        UNKNOWN(-1, "UNKNOWN"),
        GET_CONFIG(0, "GET_CONFIG"),
        SUBMIT_CLAIMS(1, "SUBMIT_CLAIMS"),
        GET_VOCO(2, "GET_VOCO"),
        GET_IMAGES(3,"GET_IMAGES"),
        GET_TRANSACTIONS(4, "GET_TRANSACTIONS"),
        DELETE_BY_CLAIM_ID(5, "DELETE_BY_CLAIM_ID"),
        GET_FORM_DATA(6, "GET_FORM_DATA"),
        POST_CREATE_CLAIM_REF(7, "POST_CREATE_CLAIM_REF"),
        POST_CREATE_CLAIM_ITEM(8, "POST_CREATE_CLAIM_ITEM"),
        POST_UPLOAD_ATTACHMENT(9, "POST_UPLOAD_ATTACHMENT"),
        GET_CLAIMANT(10, "GET_CLAIMANT"),
        GET_TRANSACTIONS_DETAILS(11, "GET_TRANSACTIONS_DETAILS"),
        POST_UPDATE_CLAIM(12, "POST_UPDATE_CLAIM"),
        DELETE_ATTACHMENT(13, "DELETE_ATTACHMENT"),
        CREATE_CLAIM(14, "CREATE_CLAIM"),

        MULTIPLE_SUBMIT(15, "MULTIPLE_SUBMIT"),

        UPDATE_CLAIM(16, "UPDATE_CLAIM"),

        WITHDRAW_CLAIM(17, "WITHDRAW_CLAIM"),

        GET_VEHICLE_NUMBER(18, "GET_VEHICLE_NUMBER"),

        VALIDATE_PURPOSE(19, "VALIDATE_PURPOSE"),
        ;

        private final int mValue;

        private String mName = "";

        API(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<API> ENUMS = new SparseArray<API>();
        /**
         * Runs after every constant is built and after ENUMS is assigned, since static
         * initializers run in textual order; it must stay below that declaration.
         */
        static
        {
            for (final API kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static API getEnum(final int i)
        {
            // getEnum(19) gives VALIDATE_PURPOSE, and getEnum(20) gives UNKNOWN. getEnum(-1) also
            // gives UNKNOWN, because UNKNOWN itself is stored under -1.
            return ENUMS.get(i) == null ? UNKNOWN : ENUMS.get(i);
        }

        public String getName() {
            return this.mName;
        }

        public int getValue()
        {
            return this.mValue;
        }
    }

}
