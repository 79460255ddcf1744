package sg.gov.dalrolix.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Parses and formats dates with a pattern, in the device's time zone. */
object DateFormatter {

    /** Throws java.text.ParseException when text does not start with the pattern. */
    fun parse(text: String, pattern: String): Date? = SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
}
