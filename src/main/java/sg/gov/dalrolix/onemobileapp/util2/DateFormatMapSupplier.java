/*
 * Supplies the empty map that the lazy holder in DateFormatCache uses as its pattern-to-formatter
 * cache, in the form of a Kotlin zero-argument function.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import java.text.DateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DateFormatMapSupplier extends Lambda<Map<String, DateFormat>>
        implements Function0<Map<String, DateFormat>> {

    public static final DateFormatMapSupplier INSTANCE = new DateFormatMapSupplier();

    DateFormatMapSupplier() {
        super(0);
    }

    @Override
    public final Map<String, DateFormat> invoke() {
        // Each call returns a new map, and the lazy holder calls it only once.
        return new LinkedHashMap<String, DateFormat>();
    }
}
