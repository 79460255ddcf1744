/*
 * Static helpers that format money amounts and numbers as strings and read the current date and
 * time from the device clock, in the default time zone.
 */
package sg.gov.dalrolix.onemobileapp.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static String formatAmount(String x) {

        String y;

        if (x.length() < 16) {        // short enough to parse as a double

            // Every character other than digits, '.' and '-' is stripped before parsing, so input
            // with no digits left, such as "abc" becoming "", throws NumberFormatException.
            double d = Double.parseDouble(x.toString().replaceAll("[^0-9.-]", ""));

            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            // The default-locale currency text is cut back to digits, commas, '.' and '-'. With a
            // US default, "1234.5" becomes "$1,234.50" and then "1,234.50".
            y = formatter.format(d).toString().replaceAll("[^0-9,.-]", "");
        } else {                                        // longer values keep 3 significant digits

            MathContext mc = new MathContext(3);
            // Nothing is stripped on this branch, so the text must already be a valid BigDecimal.
            // For example, "12345678901234567" rounds to three significant digits and prints as
            // "1.23E+16".
            BigDecimal y1 = new BigDecimal(x, mc);
            y = y1.toString();
        }

        return y;
    }

    public static String currentDate() {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return date;
    }

    public static long currentTimeMillis() {
        Calendar c = Calendar.getInstance();
        long time = c.getTimeInMillis();
        return time;
    }

    public static String currentTime() {
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        return time;
    }


    public static double roundTwoDecimals(double d) {
        // Locale.US fixes '.' as the separator so Double.valueOf can parse the output; 3.14159
        // formats as "3.14" and returns 3.14.
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    public static String padDecimal(double d) {        // pad a trailing zero when there is only one decimal digit
        String s = Double.toString(d);
        // Counts the characters after '.'. For example, 2.5 gives "2.5" with a count of 1 and
        // returns "2.50", while 1.0E10 counts 4 and is returned unchanged.
        int count = s.length() - s.indexOf('.') - 1;
        if (count == 1) {
            return s + "0";
        } else {
            return s;
        }
    }
}
