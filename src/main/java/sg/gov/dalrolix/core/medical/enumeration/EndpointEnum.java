/*
 * Maps each backend call kind to a fixed int code and a string label, and turns an int back into
 * its constant. Constants are built first. A static block then indexes each one by its int in a
 * SparseArray. getEnum reads that table and falls back to UNKNOWN for any int that no constant
 * carries, so callers get a non-null result.
 */
package sg.gov.dalrolix.core.medical.enumeration;

import android.util.SparseArray;

public class EndpointEnum
{
    public enum API
    {
        UNKNOWN(-1, "UNKNOWN"),
        GET_CONFIG(0, "GET_CONFIG"),
        SUBMIT_CLAIMS(1, "SUBMIT_CLAIMS"),
        GET_VOCO(2, "GET_VOCO"),
        GET_IMAGES(3, "GET_IMAGES"),
        GET_TRANSACTIONS(4, "GET_TRANSACTIONS"),
        DELETE_BY_CLAIM_ID(5, "DELETE_BY_CLAIM_ID"),
        GET_CLAIMANT(6, "GET_CLAIMANT"),
        GET_CLINIC(7, "GET_CLINIC"),
        GET_PATIENT(8, "GET_PATIENT"),
        GET_THUMNAIL(9, "GET_THUMNAIL"),
        GET_THUMNAIL_BY_ID(10, "GET_THUMNAIL_BY_ID"),
        GET_DEPENDANT(11, "GET_DEPENDANT"),
        GET_UTILISED_AMT(12, "GET_UTILISED_AMT"),
        GET_CLINIC_LIST(13, "GET_CLINIC_LIST"),
        GET_VALIDATE_CLINIC(14, "GET_VALIDATE_CLINIC"),
        GET_VALIDATE_PEER_NUM(15, "GET_VALIDATE_PEER_NUM"),
        POST_CREATE_CLAIM_REF(16, "POST_CREATE_CLAIM_REF"),
        POST_CREATE_CLAIM_ITEM(17, "POST_CREATE_CLAIM_ITEM"),
        POST_UPLOAD_ATTACHMENT(18, "POST_UPLOAD_ATTACHMENT"),
        GET_TRANSACTIONS_DETAILS(19, "GET_TRANSACTIONS_DETAILS"),
        PUT_UPDATE_CLAIM(20, "PUT_UPDATE_CLAIM"),
        DELETE_ATTACHMENT(21, "DELETE_ATTACHMENT"),
        GET_MEDICAL_BILL(22, "GET_MEDICAL_BILL"),
        GET_MEDICAL_YEAR_SUM(23, "GET_MEDICAL_YEAR_SUM"),
        WITHDRAW(24, "WITHDRAW"),
        ;

        private final int mValue;
        private String mName = "";

        // Lookup table by value
        static final SparseArray<API> ENUMS = new SparseArray<>();
        /**
         * The table is filled here rather than in the constructor because an enum constructor
         * cannot use the enum's non-constant static fields. By the time this block runs, values()
         * holds every constant. UNKNOWN is indexed under -1 like the rest.
         */
        static
        {
            for (final API topic : API.values())
            {
                ENUMS.put(topic.mValue, topic);
            }
        }

		/*
         * Constructor
		 */

        API(int value, String name)
        {
            this.mValue = value;
            mName = name;
        }

		/*
         * Public
		 */

        public static API getEnum(int value)
        {
            // A missing key makes SparseArray.get return null, which is mapped to UNKNOWN. For
            // example, getEnum(24) gives WITHDRAW, while getEnum(25) or getEnum(-7) gives UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public String getName()
        {
            return mName;
        }

        public int getValue()
        {
            return mValue;
        }
    }

}
