/*
 * Holds four int-coded enums for claims: claim codes, form field keys, bill types and schemes.
 * Each one follows the same pattern. Every constant carries an int value and a string name, and a
 * static block indexes the constants by value into a SparseArray once they exist. getEnum maps an
 * int back and returns UNKNOWN when no constant has it.
 */
package sg.gov.dalrolix.core.medical.enumeration;

import android.util.SparseArray;

public class MedicalEnum
{
    public enum CODE
    {
        UNKNOWN(-1, "UNKNOWN"),
        MEDCLAIM(0, "MEDCLAIM"),
        DENTALCLAIM(1, "DENTALCLAIM");

        private final int mValue;
        private String mName = "";

        // Lookup table by value
        static final SparseArray<CODE> ENUMS = new SparseArray<>();
        /**
         * This runs after all constants are built, and each one is put under its mValue. The
         * values shown are distinct, so no entry replaces another; if two constants shared a
         * value, the one put later would win the lookup.
         */
        static
        {
            for (final CODE topic : CODE.values())
            {
                ENUMS.put(topic.mValue, topic);
            }
        }

		/*
         * Constructor
		 */

        CODE(int value, String name)
        {
            this.mValue = value;
            mName = name;
        }


		/*
         * Public
		 */

        public static CODE getEnum(int value)
        {
            // getEnum(1) returns DENTALCLAIM. getEnum(2) finds no entry and returns UNKNOWN.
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

    public enum FIELD
    {
        UNKNOWN(-1, "UNKNOWN"),
        claimant(0, "claimant"),
        scheme(1, "scheme"),
        patientnamedropdown(2, "patientnamedropdown"),
        patientnametext(3, "patientnametext"),
        images(4, "images"),
        clinicdropdown(5, "clinicdropdown"),
        clinictext(6, "clinictext"),
        receiptnumber(7, "receiptnumber"),
        claimamount(8, "claimamount"),
        declaration(9, "declaration"),
        receiptdate(10, "receiptdate"),
        draft(11, "draft"),
        didmodifyimages(12, "didmodifyimages"),
        imagecount(13, "imagecount"),
        claimtypecode(14, "claimtypecode"),
        /**
         * getName for this constant returns "claimid", not the identifier claimtid. Code that keys
         * on getName sees "claimid", while code that uses name() sees "claimtid".
         */
        claimtid(15, "claimid"),
        medicaltype(16, "medicaltype"),
        claimantid(17, "claimantid"),
        attachment(18, "attachment");

        private final int mValue;
        private String mName = "";

        // Lookup table by value
        static final SparseArray<FIELD> ENUMS = new SparseArray<>();

        static
        {
            for (final FIELD topic : FIELD.values())
            {
                ENUMS.put(topic.mValue, topic);
            }
        }

		/*
         * Constructor
		 */

        FIELD(int value, String name)
        {
            this.mValue = value;
            mName = name;
        }


		/*
         * Public
		 */

        public static FIELD getEnum(int value)
        {
            // The values run from -1 to 18, so for example getEnum(18) gives attachment and
            // getEnum(19) gives UNKNOWN.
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

    public enum BILL_TYPE
    {
        UNKNOWN(-1, "UNKNOWN"),
        /**
         * For this enum, getName returns short codes such as "03" or "ME" rather than the
         * constant's identifier. getValue stays the sequential index that getEnum keys on.
         */
        MEDICAL_CLAIM(0, "03"),
        DENTAL_CLAIM(1, "04"),
        MEDICAL_BILL(2, "ME"),
        DENTAL_BILL(3, "DE"),
        DIALYSIS(4, "DI"),
        HOSP_POLY_CLINIC(5, "SO");


        private final int mValue;
        private String mName = "";

        // Lookup table by value
        static final SparseArray<BILL_TYPE> ENUMS = new SparseArray<>();
        static
        {
            for (final BILL_TYPE topic : BILL_TYPE.values())
            {
                ENUMS.put(topic.mValue, topic);
            }
        }

		/*
         * Constructor
		 */

        BILL_TYPE(int value, String name)
        {
            this.mValue = value;
            mName = name;
        }

		/*
         * Public
		 */

        public static BILL_TYPE getEnum(int value)
        {
            // The lookup goes by the int only, and there is no reverse lookup from the name code.
            // For example, getEnum(2) returns MEDICAL_BILL.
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

    public enum SCHEMES
    {
        UNKNOWN(-1, "UNKNOWN"),
        FAW(0, "FAW"),
        CPW(1, "CPW"),
        CCS(2, "CCS"),
        MSO(3, "MSO"),
        CWM(4, "CWM");

        private final int mValue;
        private String mName = "";

        // Lookup table by value
        static final SparseArray<SCHEMES> ENUMS = new SparseArray<SCHEMES>();
        static
        {
            for (final SCHEMES topic : SCHEMES.values())
            {
                ENUMS.put(topic.mValue, topic);
            }
        }


		/*
         * Constructor
		 */

        SCHEMES(int value, String name)
        {
            this.mValue = value;
            mName = name;
        }

		/*
         * Public
		 */

        public static SCHEMES getEnum(int value)
        {
            // getEnum(4) returns CWM. An input of 5, or any negative other than -1, returns
            // UNKNOWN.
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
