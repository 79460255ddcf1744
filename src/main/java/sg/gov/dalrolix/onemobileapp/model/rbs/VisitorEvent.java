/*
 * Visitor event shown as a calendar item of type 2, carrying a purpose, a time span, a visitor
 * count and a whole-day flag. writeToParcel sends the start and end times as text in the pattern
 * dd-MMM-yyyy hh:mm a, and getObject parses them back with the same pattern, so seconds and
 * milliseconds are lost. A read failure is logged and yields null rather than a partly filled
 * event.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.gov.dalrolix.onemobileapp.model.CalendarItem;

public class VisitorEvent extends CalendarItem {
    private static final String TAG = VisitorEvent.class.getSimpleName();

    public String id;

    public String purpose;

    public Date startTime;

    public Date endTime;

    public int visitorCount;

    public boolean wholeDay;

    @Override
    public int getType() {
        // Fixed at 2 for every VisitorEvent, whatever its fields.
        return 2;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public String getPurpose() {
        return purpose;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public boolean isWholeDay() {
        return wholeDay;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<VisitorEvent> CREATOR
            = new Parcelable.Creator<VisitorEvent>() {
        // May return null when getObject fails, so callers must check the result.
        public VisitorEvent createFromParcel(Parcel in) {
            return VisitorEvent.getObject(in);
        }

        public VisitorEvent[] newArray(int size) {
            return new VisitorEvent[size];
        }
    };

    /**
     * Used only for writing, while the static getObject builds its own copy. MMM follows the
     * default locale and hh with a keeps 12-hour time, so the text round-trips only when writer
     * and reader share a locale.
     */
    private DateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());

    private static VisitorEvent getObject(Parcel in) {
        DateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
        VisitorEvent visitorEvent = new VisitorEvent();
        try {
            visitorEvent.id = in.readString();
            visitorEvent.purpose = in.readString();
            // Example: a start at 21:30:45 is written with hh:mm a as 09:30 PM and parses back as
            // 21:30:00, dropping the seconds.
            visitorEvent.startTime = dateFormatter.parse(in.readString());
            visitorEvent.endTime = dateFormatter.parse(in.readString());
            visitorEvent.visitorCount = in.readInt();
            // Any nonzero byte reads as true, matching the 1 or 0 written below.
            visitorEvent.wholeDay = in.readByte() != 0;
        } catch (Exception e) {
            Log.e(TAG, "Cannot read parcel.", e);
            return null;
        }
        return visitorEvent;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(purpose);
        // Both times must be set before parceling, because format throws on a null date.
        out.writeString(dateFormatter.format(startTime));
        out.writeString(dateFormatter.format(endTime));
        out.writeInt(visitorCount);
        out.writeByte((byte) (wholeDay ? 1 : 0));
    }
}
