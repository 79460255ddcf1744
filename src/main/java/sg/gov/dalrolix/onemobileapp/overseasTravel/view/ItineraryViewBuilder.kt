/*
 * Builds an itinerary list inside a ViewGroup, with one inflated row per item, and adds a
 * view-more toggle when the group ends up with more than two children. The group's tag carries the
 * collapse state between createItineraryView and toggleItineraryVisibility. It starts as
 * view_less, so the first toggle flips it to view_more and hides the rows after the second. Each
 * click on the button toggles again and relabels the button from the returned visibility.
 * colorForStatus separately maps a status word to a color resource.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.util2.AppUtils.isSameDay
import sg.gov.dalrolix.onemobileapp.overseastravel.ItineraryItem
import sg.gov.dalrolix.onemobileapp.util2.formatDate
import sg.gov.dalrolix.onemobileapp.util2.applyIfNonNull
import sg.gov.dalrolix.onemobileapp.util2.dpToPx

fun ViewGroup.createItineraryView(items: List<ItineraryItem>?) {
    items?.forEachIndexed { index, item ->
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_overseas_itinerary_record,
            this,
            false
        )

        val holder = TripViewHolder(
            itemView
        )

        // Fills the row from the two dates passed in; the row is added below whether or not
        // applyIfNonNull invokes this callback.
        val callback: (startDate: Date, endDate: Date) -> Unit = {
                elementStartDate: Date,
                elementEndDate: Date,
            ->
            itemView.tag = "itinerary"
            holder.country.text = "${item.city}, ${item.country}"
            val startCal: Calendar = Calendar.getInstance().apply {
                this.time = elementStartDate
            }
            val endCal: Calendar = Calendar.getInstance().apply {
                this.time = elementEndDate
            }
            holder.date.text = if (isSameDay(startCal, endCal)) {
                elementEndDate.formatDate("d MMM yyyy")
            } else {
                "${elementStartDate.formatDate("d MMM yyyy")} to ${
                elementEndDate.formatDate("d MMM yyyy")
                }"
            }

            holder.placeOfStay.text = item.placeOfStay
            holder.dottedLine.visibility = if (items.size - 1 == index) View.GONE else View.VISIBLE
        }

        applyIfNonNull(
            item.startDate,
            item.endDate,
            callback
        )

        addView(itemView)
    }

    // Number of children before the "view more" button is added
    val itemCount = childCount
    // childCount includes any children present before this call. With four rows, for example, the
    // tag becomes view_less, the button lands at index 4, and the toggle below hides indexes 2 and
    // 3.
    if (itemCount > 2) {
        tag = "view_less"
        val moreButtonView = TextView(context).apply {
            tag = "view_more_button"
            setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            text = context.getString(R.string.view_more)
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, dpToPx(context, 16f))
            }

            setOnClickListener {
                // itemCount is captured at build time, so the toggled range never reaches the
                // button or any child added later.
                val showItems = toggleItineraryVisibility(this@createItineraryView, itemCount)

                this.text =
                    if (showItems == View.VISIBLE) {
                        context.getString(R.string.view_less)
                    } else {
                        context.getString(R.string.view_more)
                    }
            }
        }

        addView(moreButtonView)
        toggleItineraryVisibility(this, itemCount)
    } else {
        // Groups with two or fewer children get no button.
        tag = "no_more"
    }
}

/**
 * Matches the status case-insensitively, so APPROVED gives green_accent. Cancelled, failed,
 * withdrawn and rejected share red_error, and any other or empty status falls back to
 * colorGrayDark4.
 */
fun colorForStatus(status: String) = when {
    "approved".equals(status, ignoreCase = true) -> R.color.green_accent
    "cancelled".equals(status, ignoreCase = true) -> R.color.red_error
    "failed".equals(status, ignoreCase = true) -> R.color.red_error
    "withdrawn".equals(status, ignoreCase = true) -> R.color.red_error
    "rejected".equals(status, ignoreCase = true) -> R.color.red_error
    "submitted".equals(status, ignoreCase = true) -> R.color.orange_accent
    else -> R.color.colorGrayDark4
}

// Shows or hides every itinerary row after the first two and returns the new visibility.
fun toggleItineraryVisibility(itineraryViewGroup: ViewGroup, size: Int): Int {
    // Any tag other than view_more, including no_more or null, counts as expanded and collapses to
    // view_more with GONE.
    val newVisibility = if (itineraryViewGroup.tag == "view_more") {
        itineraryViewGroup.tag = "view_less"
        View.VISIBLE
    } else {
        itineraryViewGroup.tag = "view_more"
        View.GONE
    }

    for (i in 0 until size) {
        // Indexes 0 and 1 always stay visible. The as? cast lets a child with a missing or
        // non-string tag be toggled like any row.
        if (i > 1 && (itineraryViewGroup.getChildAt(i).tag as? String) != "view_more_button") {
            itineraryViewGroup.getChildAt(i).visibility = newVisibility
        }
    }
    return newVisibility
}
