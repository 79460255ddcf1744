/*
 * Maps integer codes to named constants and back, across four enums: form fields, claim codes,
 * schemes and bill types. Each constant carries an int value and a string name. Every enum fills
 * its own static SparseArray from values() when the class loads, so getEnum turns an int into a
 * constant with one lookup and falls back to UNKNOWN for any int not declared. getValue and
 * getName give the pair back. The four enums repeat the same shape, so a change to the lookup
 * pattern has to be made in each of them.
 */
package sg.gov.dalrolix.core.dental.enumeration;

import android.util.SparseArray;

public class DentalEnum {
    public enum FIELD {
        /**
         * UNKNOWN is registered under -1 like any other constant, so getEnum(-1) and getEnum of
         * any undeclared int both return it.
         */
        UNKNOWN                          (-1, "UNKNOWN"),

        claimant                         (0,"claimant"),

        scheme                           (1,"scheme"),

        patientnamedropdown              (2,"patientnamedropdown"),

        patientnametext                  (3,"patientnametext"),

        images                           (4,"images"),

        clinicdropdown                   (5,"clinicdropdown"),

        clinictext                       (6,"clinictext"),

        receiptnumber                    (7,"receiptnumber"),

        claimamount                      (8,"claimamount"),

        declaration                      (9,"declaration"),

        receiptdate                      (10,"receiptdate"),

        draft                            (11,"draft"),

        didmodifyimages                  (12,"didmodifyimages"),

        imagecount                       (13,"imagecount"),

        claimtypecode                    (14,"claimtypecode"),

        claimtid                         (15,"claimid"),

        medicaltype                      (16,"medicaltype"),

        claimantid                       (17,"claimantid");
        ;

        private final int mValue;
        private String mName = "";
        /**
         * This map is filled by the static block below rather than by the constructor. Enum
         * constants are built before the class's later static fields are initialized, so ENUMS
         * would still be null inside the constructor.
         */
        static final SparseArray<FIELD> ENUMS = new SparseArray<>();
        FIELD(int value, String name){
            mValue = value;
            mName = name;
        }
        static {
            // Each constant is stored under its int value. If two constants shared a value, only
            // the later one in values() order would stay reachable through getEnum.
            for (FIELD i : FIELD.values()) {
                ENUMS.put(i.mValue, i);
            }
        }
        public static FIELD getEnum(int value){
            // The key is looked up twice, and a miss gives UNKNOWN rather than null, so callers
            // never need a null check. For example, getEnum(4) returns images and getEnum(18)
            // returns UNKNOWN.
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }
        public String getName(){
            return mName;
        }
        public int getValue(){
            return mValue;
        }

    }

    public enum CODE {
        UNKNOWN                     (-1, "UNKNOWN"),

        MEDCLAIM                     (0, "MEDCLAIM"),

        DENTALCLAIM                 (1, "DENTALCLAIM");

        private final int mValue;
        private String mName = "";
        static final SparseArray<CODE> ENUMS = new SparseArray<>();
        CODE(int value, String name){
            mValue = value;
            mName = name;
        }
        static {
            for (CODE i : CODE.values()) {
                ENUMS.put(i.mValue, i);
            }
        }
        public static CODE getEnum(int value){
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }
        public String getName(){
            return mName;
        }
        public int getValue(){
            return mValue;
        }

    }

    public enum SCHEMES {
        UNKNOWN                     (-1, "UNKNOWN"),

        FAW                           (0, "FAW"),

        CPW                           (1, "CPW"),

        CCS                           (2, "CCS"),

        MSO                         (3, "MSO");

        private final int mValue;
        private String mName = "";
        static final SparseArray<SCHEMES> ENUMS = new SparseArray<>();
        SCHEMES(int value, String name){
            mValue = value;
            mName = name;
        }
        static {
            for (SCHEMES i : SCHEMES.values()) {
                ENUMS.put(i.mValue, i);
            }
        }
        public static SCHEMES getEnum(int value){
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }
        public String getName(){
            return mName;
        }
        public int getValue(){
            return mValue;
        }

    }

    /**
     * Here the name string is a short code rather than the constant's own spelling. DENTAL_BILL
     * has value 3, so getEnum(3).getName() is "DE", while DENTAL_BILL.name() is still
     * "DENTAL_BILL".
     */
    public enum BILL_TYPE {
        UNKNOWN                     (-1, "UNKNOWN"),

        MEDICAL_CLAIM               (0, "03"),

        DENTAL_CLAIM                (1, "04"),

        MEDICAL_BILL                (2, "ME"),

        DENTAL_BILL                 (3, "DE"),

        DIALYSIS                    (4, "DI"),

        HOSP_POLY_CLINIC            (5, "SO");

        private final int mValue;
        private String mName = "";
        static final SparseArray<BILL_TYPE> ENUMS = new SparseArray<>();
        BILL_TYPE(int value, String name){
            mValue = value;
            mName = name;
        }
        static {
            for (BILL_TYPE i : BILL_TYPE.values()) {
                ENUMS.put(i.mValue, i);
            }
        }
        public static BILL_TYPE getEnum(int value){
            return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
        }
        /**
         * Returns the string passed to the constructor, which can differ from the built-in name(),
         * as the bill codes above show.
         */
        public String getName(){
            return mName;
        }
        public int getValue(){
            return mValue;
        }

    }
}
