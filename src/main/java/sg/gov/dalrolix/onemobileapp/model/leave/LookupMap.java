/*
 * Parcelable lookup table: a code and its string-to-string items. LeaveConfig.Field.findLookup
 * compares a field's lookup key against code, ignoring case. The item map is parcelled after code
 * through ParcelUtils, in the same order the Parcel constructor reads it back.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import sg.gov.dalrolix.onemobileapp.util2.ParcelUtils;

public class LookupMap implements Parcelable {
    public String code;
    public Map<String, String> item;

    public LookupMap() {
    }

    protected LookupMap(Parcel in) {
        code = in.readString();
        item = ParcelUtils.readStringMap(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        ParcelUtils.writeStringMap(item, dest);
    }

    public static final Creator<LookupMap> CREATOR = new Creator<LookupMap>() {
        @Override
        public LookupMap createFromParcel(Parcel in) {
            return new LookupMap(in);
        }

        @Override
        public LookupMap[] newArray(int size) {
            return new LookupMap[size];
        }
    };
}
