/*
 * Three enums map integer codes to named constants for screen view types, access-control modules
 * and systems of records. Each enum fills a static sparse array from values() when it loads, so
 * getEnum can turn an int back into its constant and falls back to UNKNOWN for any code not
 * listed. The string names are separate from the codes, and ACLManager matches those names against
 * module IDs and record names.
 */
package sg.gov.dalrolix.core.ACL;

import android.util.SparseArray;

import androidx.collection.SparseArrayCompat;

public class ACLEnum {

    /**
     * This enum contains the view type for the different modules.
     *
     * <p>Please remember to add to it when an module gets changed.</p>
     */
    public enum MODULE_VIEW_TYPE {
        UNKNOWN(-1, "UNKNOWN"),
        SUBMIT(0, "submitview"),
        APPROVAL(1, "approvalview");

        /**
         * Keyed by each constant's int value. If two constants shared a value, the later one in
         * declaration order would overwrite the earlier, so values must stay unique.
         */
        static final SparseArray<MODULE_VIEW_TYPE> ENUMS =
                new SparseArray<>();

        static {
            // Runs after every constant has been constructed, so values() is complete here.
            for (MODULE_VIEW_TYPE e : MODULE_VIEW_TYPE.values()) {
                ENUMS.put(e.getValue(), e);
            }
        }

        private final int mValue;

        private String mName = "";

        MODULE_VIEW_TYPE(final int value, final String name) {
            mValue = value;
            mName = name;
        }

        /**
         * A code with no constant, such as 7, returns UNKNOWN rather than null.
         */
        public static MODULE_VIEW_TYPE getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * This enum contains the moduleID for the diff modules of the ACL.
     *
     * <p>Please remember to add to it when an new module gets added.</p>
     */
    public enum ACCESS_CONTROL_MODULE_ID {
        UNKNOWN(-1, "unknown"),
        ACL(0, "acl"),
        PEER_BONUS(1, "peerbonus"),
        STAFF_CLAIMS(2, "staffclaims"),
        TRANSPORT_CLAIMS(3, "transportclaims"),
        LEAVE(4, "leave"),
        RBS(5, "rbs"),
        VMS(6, "vms"),
        BIZCARD(7, "bizcard"),
        AUTH(8, "auth"),
        TIME_SHEET(9, "timesheet"),
        MEDICAL(10, "medicalclaims"),
        DENTAL(11, "dentalclaims"),
        PAYSLIP(12, "payslip"),
        OVERSEA_CLAIMS(13, "overseasclaims"),
        GENERAL_CLAIMS(14, "generalclaims"),
        AFFIRMATION(15, "affirmation"),
        COMMON(16, "common"),
        CSC(17, "csc"),
        TEMPERATURE(18, "temperature"),
        /**
         * The name differs from the constant name, and ACLManager.extractModule matches this
         * string, so OVERSEAS_TRAVEL is found from a segment equal to this name.
         */
        OVERSEAS_TRAVEL(19, "permissiontoleavestate"),
        RESOURCE(20, "resource"),
        VISITOR(21, "visitor"),
        CICO(22, "clockinclockout"),
        SVP(23, "svp"),
        SVP_APPROVAL(24,"svp_approval");

        /**
         * Same int-to-constant table as in MODULE_VIEW_TYPE, built on the androidx
         * SparseArrayCompat.
         */
        static final SparseArrayCompat<ACCESS_CONTROL_MODULE_ID> ENUMS = new SparseArrayCompat<>();

        static {

            for (ACCESS_CONTROL_MODULE_ID e : ACCESS_CONTROL_MODULE_ID.values()) {
                ENUMS.put(e.getValue(), e);
            }
        }

        private final int mValue;

        private String mName = "";

        ACCESS_CONTROL_MODULE_ID(final int value, final String name) {
            mValue = value;
            mName = name;
        }

        /**
         * Same UNKNOWN fallback as above: getEnum(24) gives SVP_APPROVAL, while getEnum(25) gives
         * UNKNOWN.
         */
        public static ACCESS_CONTROL_MODULE_ID getEnum(int value) {
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * This enum contains the systems of records.
     *
     * <p>Please remember to add to it when a new system of records gets added.</p>
     */
    public enum SYSTEM_OF_RECORDS {
        UNKNOWN(-1, "unknown"),
        CORPORATE(0, "corporate"),
        HRKIOSK(1, "hrkiosk"),
        HRPS(2, "hrps"),
        HRPS_NODE(3, "hrps_node"),
        /**
         * This name is camel-cased, unlike the others. ACLManager.findRecordByName compares names
         * case-sensitively, so a system-of-records key must match it exactly.
         */
        INBOX(4, "approvalInbox"),
        LETTER(5, "letter");

        static final SparseArrayCompat<SYSTEM_OF_RECORDS> ENUMS = new SparseArrayCompat<>();

        static {

            for (SYSTEM_OF_RECORDS e : SYSTEM_OF_RECORDS.values()) {
                ENUMS.put(e.getValue(), e);
            }
        }

        private final int mValue;
        private String mName = "";

        SYSTEM_OF_RECORDS(final int value, final String name) {
            mValue = value;
            mName = name;
        }

        /**
         * Also backs ACLManager's observer payload codes through getValue, so values must not be
         * renumbered casually.
         */
        public static SYSTEM_OF_RECORDS getEnum(int value) {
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
