/*
 * Enumerates the clock-in/out API calls, each with an int code and a name, and maps codes back to
 * constants through a SparseArray filled once when the class loads. The static getEnum delegates
 * to the Companion object, which reads that table and falls back to CURRENT_TIME for any code it
 * does not hold.
 */
package sg.gov.dalrolix.core.cico;

import android.util.SparseArray;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CicoApi {
    CURRENT_TIME (0, "CURRENT_TIME"),
    PLAN_WORK_TIME (1, "PLAN_WORK_TIME"),
    GET_HISTORY (2, "GET_HISTORY"),
    CLOCK_IN_OUT (3, "CLOCK_IN_OUT"),
    APPROVERS (4, "APPROVERS"),
    SAVE_LOCATION (5, "SAVE_LOCATION"),
    GET_LOCATION (6, "GET_LOCATION");

    private final int value;
    private final String n;

    CicoApi(final int value, final String n) {
        this.value = value;
        this.n = n;
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Lookup table
     */
    private static final SparseArray<CicoApi> ENUMS = new SparseArray<>();

    /**
     * Populate the lookup table on loading time
     */
    static {
        // Keys are each constant's value, so codes 0 to 6 map one to one onto the seven constants.
        for (CicoApi api : values()) {
            ENUMS.put(api.getValue(), api);
        }
    }

    public final int getValue() {
        return value;
    }

    public final String getN() {
        return n;
    }

    public static CicoApi getEnum(final int id) {
        return Companion.getEnum(id);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SparseArray<CicoApi> getENUMS() {
            return ENUMS;
        }

        public final CicoApi getEnum(final int id) {
            // An unknown id such as 9 gives CURRENT_TIME rather than null; on a hit the table is
            // read twice.
            return (getENUMS().get(id) == null) ? CicoApi.CURRENT_TIME : getENUMS().get(id);
        }

    }

}
