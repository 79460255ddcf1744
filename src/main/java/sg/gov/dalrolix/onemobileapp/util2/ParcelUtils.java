/*
 * Converts Parcelables to and from byte arrays, and writes and reads String and Parcelable maps
 * inside a Parcel. Each map is written as a key array followed by a value array or a Bundle, so
 * each read method must be called at the same point in the parcel as its matching write. A null or
 * empty map is written as empty arrays and an empty Bundle, and reads back as an empty map.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ParcelUtils {

    /**
     * Writes with flags 0 and recycles the parcel once its bytes are copied out; the bytes are
     * read back with unmarshall and the type's Creator.
     */
    public static <T extends Parcelable> byte[] marshall(T parcelable) {
        Parcel parcel = Parcel.obtain();

        parcelable.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();

        parcel.recycle();

        return data;
    }

    public static Map<String, String> readStringMap(Parcel source) {
        Map<String, String> map = new HashMap<>();
        String[] keys = source.createStringArray();
        String[] values = source.createStringArray();

        // Key and value arrays of different lengths read back as an empty map rather than a
        // partial one.
        if (keys.length == values.length) {
            for (int count = 0; count < keys.length; count++) {
                map.put(keys[count], values[count]);
            }
        }

        return map;
    }

    public static <V> Map<String, V> readParcelableMap(Parcel source, Class<V> type) {
        Map<String, V> map = new HashMap<>();
        String[] keys = source.createStringArray();
        // The Bundle is read with the type's class loader so its Parcelables can be rebuilt; a key
        // missing from the Bundle maps to null.
        Bundle bundle = source.readBundle(type.getClassLoader());

        for (String key : keys) {
            map.put(key, type.cast(bundle.getParcelable(key)));
        }

        return map;
    }

    public static <T> T unmarshall(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so it is reset to 0 before the
        // Creator reads.
        parcel.setDataPosition(0);

        T object = creator.createFromParcel(parcel);
        parcel.recycle();

        return object;
    }

    public static void writeStringMap(Map<String, String> map, Parcel dest) {
        if (map != null && map.size() > 0) {
            String[] keys = new String[map.size()];
            String[] values = new String[map.size()];
            int count = 0;

            // Both arrays are filled in one entrySet pass, so index i in each array belongs to the
            // same entry.
            for (Entry<String, String> entry : map.entrySet()) {
                keys[count] = entry.getKey();
                values[count] = entry.getValue();
                count++;
            }

            dest.writeStringArray(keys);
            dest.writeStringArray(values);
        } else {
            dest.writeStringArray(new String[]{});
            dest.writeStringArray(new String[]{});
        }
    }

    public static <V extends Parcelable> void writeParcelableMap(Map<String, V> map, Parcel dest) {
        if (map != null && map.size() > 0) {
            Bundle bundle = new Bundle();

            for (Entry<String, V> entry : map.entrySet()) {
                bundle.putParcelable(entry.getKey(), entry.getValue());
            }

            // The keys are written separately because readParcelableMap walks this array to pull
            // each value out of the Bundle.
            Set<String> keys = map.keySet();
            dest.writeStringArray(keys.toArray(new String[keys.size()]));
            dest.writeBundle(bundle);
        } else {
            dest.writeStringArray(new String[]{});
            dest.writeBundle(Bundle.EMPTY);
        }
    }
}
