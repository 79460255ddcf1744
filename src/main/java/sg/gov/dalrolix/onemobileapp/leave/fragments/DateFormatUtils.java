/*
 * Static helpers for comparing, formatting and parsing calendar dates with US-locale patterns. The
 * comparisons treat a null argument as a mismatch. Formatting turns a null Calendar into an empty
 * string. Parsing accepts only the ISO-style date-time pattern and returns null instead of
 * throwing when the text does not fit.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
   private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
   private static final SimpleDateFormat displayDateFormat;

   static {
      new SimpleDateFormat("MMMM yyyy", Locale.US);
      displayDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
   }

   public static final boolean isSameDay(Calendar first, Calendar second) {
      boolean same;
      // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, each read in its own
      // calendar's time zone.
      if (first != null && second != null && first.get(1) == second.get(1) && first.get(2) == second.get(2) && first.get(5) == second.get(5)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public static final boolean isSameMonth(Calendar first, Calendar second) {
      boolean same;
      // Same check without the day field, so any two days of one month in one year match.
      if (first != null && second != null && first.get(1) == second.get(1) && first.get(2) == second.get(2)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public static final String formatCalendar(Calendar cal, DateFormat dateFormat) {
      Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
      String formatted;
      if (cal == null) {
         formatted = "";
      } else {
         formatted = dateFormat.format(cal.getTime());
         Intrinsics.checkNotNullExpressionValue(formatted, "dateFormat.format(cal.time)");
      }

      return formatted;
   }

   public static final String formatDisplayDate(Calendar cal) {
      return formatCalendar(cal, displayDateFormat);
   }

   public static final Calendar parseCalendar(String dateStr) {
      Intrinsics.checkNotNullParameter(dateStr, "dateStr");
      // Gives a fresh Calendar in the default zone set to the parsed instant, or null when
      // parseDate fails.
      Date date = parseDate(dateStr);
      Calendar cal;
      if (date != null) {
         cal = Calendar.getInstance();
         Intrinsics.checkNotNullExpressionValue(cal, "cal");
         cal.setTime(date);
      } else {
         cal = null;
      }

      return cal;
   }

   public static final Date parseDate(String dateStr) {
      Intrinsics.checkNotNullParameter(dateStr, "dateStr");
      Date parsed;
      Date result;
      parse: {
         try {
            parsed = isoDateTimeFormat.parse(dateStr);
         } catch (Exception e) {
            result = null;
            break parse;
         }

         if (parsed == null) {
            result = null;
            return result;
         }

         result = parsed;
      }

      return result;
   }
}
