package sg.gov.dalrolix.onemobileapp.model.rbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room's time slot. RoomUsage carries its slots through a parcel and names nothing else of
 * this class, so a slot holds no fields of its own here.
 */
public class TimeSlot implements Parcelable {

    public TimeSlot() {
    }

    protected TimeSlot(Parcel in) {
    }

    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
