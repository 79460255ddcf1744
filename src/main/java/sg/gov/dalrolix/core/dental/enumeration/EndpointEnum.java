/*
 * Identifies each remote call by an int value and a name string that matches the constant's
 * spelling. It uses the same SparseArray lookup as the dental enums: the static block registers
 * every constant under its value when the class loads, and getEnum maps any unknown int to
 * UNKNOWN.
 */
package sg.gov.dalrolix.core.dental.enumeration;

import android.util.SparseArray;

public class EndpointEnum {
    public enum API {
        /**
         * Values run from 0 to 23 with no gaps. A new call needs a value no other constant uses;
         * otherwise the later constant in declaration order replaces the earlier one in ENUMS.
         */
        UNKNOWN                     (-1, "UNKNOWN"),

        GET_CONFIG                     (0, "GET_CONFIG"),

        SUBMIT_CLAIMS                 (1, "SUBMIT_CLAIMS"),

        GET_VOCO                 (2, "GET_VOCO"),

        GET_IMAGES                 (3, "GET_IMAGES"),

        GET_TRANSACTIONS                 (4, "GET_TRANSACTIONS"),

        DELETE_BY_CLAIM_ID           (5, "DELETE_BY_CLAIM_ID"),

        GET_CLAIMANT                 (6, "GET_CLAIMANT"),

        GET_CLINIC                 (7, "GET_CLINIC"),

        GET_PATIENT                 (8, "GET_PATIENT"),

        GET_THUMNAIL                 (9, "GET_THUMNAIL"),

        GET_THUMNAIL_BY_ID                 (10, "GET_THUMNAIL_BY_ID"),

        GET_DEPENDANT                 (11, "GET_DEPENDANT"),

        GET_UTILISED_AMT           (12, "GET_UTILISED_AMT"),

        GET_CLINIC_LIST                 (13, "GET_CLINIC_LIST"),

        GET_VALIDATE_CLINIC                 (14, "GET_VALIDATE_CLINIC"),

        GET_VALIDATE_PEER_NUM           (15, "GET_VALIDATE_PEER_NUM"),

        POST_CREATE_CLAIM_REF                 (16, "POST_CREATE_CLAIM_REF"),

        POST_CREATE_CLAIM_ITEM                 (17, "POST_CREATE_CLAIM_ITEM"),

        POST_UPLOAD_ATTACHMENT                 (18, "POST_UPLOAD_ATTACHMENT"),

        GET_TRANSACTIONS_DETAILS                 (19, "GET_TRANSACTIONS_DETAILS"),

        PUT_UPDATE_CLAIM                 (20, "PUT_UPDATE_CLAIM"),

        DELETE_ATTACHMENT                 (21, "DELETE_ATTACHMENT"),

        WITHDRAW            (22, "WITHDRAW"),

        GET_DENTAL_BILL                 (23, "GET_DENTAL_BILL");
        ;

        private final int mValue;
        private String mName = "";
        /**
         * Shared by all callers and written only by the static block. It must be filled there
         * because static fields are not yet set while enum constructors run.
         */
        static final SparseArray<API> ENUMS = new SparseArray<>();
        API(int value, String name){
            mValue = value;
            mName = name;
        }
        static {
            for (API i : API.values()) {
                ENUMS.put(i.mValue, i);
            }
        }
        public static API getEnum(int value){
            // For example, getEnum(5) gives DELETE_BY_CLAIM_ID and getEnum(24) gives UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }
        public String getName(){
            return mName;
        }
        public int getValue(){
            return mValue;
        }

    }
}
