/*
 * Holds one day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, as a boxed Long and two
 * primitive copies.
 */
package sg.gov.dalrolix.onemobileapp.config;

public class TimeConstants {

    public static final Long MILLIS_PER_DAY = (long) 24 * 60 * 60 * 1000;

    public static final long DAY_IN_MILLIS = MILLIS_PER_DAY;
    public static final long ONE_DAY_MILLIS = MILLIS_PER_DAY;

}
