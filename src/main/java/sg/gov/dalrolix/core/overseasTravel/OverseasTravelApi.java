/*
 * Numbers the overseas travel API calls and maps an int code back to its constant. Each constant
 * stores a code and a name, each readable through two getters that return the same field. The
 * lookup table ENUMS is static and filled on first use by Companion.getEnum, and setENUMS can
 * replace it.
 */
package sg.gov.dalrolix.core.overseasTravel;

import android.util.SparseArray;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OverseasTravelApi {
	UNKNOWN(-1, "UNKNOWN"),
	GET_CONFIG(0, "GET_CONFIG"),
	SUBMIT(1, "SUBMIT"),
	DELETE(2, "DELETE"),
	GET_FORM_DATA(3, "GET_FORM_DATA"),
	GET_COUNTRIES(4, "GET_COUNTRIES"),
	GET_SUPERIORS(5, "GET_SUPERIORS"),
	GET_HISTORY(6, "GET_HISTORY"),
	GET_ACCESS(7, "GET_ACCESS"),
	GET_AGENCY(8, "GET_AGENCY"),
	/**
	 * The name string given here is what getName returns for this constant.
	 */
	GET_HISTORY_BY_CASE_NO(9, "Get_HISTORY_BY_CASE_NO");

	private final int mValue;
	private final String mName;

	OverseasTravelApi(int value, String name) {
		mValue = value;
		mName = name;
	}

	public final int getMValue() {
		return mValue;
	}

	public final String getMName() {
		return mName;
	}

	public final int getValue() {
		return mValue;
	}

	public final String getName() {
		return mName;
	}

	private static SparseArray<OverseasTravelApi> ENUMS;

	public static final Companion Companion = new Companion();

	/** Static form of Companion.getEnum, the form in which the view models call it. */
	public static OverseasTravelApi getEnum(int value) {
		return Companion.getEnum(value);
	}

	public static final class Companion {

		public final SparseArray<OverseasTravelApi> getENUMS() {
			return ENUMS;
		}

		/**
		 * Replacing the table changes every later lookup; setting null makes the next getEnum
		 * rebuild it from values().
		 */
		public final void setENUMS(SparseArray<OverseasTravelApi> sparseArray) {
			ENUMS = sparseArray;
		}

		private Companion() {
		}

		/**
		 * Only delegates to the private constructor; the marker argument is unused.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Builds the table on first call keyed by each constant's code, then looks the code up.
		 * For example, 3 gives GET_FORM_DATA, 42 gives UNKNOWN, and -1 also gives UNKNOWN since
		 * that constant is stored under -1.
		 */
		public final OverseasTravelApi getEnum(int value) {
			if (ENUMS == null) {
				setENUMS(new SparseArray());
				for (OverseasTravelApi type : values()) {
					if (ENUMS != null) {
						ENUMS.put(type.getValue(), type);
					}
				}
			}
			OverseasTravelApi result = null;
			if (ENUMS != null) {
				result = ENUMS.get(value);
			}
			// The entry is fetched a second time for the return; any code with no constant yields
			// UNKNOWN, never null.
			return result != null ? ENUMS.get(value) : UNKNOWN;
		}
	}

}
