/*
 * Parcelable holder for a string-to-string HashMap, written as a key array followed by a value
 * array taken from the same map. On reading, entries are restored only when both arrays are
 * present, non-empty and of equal length; otherwise the map stays empty. Failures in either
 * direction are logged instead of thrown.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;

public class ParcelMapWrapper implements Parcelable {
    private static final String TAG = ParcelMapWrapper.class.getSimpleName();

    public final HashMap<String, String> map = new HashMap<>();

    public ParcelMapWrapper() {

    }

    protected ParcelMapWrapper(Parcel in) {
        try {
            String[] keys = in.createStringArray();
            String[] values = in.createStringArray();
            if (keys != null && keys.length > 0 && values != null && values.length == keys.length) {
                for (int idx = 0; idx < keys.length; idx ++) {
                    map.put(keys[idx], values[idx]);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Cannot read from parcel for parcel map.", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            if (map.size() > 0) {
                // keySet and values of an unchanged HashMap iterate in matching order, so index i
                // of both arrays forms one entry.
                dest.writeStringArray(map.keySet().toArray(new String[0]));
                dest.writeStringArray(map.values().toArray(new String[0]));

            } else {
                dest.writeStringArray(new String[0]); // key length to be checked in read function.
                dest.writeStringArray(new String[0]); // value length to be checked in read function.
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot write to parcel from parcel map.", e);
        }
    }

    /**
     * Skips null values and lowercases the key with the default locale, so "Name" and "NAME" fill
     * one entry. A null key throws.
     */
    public void putIfNotNull(String key, String value) {
        if (value != null) {
            map.put(key.toLowerCase(), value);
        }
    }


    public static final Creator<ParcelMapWrapper> CREATOR = new Creator<ParcelMapWrapper>() {
        @Override
        public ParcelMapWrapper createFromParcel(Parcel in) {
            return new ParcelMapWrapper(in);
        }

        @Override
        public ParcelMapWrapper[] newArray(int size) {
            return new ParcelMapWrapper[size];
        }
    };
}
