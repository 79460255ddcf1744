/*
 * Defines claim actions, each with an int code and a name, plus a lookup table filled at class
 * load so getEnum can turn a code back into its constant.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.util.SparseArray;

/**
 * Enum for claim actions.
 * <p>Default action value is UNKNOWN.</p>
 */
public enum ClaimAction {
    UNKNOWN(-1, "UNKNOWN"),
    NEW_CLAIM(0, "NEW_CLAIM"),
    VIEW_HISTORY(1, "VIEW_HISTORY"),
    VIEW_DRAFT(2, "VIEW_DRAFT"),
    GO_HOME(3, "GO_HOME"),
    DONE(4, "DONE");

    private final int mValue;
    private String mName = "";

	static final SparseArray<ClaimAction> ENUMS = new SparseArray<>();
    private ClaimAction(int value, String name) {
        this.mValue = value;
        this.mName = name;
    }

    static {
        for (ClaimAction value : ClaimAction.values()) {
            ENUMS.put(value.mValue, value);
        }
    }

    /**
     * Codes without an entry give UNKNOWN: getEnum(2) returns VIEW_DRAFT, getEnum(7) returns
     * UNKNOWN.
     */
    public static ClaimAction getEnum(final int value) {
        return ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value);
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }
}
