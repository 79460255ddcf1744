/*
 * String-keyed HashMap of Parcelable values that can itself be parcelled. A non-empty map is
 * written as its key array, then the class of one value as a Serializable, then a Bundle holding
 * every value under its key. An empty map writes an empty key array and an empty Bundle. The
 * reader takes the class loader from that one recorded class only.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParcelMap<V extends Parcelable> extends HashMap<String, V> implements Parcelable {
    private static final String TAG = ParcelMap.class.getSimpleName();

    public ParcelMap() {
    }

    /**
     * An empty key array is followed only by an empty Bundle, which is read and dropped; a null key
     * array stops reading at once. Any failure is logged, and the map keeps
     * whatever was already put.
     */
    protected ParcelMap(Parcel in) {
        try {
            String[] keys = in.createStringArray();
            if (keys != null && keys.length > 0) {
                // This is the Class object written by writeToParcel. Its loader lets the Bundle
                // rebuild the stored Parcelable values.
                Serializable typeClass = in.readSerializable();
                Bundle bundle = in.readBundle(((Class) typeClass).getClassLoader());
                for (String key : keys) {
                    put(key, bundle.<V>getParcelable(key));
                }
            } else if (keys != null) {
                in.readBundle();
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
            if (size() > 0) {
                Class typeClass = null;
                Bundle bundle = new Bundle();
                for (Map.Entry<String, V> entry : entrySet()) {
                    // Only the first iterated value's class is recorded.
                    if (typeClass == null) {
                        typeClass = entry.getValue().getClass();
                    }
                    bundle.putParcelable(entry.getKey(), entry.getValue());
                }
                Set<String> keys = keySet();
                // Keys come from the same map the Bundle was filled from, so each key read back
                // has a matching Bundle entry.
                dest.writeStringArray(keys.toArray(new String[keys.size()]));
                dest.writeSerializable(typeClass);
                dest.writeBundle(bundle);

            } else {
                dest.writeStringArray(new String[0]); // key length to be checked in read function.
                dest.writeBundle(Bundle.EMPTY);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot write to parcel from parcel map.", e);
        }
    }

    /**
     * Raw-typed creator, so the value type of a created map is unchecked.
     */
    public static final Creator<ParcelMap> CREATOR = new Creator<ParcelMap>() {
        @Override
        public ParcelMap createFromParcel(Parcel in) {
            return new ParcelMap(in);
        }

        @Override
        public ParcelMap[] newArray(int size) {
            return new ParcelMap[size];
        }
    };
}
