/*
 * Visitor record holding a name, document type and number, phone, citizenship and two masking
 * flags. It is Parcelable: writeToParcel and the Parcel constructor must keep the same field
 * order. Booleans travel as ints, 1 for true and 0 for false.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitorDetailEntry implements Parcelable {

    public String name;

    public int documentType;

    public String documentNo;

    public String phone;

    public int citizenship;

    public boolean maskDocNo;

    public boolean maskPhone;

    /**
     * Protected, so outside code rebuilds an entry from a parcel through CREATOR rather than
     * calling this directly.
     */
    protected VisitorDetailEntry(Parcel in) {
        name = in.readString();
        documentType = in.readInt();
        documentNo = in.readString();
        phone = in.readString();
        citizenship = in.readInt();
        // Only 1 reads as true; any other int reads as false, matching the 1 or 0 that
        // writeToParcel writes.
        maskDocNo = in.readInt() == 1;
        maskPhone = in.readInt() == 1;
    }

    /**
     * Leaves both mask flags false, since they are not parameters here.
     */
    public VisitorDetailEntry(String name, int documentType, String documentNo, String phone, int citizenship) {
        this.name = name;
        this.documentType = documentType;
        this.documentNo = documentNo;
        this.phone = phone;
        this.citizenship = citizenship;
    }

    public static final Parcelable.Creator<VisitorDetailEntry> CREATOR = new Parcelable.Creator<VisitorDetailEntry>() {
        @Override
        public VisitorDetailEntry createFromParcel(Parcel in) {
            return new VisitorDetailEntry(in);
        }

        @Override
        public VisitorDetailEntry[] newArray(int size) {
            return new VisitorDetailEntry[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(documentType);
        out.writeString(documentNo);
        out.writeString(phone);
        out.writeInt(citizenship);
        out.writeInt(maskDocNo ? 1 : 0);
        out.writeInt(maskPhone ? 1 : 0);
    }

    /**
     * Returns the name alone, so two entries with the same name give the same string.
     */
    public String getEvalString() {
        return name;
    }
}
