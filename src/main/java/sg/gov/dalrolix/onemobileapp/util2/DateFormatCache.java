package sg.gov.dalrolix.onemobileapp.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * This object ensures concurrency for <code>SimpleDateFormat</code> so that it
 * can be used for multiple threads.
 * <p>
 * Note that <code>SimpleDateFormat</code> cannot be shared by multiple threads.
 * It is recommended to have separate instances for each thread.
 *
 */
public final class DateFormatCache {

    public static final DateFormatCache INSTANCE = new DateFormatCache();
    /**
     * Built on first use through Kotlin's default synchronized lazy. The map is never cleared and
     * grows by one entry for each distinct pattern.
     */
    private static final Lazy<Map<String, DateFormat>> formatCacheLazy = LazyKt.lazy(DateFormatMapSupplier.INSTANCE);

    private DateFormatCache(){
        // empty constructor
    }

    /**
     * Get <code>SimpleDateFormat</code> cache from lazy accessor
     */
    private static Map<String, DateFormat> getFormatCache() {
        return formatCacheLazy.getValue();
    }

    /**
     * Formats a timestamp into date-time string using the pattern supplied.
     *
     * @param millis timestamp to format
     * @param pattern date pattern to use
     * @return formatted date-time string
     */
    public static String formatMillis(long millis, String pattern) {
        synchronized (INSTANCE) {
            // Runs under this instance's lock because the cached formatter and map are shared.
            String value = getFormatter(pattern).format(millis);
            return value;
        }
    }

    /**
     * Formats a date object into string using the specified pattern.
     *
     * @param date date to format
     * @param pattern date pattern to use
     * @return formatted date string, or an empty string if <code>date</code> is null
     */
    public static String formatDate(Date date, String pattern) {
        synchronized (INSTANCE) {
            // A null date returns "" instead of throwing.
            return date != null
                    ? getFormatter(pattern).format(date)
                    : "";
        }
    }

    /**
     * Gets a <code>SimpleDateFormat</code> instance based on <code>pattern</code>.
     *
     * @param pattern date pattern to apply
     * @return SimpleDateFormat formatter
     */
    public static DateFormat getFormatter(String pattern) {
            // This method is not synchronized itself. Outside the synchronized methods here,
            // callers must hold the INSTANCE lock, since the map and the returned formatter are
            // shared.
            DateFormat formatter = getFormatCache().get(pattern);

            if (formatter == null) {
                // One formatter per pattern, always with Locale.US. Callers receive the cached
                // instance, so changes to it affect every later call with that pattern.
                formatter = new SimpleDateFormat(pattern, Locale.US);
                getFormatCache().put(pattern, formatter);
            }

            return formatter;
    }

    /**
     * Parses date, suppressing exceptions.
     *
     * @param date string to parse
     * @param format date format
     * @return parsed date
     */
    public static Date parseDate(String date, String format) {
        synchronized (INSTANCE) {
            try {
                // A null input or a parse failure both give null.
                return date != null ? getFormatter(format).parse(date) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
