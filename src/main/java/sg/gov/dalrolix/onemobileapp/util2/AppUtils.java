package sg.gov.dalrolix.onemobileapp.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Format date using pattern equivalent to <code>java.text.SimpleDateFormat</code>.
     * <p>Uses the default US locale.</p>
     * <p>The <code>date</code> parameter must not be <code>null</code>.</p>
     *
     * @param date the date to format
     * @return pattern; the formatted string
     */
    public static String formatDayMonthYearDate(Date date) {
        // A new formatter is built on every call, so no formatter state is shared between threads.
        // The date must be non-null.
        final SimpleDateFormat formatter =
                new SimpleDateFormat("d MMM yyyy", Locale.US);
        return formatter.format(date);
    }

    /**
     * Format date using pattern.
     *
     * @param date    java.util.Date
     * @param pattern pattern String
     * @return pattern; the formatted string
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        return formatter.format(date);
    }


    /**
     * Format timestamp into time string, using 12-hours clock.
     *
     * @param timestamp timestamp to format
     * @return formatted time string
     */
    public static String formatTime12Hour(long timestamp) {
        // No locale is given, so the AM/PM marker follows the device default locale. "hh" gives 01
        // to 12.
        return new SimpleDateFormat("hh:mm a").format(timestamp).toString();
    }

    /**
     * Format timestamp into YYYYMMDD, suitable for use as a filename prefix.
     *
     * @param timestamp timestamp to format
     * @return formatted time string
     */
    public static String formatCompactDate(long timestamp) {
        // Produces eight digits, year then month then day, in the device default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(timestamp).toString();
    }

    /**
     * Compare calendar days for equality
     *
     * @param date1 date to compare
     * @param date2 date to compare
     * @return True if the dates have identical years, months and days; otherwise False.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        // Returns false if either argument is null, including when both are null.
        if (date1 == null || date2 == null) {
            return false;
        }
        // Compares calendar fields, not instants, so each calendar is read in its own time zone.
        return (date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH) &&
                date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR));
    }

    /**
     * Compare calendar months for equality
     *
     * @param c1 date to compare
     * @param c2 date to compare
     * @return True if the dates have identical years and months; otherwise False.
     */
    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        // Unlike isSameDay, there is no null check, so both arguments must be non-null.
        return (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR));
    }


    /**
     * @param statusCode status code for API to determine if unauthorized.
     * @return True if the status code means that the user is unauthorized; otherwise False.
     */

    public static boolean isUnauthorizedStatus(int statusCode) {
        // Both 401 and 403 count as unauthorized.
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                statusCode == HttpURLConnection.HTTP_FORBIDDEN;
    }

    /**
     * Formats a numeric string with the default currency format, keeping only digits,
     * commas, dots and minus signs. Strings of 16 or more characters are instead rounded
     * to 3 significant digits.
     *
     * @param strCurr numeric string to format
     * @return formatted string
     */
    public static String formatCurrency(String strCurr) {
        String strCurrVal = "";
        // Strings shorter than 16 characters go through a double and the default currency format.
        // Longer strings only get rounded to 3 significant digits.
        if (strCurr.length() < 16) {
            strCurr = strCurr.toString();
            // Grouping commas and currency symbols are dropped before parsing, e.g. "$1,234.5"
            // becomes "1234.5". If nothing numeric is left, parseDouble throws and the exception
            // reaches the caller.
            String strNumericCurr = strCurr.replaceAll("[^0-9.-]", "");
            double doubleCurrVal = Double.parseDouble(strNumericCurr);
            strCurrVal = NumberFormat.getCurrencyInstance().format(doubleCurrVal).toString();
            // Strips the currency symbol and spaces but keeps grouping commas. The result depends
            // on the device default locale.
            strCurrVal = strCurrVal.replaceAll("[^0-9,.-]", "");
        } else {
            java.math.MathContext mathContext = new java.math.MathContext(3);
            // This branch strips nothing, so the whole string must be a plain decimal. For
            // example, "1234567890123456" becomes "1.23E+15", because toString uses exponent
            // notation here.
            BigDecimal bigDecimal = new BigDecimal(strCurr, mathContext);
            strCurrVal = bigDecimal.toString();
        }
        return strCurrVal;
    }

    /**
     * Replace character at specified position in a string with the replacement string
     *
     * @param source      String to be updated
     * @param pos         Position of character to be replaced
     * @param replacement String to replace character
     * @return String with replaced character
     */
    public static String replaceCharAt(String source, int pos, String replacement) {
        // pos must be from 0 to length - 1. For example, replaceCharAt("a,b", 1, "") gives "ab".
        return source.substring(0, pos) + replacement + source.substring(pos + 1);
    }

    /**
     * Removes a certain number of commas in the string
     *
     * @param source String to remove commas from
     * @return the string in question with up to 10 commas removed from the
     * right end.
     */
    public static String removeCommas(String source) {
        // Removes at most ten commas, working leftward from the right end. An eleventh comma
        // further left stays. For example, "1,234,567" becomes "1234567".
        String result = source;
        int index = source.lastIndexOf(",");

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
            index = result.lastIndexOf(",");
        } else {
            return result;
        }

        if (index != -1) {
            result = replaceCharAt(result, index, "");
        }

        return result;
    }

    /**
     * For strings which may contain "(Optional)" label, return sanitized string with
     * "(Optional)" label removed.
     *
     * @param text possibly containing "(Optional)" label
     * @return sanitized string with "(Optional)" label removed.
     */
    public static String stripOptionalLabel(String text) {
        // Never returns null: null and empty input both give "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Case-sensitive, and it removes every occurrence but no spaces. For example, "Remarks
        // (Optional)" becomes "Remarks ".
        return text.replace("(Optional)", "");
    }

    /**
     * Given a double value, round to 1 or 2 decimal places to reduce issues caused by floating
     * point precision
     *
     * @param doubleValue double to round
     * @return Double rounded to 1 or 2 decimal places
     */
    public static double roundToTwoDecimals(double doubleValue) {
        // "#.##" drops trailing zeros and uses the DecimalFormat default HALF_EVEN rounding. For
        // example, 1.456 gives 1.46, 3.0 gives 3, and 0.125 gives 0.12.
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(doubleValue));
    }

    /**
     * Given a double value, if it is has only one decimal place, to add a zero to
     * make two decimal places
     *
     * @param doubleValue double with less than two decimal places
     * @return string of double with two decimal places
     */

    public static String ensureTwoDecimalPlaces(double doubleValue) {
        String stringValue = Double.toString(doubleValue);
        int decimalPosition = stringValue.indexOf('.');
        // Pads only a single fraction digit: 1.5 gives "1.50" and 3.0 gives "3.00". Longer
        // fractions stay as they are. Values of 1e7 or more come out in exponent form, such as
        // "1.0E7", and are not padded.
        if (stringValue.length() - decimalPosition - 1 == 1) {
            stringValue += "0";
        }
        return stringValue;
    }

    /**
     * Save a receipt image and return the Uri of the image that was saved
     *
     * @param context     context
     * @param imageBitmap bitmap to save
     * @param count       receipt count
     * @return Image URI path
     */
    public static Uri saveReceiptImage(Context context, Bitmap imageBitmap,
                                       int count) {
        try {
            // The same count always maps to the same file, so a later save replaces the earlier
            // image.
            String filename = "Saved_image_" + String.valueOf(count) + ".jpg";

            File file = new File(context.getExternalFilesDir("Receipts"),
                    filename);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 80. The stream is closed before the Uri is returned.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
                // A file-scheme Uri. Any failure on this path returns null instead of throwing.
                Uri ret = Uri.fromFile(file);

                return ret;
            } catch (Exception e) {
                Log.e("saveBitmapIntoFile", "Fail to get image uri.", e);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Save a receipt image and return the Uri of the image that was saved
     *
     * @param context     context
     * @param imageBitmap bitmap to save
     * @param filename    name of image
     * @return Image URI path
     */
    public static Uri saveReceiptImageNamed(Context context, Bitmap imageBitmap,
                                            String filename) {
        try {
            // For example, "abc" becomes "Saved_image_abc.jpg". Reusing a name replaces the
            // earlier file.
            filename = "Saved_image_" + filename + ".jpg";

            File file = new File(context.getExternalFilesDir("Receipts"),
                    filename);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
                Uri ret = Uri.fromFile(file);

                return ret;
            } catch (Exception e) {
                Log.e("saveBitmapIntoFile", "Fail to get image uri.", e);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    @Deprecated
    public static void trackScreenDeprecated(BaseActivity activity, String screenName) {
        AppUtils.isLoggingEnabled();
    }

    public static void trackScreen(BaseActivity activity, String screenName) {
        // A null activity is ignored without error.
        if (activity != null && AppUtils.isLoggingEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            activity.analytics.logEvent("screen_view", bundle);
        }
    }

    /**
     * @return true if analytics logging is enabled; otherwise false.
     */
    public static boolean isLoggingEnabled() {
        // Always true, so every analytics call passes its gate and AppLogger always picks
        // ErrorLogger.
        return true;
    }

    /* Set value based on string encoding of time
     *
     */
    public static void setTimeFromSapTime(Calendar cal, String timeString) {
        try {
            if (!TextUtils.isEmpty(timeString)) {
                // Format: PT14H56M19S
                String hour = timeString.substring(2, 4);
                String min = timeString.substring(5, 7);
                String sec = timeString.substring(8, 10);
                // Each field is set right after it is parsed. If a later field fails, the earlier
                // fields stay changed and milliseconds are left untouched.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                cal.set(Calendar.MINUTE, Integer.parseInt(min));
                cal.set(Calendar.SECOND, Integer.parseInt(sec));
            } else {
                // Null or empty input sets the time to midnight.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            }
            cal.set(Calendar.MILLISECOND, 0);
        } catch (Exception e) {
            Log.e("TranslateDate", "Cannot parse date or time from SAP time.", e);
        }
    }

    public static void setAnalyticsProperty(BaseActivity activity, String property, String value) {
        if (activity != null && AppUtils.isLoggingEnabled()) {
            activity.analytics.setUserProperty(property, value);
        }
    }

    public static int parseIntOrZero(String value) {
        try {
            // Null, blank, padded or overflowing input, e.g. "2147483648", all return 0, because
            // parseInt throws NumberFormatException for each of them.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Join strings together with given separator character.
     * <p/>
     * <p>Separator is always followed by a space character.</p>
     *
     * @param startString string 1
     * @param endString   string 2
     * @param separator   ','; '-'; or another separator character
     * @return string containing <code>startString</code> and <code>endString</code>
     * separated by <code>separator</code>
     */
    public static String joinWithSeparator(String startString,
                                           String endString, char separator) {
        StringBuilder str = new StringBuilder();

        // Never returns null. ("A", "B", ',') gives "A, B", ("", "B") gives "B", ("A", null) gives
        // "A", and two empty inputs give "".
        if (TextUtils.isEmpty(startString)) {
            if (TextUtils.isEmpty(endString)) {
                return "";
            } else {
                return endString;
            }
        } else {
            // start string has text
            str.append(startString);

            if (TextUtils.isEmpty(endString)) {
                return str.toString();
            } else {
                str.append(separator).append(" ").append(endString);
                return str.toString();
            }
        }
    }

    /**
     * Double to String
     *
     * @param doubleValue double to be coverted to string
     * @return doubleValue in String format; 0 if value is 0; or a number with 2 d.p
     */
    public static String doubleToString(double doubleValue) {
        String stringValue = Double.toString(doubleValue);

        // Return 0 if value is 0
        if (doubleValue == 0) {
            return "0";
        }

        int decimalPosition = stringValue.indexOf('.');
        if (stringValue.length() - decimalPosition - 1 == 1) {
            stringValue += "0";
        }
        return stringValue;
    }


    /**
     * Compare dates based on Year, then Month, then Day.
     */
    public static int compareDates(Calendar c1, Calendar c2) {
        // Time of day is ignored, and the result is exactly -1, 0 or 1. Each calendar is read in
        // its own time zone.
        int c1Year = c1.get(Calendar.YEAR);
        int c2Year = c2.get(Calendar.YEAR);

        if (c1Year < c2Year) {
            return -1;
        } else if (c1Year > c2Year) {
            return 1;
        }

        int c1Month = c1.get(Calendar.MONTH);
        int c2Month = c2.get(Calendar.MONTH);

        if (c1Month < c2Month) {
            return -1;
        } else if (c1Month > c2Month) {
            return 1;
        }

        int c1Day = c1.get(Calendar.DATE);
        int c2Day = c2.get(Calendar.DATE);

        if (c1Day < c2Day) {
            return -1;
        } else if (c1Day > c2Day) {
            return 1;
        }

        return 0;
    }

    /**
     * Date output includes weekday
     *
     * @param dateString "yyyy-MM-dd'T'HH:mm:ss"
     * @return "EEE, dd MMM yyyy" format
     */
    public static String formatIsoDateWithWeekday(String dateString) {
        // parseIsoDateTime returns null on bad input, so dateString must parse or getTime throws.
        Date date = parseIsoDateTime(dateString);
        return formatDateWithWeekday(date.getTime());
    }

    /**
     * Date output excludes weekday
     *
     * @param dateString "yyyy-MM-dd'T'HH:mm:ss"
     * @return "dd MMM yyyy" format
     */
    public static String formatIsoDateShort(String dateString) {
        Date date = parseIsoDateTime(dateString);
        return formatDayMonthYear(date.getTime());
    }

    public static String formatIsoDateTimeToDate(String dateString) {

        // parse(String) need not use the whole input, so text after the seconds, such as a
        // fraction, is ignored. Output uses the default locale, and the method returns null on
        // failure.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            Date date = sp.parse(dateString);

            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    public static String formatPriceString(String priceValue) {
        try {
            // Null or "" gives "", and any other failure gives null. The steps run in order: round
            // to 2 places, pad to two digits, then currency-format. For example, "1234.5" gives
            // "1,234.50" under a US default locale.
            if (priceValue == null || priceValue.equalsIgnoreCase("")) {
                return "";
            }
            String price = priceValue;
            double d = Double.parseDouble(price);
            d = AppUtils.roundToTwoDecimals(d);
            price = AppUtils.ensureTwoDecimalPlaces(d);
            price = AppUtils.formatCurrency(price);
            return price;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void logAnalyticsEvent(BaseActivity activity, String eventName) {
        if (activity != null && AppUtils.isLoggingEnabled()) {
            activity.analytics.logEvent(eventName, null);
        }
    }

    public static void logAnalyticsEventWithParams(BaseActivity activity, String eventName, Bundle bundle) {
        if (activity != null && AppUtils.isLoggingEnabled()) {
            activity.analytics.logEvent(eventName, bundle);
        }
    }

    public static String extractPostalCode(String address) {
        if (address == null) {
            return null;
        }
        String postalCode = "";
        try {
            // Lowercased, so "SINGAPORE" matches too. Only the first occurrence is used.
            address = address.toLowerCase().trim();
            int index = address.indexOf("singapore");
            if (index == -1) {
                return null;
            } else {
                // Skips the 9 letters of "singapore" plus one separator character, then takes 6
                // characters. For example, "...singapore 123456" gives "123456". Fewer than 6
                // characters left makes substring throw, which is caught and returns null.
                index = index + 10;
                postalCode = address.substring(index, index + 6);
                boolean validPostalCode;
                try {
                    // Accepts anything Double can parse, not only digits.
                    double d = Double.parseDouble(postalCode);
                    validPostalCode = true;
                } catch (NumberFormatException e) {
                    validPostalCode = false;
                }

                if (!validPostalCode) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            postalCode = null;
        }
        return postalCode;
    }

    public static String reformatIsoDate(String isoDate, String format) {
        final SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        final SimpleDateFormat targetFormat = new SimpleDateFormat(format, Locale.US);
        // Returns "" rather than null when parsing fails. isoDate must be non-null, because only
        // ParseException is caught.
        String resultDate = "";
        try {
            Date date = originalFormat.parse(isoDate);
            resultDate = targetFormat.format(date);

        } catch (ParseException e) {
            Log.d(TAG, "Cannot parse date.", e);
        }

        return resultDate;
    }

    /**
     * Creates a calendar object for target date, and sets the time component to the
     * current time.
     *
     * @param date Date object
     * @return Calendar object for the target date, with time component set to current time.
     */
    public static Calendar withCurrentTime(Date date) {
        // The date and milliseconds come from date. Hour, minute and second come from the current
        // time in the default time zone.
        Calendar cal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        return cal;
    }

    /**
     * Shortcut to build a calendar object without having car about the millisecond field.
     *
     * @param second  second field
     * @param minute  minute field
     * @param hour    hour field in 24-hour time
     * @param date    date field
     * @param month   month field, 0 is January, 11 is December
     * @param fullYear full year field, e.g. 2023
     * @return Calendar object for target DateTime
     */
    public static Calendar buildCalendar(int second, int minute, int hour, int date, int month, int fullYear) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values roll over when the calendar is
        // read. For example, month 12 becomes January of the next year.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, fullYear);
        return calendar;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     *
     * @param dateString date string in yyyy-MM-dd format
     * @return Date object of target date
     */
    public static Date parseDateOnly(String dateString) {
        Date date = null;
        try {
            // Parses to local midnight in the default time zone. Returns null on failure.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses date in yyyy-MM-dd'T'HH:mm:ss format, suppressing error message.
     *
     * @param dateString date string in yyyy-MM-dd'T'HH:mm:ss format
     * @return Date object of target date, or null in case of error
     */
    public static Date parseIsoDateTimeQuiet(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;
        try {
            // Returns null on failure. Text after the seconds is ignored.
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Date output includes weekday
     *
     * @param timestamp target timestamp to format
     * @return "EEE, dd MMM yyyy" format
     */
    public static String formatDateWithWeekday(long timestamp) {
        // The day and month names follow the device default locale, unlike the Locale.US
        // formatters in this class.
        return new SimpleDateFormat("EEE, dd MMM yyyy").format(timestamp).toString();
    }

    /**
     * Date output excludes weekday
     *
     * @param timestamp target timestamp to format
     * @return "dd MMM yyyy" format
     */
    public static String formatDayMonthYear(long timestamp) {
        return new SimpleDateFormat("dd MMM yyyy").format(timestamp).toString();
    }

    /**
     * Retrieve filename from Uri
     *
     * @param activity activity object
     * @param uri      source Uri object
     * @return filename
     */
    public static String getFileNameFromActivity(Activity activity, Uri uri) {
        String result = null;
        // uri must have a scheme, or getScheme() returns null and equals throws.
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        // Falls back to the last path segment, e.g. "/a/b/receipt.jpg" gives "receipt.jpg". The
        // same fallback applies to non-content schemes and to a provider row with no name.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Retrieve filename from Uri
     *
     * @param context application context
     * @param uri     source Uri object
     * @return filename
     */
    public static String getFileNameFromContext(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        // Same lookup and fallback as getFileNameFromActivity, using any Context.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Format time of day for given timestamp
     *
     * @param timestamp target timestamp
     * @return "hh:mm a" format
     */
    public static String formatTimeOfDay(long timestamp) {
        // Same output as formatTime12Hour, using the default locale and time zone.
        return new SimpleDateFormat("hh:mm a").format(timestamp).toString();
    }

    /**
     * Format ISO date only
     *
     * @param timestamp target timestamp
     * @return "yyyy-MM-dd" format
     */
    public static String formatDateIso(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(timestamp).toString();
    }

    /**
     * Create Date object from "yyyy-MM-dd'T'HH:mm:ss" string, suppressing exceptions.
     *
     * @param dateString source string
     * @return Date object or null if error occurred
     */
    public static Date parseIsoDateTime(String dateString) {
        // Only ParseException is caught, so a null dateString still throws. Unparsable text
        // returns null.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date calendar = null;
        try {
            calendar = sdf.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "Cannot parse date.", e);
        }
        return calendar;
    }

    /**
     * Format target timestamp to "yyyy-MM-dd'T'HH:mm:ss" format.
     *
     * @param timestampInMillis target timestamp
     * @return formatted date
     */
    public static String formatIsoDateTimeMillis(long timestampInMillis) {
        // Uses the default time zone and adds no zone suffix, so the string only means the same
        // instant on a device with the same zone.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(timestampInMillis).toString();
    }

    /**
     * Format Date object to "yyyy-MM-dd'T'HH:mm:ss" format.
     *
     * @param date target date object
     * @return formatted date
     */
    public static String formatIsoDateTimeFromDate(Date date) {
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        return dateTimeFormatter.format(date);
    }

    /**
     * Returns date string of the given day at 00:00:00 time in format "yyyy-MM-dd'T'HH:mm:ss".
     *
     * @return given day at midnight
     */
    public static String formatIsoDateAtMidnight(Date date) {
        // The time is a quoted literal, so the date's own time is ignored. Only the calendar day
        // in the default time zone appears, followed by "T00:00:00".
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(date);
    }

    // Names the callers use for the helpers above.

    public static void logScreenView(BaseActivity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void trackScreenView(BaseActivity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void setScreenName(BaseActivity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void logAnalyticsScreenEvent(BaseActivity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void logEvent(BaseActivity activity, String eventName) {
        logAnalyticsEvent(activity, eventName);
    }

    public static void trackEvent(BaseActivity activity, String eventName) {
        logAnalyticsEvent(activity, eventName);
    }

    public static void logEventWithParams(BaseActivity activity, String eventName, Bundle bundle) {
        logAnalyticsEventWithParams(activity, eventName, bundle);
    }

    /** The current screen, set as the "screen" user property. */
    public static void setAnalyticsProperty(BaseActivity activity, String screenName) {
        setAnalyticsProperty(activity, "screen", screenName);
    }

    public static boolean isTrackingEnabled() {
        return isLoggingEnabled();
    }

    public static String formatTime(long timestamp) {
        return formatTimeOfDay(timestamp);
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static String formatDateTime(Date date) {
        return formatIsoDateTimeFromDate(date);
    }

    public static String formatDate(Date date) {
        return formatDayMonthYear(date.getTime());
    }

    public static String getFileName(Context context, Uri uri) {
        return getFileNameFromContext(context, uri);
    }

    public static Date parseDateTime(String dateString) {
        return parseIsoDateTime(dateString);
    }

    public static Date parseDate(String dateString) {
        return parseIsoDateTimeQuiet(dateString);
    }

    public static String formatAmount(double amount) {
        return ensureTwoDecimalPlaces(amount);
    }

    public static double roundAmount(double amount) {
        return roundToTwoDecimals(amount);
    }
}
