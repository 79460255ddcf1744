/*
 * Holds the claim-related code tables, each an enum whose constants pair an integer code with a
 * string name. Every enum fills a static SparseArray from its codes when the class loads. Its
 * getEnum turns a code back into a constant and falls back to UNKNOWN when no constant carries
 * that code. Callers go one way with getValue or getName and back with getEnum. The string OK sits
 * beside the enums as a shared public field.
 */
package sg.gov.dalrolix.core.transport.enumeration;

import android.util.SparseArray;

public class ClaimEnum {

    /**
     * Public and not final, so this is an ordinary static field rather than a compile-time
     * constant; it starts as "OK".
     */
    public static String OK    = "OK";
    /**
     * Codes run contiguously from 0 to 29, with UNKNOWN at -1. getName returns each string exactly
     * as written, including the mixed case of ImageCount among otherwise lowercase names.
     */
    public enum FIELDS {
        UNKNOWN(-1, "UNKNOWN"),
        EMPLOYEE_NO(0, "employeenumber"),
        START_DATE(1, "startdate"),
        ORIGIN(2, "origin"),
        DESTINATION(3, "destination"),
        IMAGES(4, "images"),
        DISTANCE(5, "distance"),
        CLAIM_MILEAGE(6, "claimmileage"),
        ERP(7, "erp"),
        PARKING(8, "parking"),
        CARPARK_REBATE(9, "carparkrebate"),
        FARE(10,"fare"),
        VEHICLE_NO(11, "vehiclenumber"),
        PURPOSE(12, "purpose"),
        REMARKS(13, "remarks"),
        CO(14, "co"),
        ALTERNATE_CO(15, "altco"),
        TOTAL_AMOUNT(16, "totalamt"),
        CLAIM_TYPE_CODE(17, "claimtypecode"),
        DRAFT(18, "draft"),
        ORILAT(19, "originlat"),
        ORILONG(20, "originlong"),
        DESTLAT(21, "destinationlat"),
        DESTLONG(22, "destinationlong"),
        CLAIM_TYPE_SYS_CODE(23, "claimsyscode"),
        DID_MODIFY_IMAGE(24,"didmodifyimages"),
        CLAIMS_ID(25,"claimsid"),
        IMAGE_COUNT(26,"ImageCount"),
        DECLARATION(27,"declaration"),
        CLAIM_CARPARK_REBATE(28,"claimcarparkrebate"),
        RECEIPT_NO(29,"receiptnumber")
        ;
        private final int mValue;

        /**
         * Starts as "" but the constructor always assigns it, so every constant ends up with the
         * name passed in.
         */
        private String mName = "";

        /**
         * Runs once per constant in declaration order, before the enum's static fields are
         * initialized, so it cannot register the constant in ENUMS; the static block below does
         * that.
         */
        FIELDS(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        /**
         * SparseArray keeps its int keys sorted and finds them by binary search, without boxing
         * them into Integer keys.
         */
        static final SparseArray<FIELDS> ENUMS = new SparseArray<FIELDS>();
        /**
         * Static initializers run in textual order once all constants exist, so this block must
         * stay after the ENUMS declaration. UNKNOWN is put under -1 as well, so getEnum(-1) finds
         * it through the map.
         */
        static
        {
            for (final FIELDS kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static FIELDS getEnum(final int i)
        {
            // SparseArray.get yields null for an absent key, so getEnum(6) gives CLAIM_MILEAGE
            // while getEnum(30) gives UNKNOWN; the result is never null.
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
    /**
     * Codes 0 to 3, and each name equals its constant's name, so getName() and name() agree for
     * every constant.
     */
    public enum CLAIM_CODE {
        UNKNOWN(-1, "UNKNOWN"),
        CAR(0, "CAR"),
        TAXI(1, "TAXI"),
        BIKE(2, "BIKE"),
        BUSMRT(3, "BUSMRT"),
        ;
        private final int mValue;

        private String mName = "";

        CLAIM_CODE(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<CLAIM_CODE> ENUMS = new SparseArray<CLAIM_CODE>();
        static
        {
            for (final CLAIM_CODE kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static CLAIM_CODE getEnum(final int i)
        {
            // For example, getEnum(3) gives BUSMRT and getEnum(4) gives UNKNOWN.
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

    /**
     * Two constants share each code from 0 to 3: CAR and HRPSCAR are both 0, TAXI and HRPSTAXI
     * both 1, and so on. The first set is named with lowercase words, the second with two-digit
     * strings.
     */
    public enum CLAIM_SYS_CODE {
        UNKNOWN(-1, "UNKNOWN"),
        CAR(0, "car"),
        TAXI(1, "taxi"),
        BIKE(2, "mcycle"),
        BUSMRT(3, "public"),
        HRPSCAR(0, "02"),
        HRPSTAXI(1, "01"),
        HRPSBIKE(2, "03"),
        HRPSBUSMRT(3, "04");
        private final int mValue;

        private String mName = "";

        CLAIM_SYS_CODE(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<CLAIM_SYS_CODE> ENUMS = new SparseArray<CLAIM_SYS_CODE>();
        static
        {
            // SparseArray.put replaces the value under an existing key, so the later HRPS
            // constants overwrite the earlier ones: after this loop, codes 0, 1, 2 and 3 map to
            // HRPSCAR, HRPSTAXI, HRPSBIKE and HRPSBUSMRT.
            for (final CLAIM_SYS_CODE kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static CLAIM_SYS_CODE getEnum(final int i)
        {
            // Because of that overwrite, getEnum(0) gives HRPSCAR, whose name is "02", not CAR
            // with "car". CAR, TAXI, BIKE and BUSMRT are reachable only by direct reference,
            // valueOf or values(). Reordering the constants changes which one wins.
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

    /**
     * Uses the same codes and names as CLAIM_CODE but is a separate type. Converting goes through
     * the integer code: CLAIM_CODE.TAXI.getValue() is 1, and getEnum(1) here gives TAXI.
     */
    public enum CLAIM_SYS_CODE_HRKIOSK {
        UNKNOWN(-1, "UNKNOWN"),
        CAR(0, "CAR"),
        TAXI(1, "TAXI"),
        BIKE(2, "BIKE"),
        BUSMRT(3, "BUSMRT");
        private final int mValue;

        private String mName = "";

        CLAIM_SYS_CODE_HRKIOSK(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<CLAIM_SYS_CODE_HRKIOSK> ENUMS = new SparseArray<CLAIM_SYS_CODE_HRKIOSK>();
        static
        {
            for (final CLAIM_SYS_CODE_HRKIOSK kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static CLAIM_SYS_CODE_HRKIOSK getEnum(final int i)
        {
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

    /**
     * Codes 0 to 7. The names are camel case, except SearchResult, which starts with a capital
     * letter.
     */
    public enum SEARCH_TYPE {
        UNKNOWN(-1, "UNKNOWN"),
        CURRENT_LOCATION(0, "currentLocation"),
        WORK(1, "work"),
        HOME(2, "home"),
        RECENT(3,"recent"),
        CUSTOM(4, "custom"),
        PIN_MAP(5, "pinMap"),
        FAVOURITE(6, "favourite"),
        SEARCH_RESULT(7, "SearchResult")
        ;

        private final int mValue;

        private String mName = "";

        SEARCH_TYPE(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<SEARCH_TYPE> ENUMS = new SparseArray<SEARCH_TYPE>();
        static
        {
            for (final SEARCH_TYPE kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static SEARCH_TYPE getEnum(final int i)
        {
            // getEnum(7) gives SEARCH_RESULT and getEnum(8) gives UNKNOWN.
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

    /**
     * Codes start at 1, with TAXI at 1 and CAR at 2, unlike CLAIM_CODE, where CAR is 0 and TAXI is
     * 1. Names reuse the two-digit strings of CLAIM_SYS_CODE: CAR here has name "02" and value 2,
     * while CLAIM_SYS_CODE.HRPSCAR has name "02" and value 0.
     */
    public enum HRPS_EXPTX {
        UNKNOWN(-1, "UNKNOWN"),
        TAXI(1, "01"),
        CAR(2, "02"),
        BIKE(3, "03"),
        BUS_MRT(4, "04")
        ;

        private final int mValue;

        private String mName = "";

        HRPS_EXPTX(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<HRPS_EXPTX> ENUMS = new SparseArray<HRPS_EXPTX>();
        static
        {
            for (final HRPS_EXPTX kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static HRPS_EXPTX getEnum(final int i)
        {
            // No constant has code 0, so getEnum(0) gives UNKNOWN; getEnum(4) gives BUS_MRT.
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

    /**
     * Codes 0 to 2, with camel-case names.
     */
    public enum MODE {
        UNKNOWN(-1, "UNKNOWN"),
        TRANSPORT_MODE(0, "transportMode"),
        RECENT_JOURNEYS(1, "recentJourneys"),
        RECENT_PLACES(2, "recentPlaces")
        ;

        private final int mValue;

        private String mName = "";

        MODE(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<MODE> ENUMS = new SparseArray<MODE>();
        static
        {
            for (final MODE kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static MODE getEnum(final int i)
        {
            // getEnum(2) gives RECENT_PLACES; any code other than 0, 1 or 2 gives UNKNOWN.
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

    /**
     * Codes 0 to 4, with BOTH at 2 between DESTINATION and HOME; each name equals its constant's
     * name.
     */
    public enum TYPE {
        UNKNOWN(-1, "UNKNOWN"),
        ORIGIN(0, "ORIGIN"),
        DESTINATION(1, "DESTINATION"),
        BOTH(2, "BOTH"),
        HOME(3, "HOME"),
        WORK(4, "WORK")
        ;

        private final int mValue;

        private String mName = "";

        TYPE(final int value, final String name)
        {
            this.mValue = value;
            this.mName = name;
        }

        static final SparseArray<TYPE> ENUMS = new SparseArray<TYPE>();
        static
        {
            for (final TYPE kiosk : values()) {
                ENUMS.put(kiosk.getValue(), kiosk);
            }
        }

        public static TYPE getEnum(final int i)
        {
            // getEnum(4) gives WORK and getEnum(5) gives UNKNOWN.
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
