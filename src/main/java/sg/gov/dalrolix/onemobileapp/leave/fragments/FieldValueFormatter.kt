/*
 * Reformats the values of five date field ids from the timestamp pattern yyyy-MM-dd'T'HH:mm:ss
 * into dd MMM yyyy for display, and returns every other field's value unchanged.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveConfirmationFragment.FieldValueTransformer
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

class FieldValueFormatter : FieldValueTransformer {
    override fun transform(fieldId: String, value: String?): String? {
        // Special formatting for date fields
        if ("edd" == fieldId || "startdate" == fieldId || "enddate" == fieldId || "dateofinjury" == fieldId || "bereavementdate" == fieldId) {
            val date = DateFormatCache.parseDate(value, "yyyy-MM-dd'T'HH:mm:ss")
            return DateFormatCache.formatDate(date, "dd MMM yyyy")
        }
        return value
    }
}
