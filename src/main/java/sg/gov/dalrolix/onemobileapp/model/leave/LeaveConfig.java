/*
 * Parcelable configuration for one leave type: codes, group and name, an optional end date, and a
 * map from field tag to Field settings that drives form views. A view is matched to its settings
 * by casting its tag to String and using that as the map key. Visibility, mandatory checks,
 * system-map lookup and value collection all go through that lookup. A view that is not VISIBLE
 * counts as not mandatory and contributes no value. fieldUiMap must be non-null before any view
 * method is called, since each one dereferences it.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.gov.dalrolix.onemobileapp.util2.AppLogger;
import sg.gov.dalrolix.onemobileapp.util2.ParcelUtils;

public class LeaveConfig implements Parcelable {

    public String code;
    public String group;
    public String sysCode;
    public String name;
    public String effectiveEndDateStr;
    /**
     * Keyed by view tag strings such as "leavetype". It is parcelled through ParcelUtils after the
     * five string fields.
     */
    public Map<String, Field> fieldUiMap;

    public LeaveConfig() {
    }

    protected LeaveConfig(Parcel in) {
        code = in.readString();
        group = in.readString();
        sysCode = in.readString();
        name = in.readString();
        effectiveEndDateStr = in.readString();
        // Read last, in the same position writeToParcel writes it.
        fieldUiMap = ParcelUtils.readParcelableMap(in, Field.class);
    }

    /**
     * Supplies a view's value on demand, so fillSystemMapValue calls it only for visible views
     * with a configured Field.
     */
    public interface ValueGetter {
        String getValue();
    }

    /**
     * Receives a field's system-map name, which may be null if the Field has none set.
     */
    public interface SysMapGetter {
        void onGetSysMap(String sysMap);
    }


    /**
     * Returns true only when effectiveEndDateStr parses and the current time is strictly after it.
     * An empty or null string, or one that fails to parse, counts as not expired, and a parse
     * failure is logged. Synchronization is on this instance, while DATE_FORMAT is shared across
     * instances.
     */
    public synchronized boolean isExpired() {
        if (!TextUtils.isEmpty(effectiveEndDateStr)) {
            try {
                Date expiredDate = DATE_FORMAT.parse(effectiveEndDateStr);
                Date currentDate = new Date();
                if (currentDate.after(expiredDate)) {
                    return true;
                }
            } catch (ParseException e) {
                AppLogger.log("Leave Config", "Cannot parse effective date.", e);
            }
        }
        return false;
    }

    /**
     * Shows the view only when the tag has a Field whose shown flag is set. A missing entry hides
     * the view with GONE, so it takes no layout space. Returns the value it applied.
     */
    public int setViewVisibility(String fieldId, View view) {
        Field field = fieldUiMap.get(fieldId);
        int visibility;
        if (field != null && field.isShown()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
        return visibility;
    }

    /**
     * Uses the view's own tag as the field id; a tag that is not a String fails the cast.
     */
    public int setViewVisibility(View view) {
        return setViewVisibility((String) view.getTag(), view);
    }

    /**
     * Same rule as setViewVisibility, but it only computes the value and never touches a view.
     */
    public int getVisibility(String fieldId) {
        Field field = fieldUiMap.get(fieldId);
        int visibility;
        if (field != null && field.isShown()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        return visibility;
    }

    /**
     * Reads the view's current visibility, so setViewVisibility must run first. Otherwise a field
     * hidden by config, but still VISIBLE from its layout, could be reported mandatory.
     */
    public boolean isViewMandatory(View view) {
        // Check visibility for mandatory field.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        String viewTag = (String) view.getTag();
        Field field = fieldUiMap.get(viewTag);
        if (field != null) {
            return field.isMandatory();
        }

        return false;
    }

    /**
     * Variant for callers that already hold the Field, for example from getConfigField. A null
     * Field means not mandatory.
     */
    public boolean isViewMandatory(View view, Field configField) {
        // Check visibility for mandatory field.
        if (view.getVisibility() != View.VISIBLE || configField == null) {
            return false;
        }

        return configField.isMandatory();
    }

    /**
     * Returns null when the tag has no entry.
     */
    public Field getConfigField(View view) {
        String viewTag = (String) view.getTag();
        return fieldUiMap.get(viewTag);
    }

    /**
     * Returns null both for an unknown tag and for a Field whose systemMap is unset.
     */
    public String getSystemMap(String fieldTag) {
        Field configField = fieldUiMap.get(fieldTag);
        if (configField != null) {
            return configField.getSystemMap();
        }
        return null;
    }

    /**
     * sysMapGetter is called at most once. It is not called for a non-visible view or an unknown
     * tag, and nothing is returned to tell those cases apart.
     */
    public void getSystemMap(View view, SysMapGetter sysMapGetter) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        String viewTag = (String) view.getTag();
        Field field = fieldUiMap.get(viewTag);
        if (field != null) {
            sysMapGetter.onGetSysMap(field.getSystemMap());
        }
    }

    /**
     * Returns the system-map name configured under the fixed tag "leavetype", or null when that
     * entry is absent.
     */
    public String getLeaveSystemMapKey() {
        String key = null;
        Field field = fieldUiMap.get("leavetype");
        if (field != null) {
            key = field.getSystemMap();
        }
        return key;
    }

    /**
     * Puts the getter's value under the field's system-map name. Example: a visible view tagged
     * "reason" whose Field has systemMap "rsn" adds rsn mapped to the getter's value. A hidden
     * view leaves map unchanged and the getter is never called. A later call with the same
     * system-map name overwrites the earlier value.
     */
    public void fillSystemMapValue(View view, Map<String, String> map, ValueGetter getter) {
        // Only visible views contribute a value.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        String viewTag = (String) view.getTag();
        Field field = fieldUiMap.get(viewTag);
        if (field != null) {
            map.put(field.getSystemMap(), getter.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(group);
        dest.writeString(sysCode);
        dest.writeString(name);
        dest.writeString(effectiveEndDateStr);
        ParcelUtils.writeParcelableMap(fieldUiMap, dest);
    }

    public static final Creator<LeaveConfig> CREATOR = new Creator<LeaveConfig>() {
        @Override
        public LeaveConfig createFromParcel(Parcel in) {
            return new LeaveConfig(in);
        }

        @Override
        public LeaveConfig[] newArray(int size) {
            return new LeaveConfig[size];
        }
    };

    /**
     * Nested Field with the same parcel layout as the top-level config Field. It adds "y"-string
     * setters, lowercasing in setMap, and lookup matching.
     */
    public static class Field implements Parcelable {
        private String map;
        private int maxLength;
        private String name;
        private String lookupKey;
        private boolean isMandatory;
        private boolean isShown;
        private String placeholder;
        private String systemMap;

        public Field() {
        }

        /**
         * Assigns fields directly, bypassing setMap's lowercasing, so values come back exactly as
         * they were written.
         */
        protected Field(Parcel in) {
            map = in.readString();
            systemMap = in.readString();
            name = in.readString();
            lookupKey = in.readString();
            isMandatory = in.readByte() != 0;
            isShown = in.readByte() != 0;
            placeholder = in.readString();
            maxLength = in.readInt();
        }

        /**
         * Receives the first LookupMap whose code matches this field's lookup key.
         */
        public interface LookupMatcher {
            void onMatch(LookupMap matchedLookupMap);
        }

        public String getMap() {
            return map;
        }

        public void setMap(String map) {
            // Lowercased with the default locale; null stays null.
            this.map = map != null ? map.toLowerCase() : null;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLookupKey() {
            return lookupKey;
        }

        public void setLookupKey(String lookupKey) {
            this.lookupKey = lookupKey;
        }

        public boolean isMandatory() {
            return isMandatory;
        }

        public void setMandatory(boolean mandatory) {
            isMandatory = mandatory;
        }

        /**
         * Only "y" in either case sets true; null, "n", "yes" or any other text gives false.
         */
        public void setMandatory(String mandatory) {
            isMandatory = "y".equalsIgnoreCase(mandatory);
        }

        public boolean isShown() {
            return isShown;
        }

        public void setShown(boolean shown) {
            isShown = shown;
        }

        /**
         * Same rule as setMandatory(String): only "y" or "Y" marks the field shown.
         */
        public void setShown(String shown) {
            isShown = "y".equalsIgnoreCase(shown);
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getSystemMap() {
            return systemMap;
        }

        public void setSystemMap(String systemMap) {
            this.systemMap = systemMap;
        }

        /**
         * Linear scan that stops at the first code equal to the lookup key, ignoring case, so a
         * later duplicate code is never reported. With no match, onMatch is never called. Each
         * LookupMap needs a non-null code, since equalsIgnoreCase is called on it.
         */
        public void findLookup(List<LookupMap> allLookupList, LookupMatcher lookupMatcher) {
            String lookupKey = getLookupKey();
            for (LookupMap lookupMap : allLookupList) {
                if (lookupMap.code.equalsIgnoreCase(lookupKey)) {
                    lookupMatcher.onMatch(lookupMap);
                    break;
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(map);
            dest.writeString(systemMap);
            dest.writeString(name);
            dest.writeString(lookupKey);
            dest.writeByte((byte) (isMandatory ? 1 : 0));
            dest.writeByte((byte) (isShown ? 1 : 0));
            dest.writeString(placeholder);
            dest.writeInt(maxLength);
        }

        public static final Creator<Field> CREATOR = new Creator<Field>() {
            @Override
            public Field createFromParcel(Parcel in) {
                return new Field(in);
            }

            @Override
            public Field[] newArray(int size) {
                return new Field[size];
            }
        };
    }

    /**
     * Static, so every LeaveConfig shares it. The trailing Z is a quoted literal, so parsed times
     * are read in the default time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
}
