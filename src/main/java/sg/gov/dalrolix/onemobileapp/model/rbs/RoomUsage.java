/*
 * Room summary with its time slots, made Parcelable so it can be passed between Android
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Changing one order without the other misreads every later field.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUsage implements Parcelable {
    public String id;

    public String name;

    public int capacity;

    public String address;

    public TimeSlot[] timeSlots;

    /**
     * Defaults to -1 until assigned, and is written and read like any other int, so -1 survives
     * parceling.
     */
    public int noShowGracePeriodInMinutes = -1;

    public RoomUsage() {
    }

    public RoomUsage(Parcel in) {
        id = in.readString();
        name = in.readString();
        capacity = in.readInt();
        address = in.readString();
        // Needs TimeSlot.CREATOR and pairs with writeTypedArray below; a null array written there
        // reads back as null.
        timeSlots = in.createTypedArray(TimeSlot.CREATOR);
        noShowGracePeriodInMinutes = in.readInt();
    }

    public static final Creator<RoomUsage> CREATOR = new Creator<RoomUsage>() {
        @Override
        public RoomUsage createFromParcel(Parcel in) {
            return new RoomUsage(in);
        }

        @Override
        public RoomUsage[] newArray(int size) {
            return new RoomUsage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(capacity);
        dest.writeString(address);
        dest.writeTypedArray(timeSlots, flags);
        dest.writeInt(noShowGracePeriodInMinutes);
    }
}
