/*
 * Formats a Location as "latitude, longitude" text, with each coordinate cut to six decimals
 * without rounding. Also offers a helper that runs a two-argument block only when both arguments
 * are non-null. formatLatLong relies on truncateDecimals$default to supply the six-decimal
 * default.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.location.Location;
import android.text.TextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class LocationFormatterKt {

	/**
	 * Splits on '.' and keeps the whole part plus at most maxDecimals fraction digits, without
	 * rounding; any input that does not split into exactly two parts returns an empty string.
	 * Example: "103.8198" with 2 gives "103.81", "1" gives "", and a maxDecimals of 0 leaves a
	 * trailing dot.
	 */
	public static final String truncateDecimals(String str, int maxDecimals) {
		Intrinsics.checkNotNullParameter(str, "str");
		List list = StringsKt.split(str, new char[]{'.'}, false, 0);
		if (list.size() != 2) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append((String) list.get(0));
		sb.append('.');
		if (((String) list.get(1)).length() <= maxDecimals) {
			sb.append((String) list.get(1));
		} else {
			for (int i = 0; i < maxDecimals; i++) {
				sb.append(((String) list.get(1)).charAt(i));
			}
		}
		String result = sb.toString();
		Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
		return result;
	}

	// Uses 6 decimals when bit 2 of the mask marks maxDecimals as omitted
	public static String truncateDecimals$default(String str, int maxDecimals, int mask, Object marker) {
		if ((mask & 2) != 0) {
			maxDecimals = 6;
		}
		return truncateDecimals(str, maxDecimals);
	}

	public static final String formatLatLong(Location location) {
		Intrinsics.checkNotNullParameter(location, "$this$formatLatLong");
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());
		if (!TextUtils.isEmpty(latitude) && !StringsKt.equals("null", latitude, true)) {
			// The 0 passed here is ignored because mask bit 2 applies the default of 6, so
			// 1.3521438 becomes "1.352143".
			latitude = truncateDecimals$default(latitude, 0, 2, null);
		}
		if (!TextUtils.isEmpty(longitude) && !StringsKt.equals("null", longitude, true)) {
			longitude = truncateDecimals$default(longitude, 0, 2, null);
		}
		return latitude + ", " + longitude;
	}

	/**
	 * Calls block with both values only when neither is null, and otherwise does nothing; a null
	 * block fails the parameter check.
	 */
	public static final <T, S> void applyIfNonNull(T t, S s, Function2<? super T, ? super S, Unit> block) {
		Intrinsics.checkNotNullParameter(block, "f");
		if (!(t == null || s == null)) {
			block.invoke(t, s);
		}
	}
}
