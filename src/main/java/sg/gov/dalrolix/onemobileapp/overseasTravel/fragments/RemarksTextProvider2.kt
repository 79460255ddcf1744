/*
 * Reads the remarks field's current text from the fragment's cached views on each call; the view
 * under that id must exist and be a TextInputEditText, or the cast throws.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import com.google.android.material.textfield.TextInputEditText
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel

internal class RemarksTextProvider2(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> String {
    override fun invoke(): String {
        return (fragment.findCachedViewById(ViewIds.teRemarks) as TextInputEditText).text.toString()
    }
}
