/*
 * Shows a list of code/name lookups in a spinner, optionally preceded by a placeholder row. The
 * rows are held in an insertion-ordered map keyed by row position, built once at construction.
 * Both the closed view and the dropdown rows show the trimmed name at that key. Callers set
 * selectedPosition, and getSelectedItem turns -1 or the placeholder row into null.
 */
package sg.gov.dalrolix.onemobileapp.leave.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.leave.fragments.CodeNameItem
import java.util.LinkedHashMap

class LookupSpinnerAdapter(
    context: Context,
    lookups: List<CodeNameItem>,
    private val hasPlaceholder: Boolean,
    placeholderText: String?

) : ArrayAdapter<String>(context, R.layout.item_lookup_list, R.id.tValue) {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * A null placeholder falls back to the please_select string.
     */
    private val placeholderText = placeholderText ?: context.getString(R.string.please_select)
    private var textView: TextView? = null
    /**
     * Must stay below placeholderText, since buildItems reads it while the object is being
     * initialised.
     */
    private val items: MutableMap<Int, CodeNameItem> = buildItems(lookups)

    var selectedPosition = -1

    private fun buildItems(list: List<CodeNameItem>) = synchronized(list) {
        LinkedHashMap<Int,CodeNameItem>().apply {
            // The placeholder at key 0 shifts the lookups by one: [A, B] becomes {0: placeholder,
            // 1: A, 2: B}, or {0: A, 1: B} without it.
            if (hasPlaceholder) this[0] = CodeNameItem(placeholderText, placeholderText)

            // Lookup entries follow the optional placeholder
            val offset = this.size
            list.forEachIndexed { index, item ->
                this[index + offset] = item
            }
        }
    }

    fun getItems() = items
    fun getSelectedItem() = if (selectedPosition == -1 || (selectedPosition == 0 && hasPlaceholder)) null else getItems()[selectedPosition]
    fun getSelectedIndex() = selectedPosition

    /**
     * The count comes from the map rather than from ArrayAdapter's own backing list.
     */
    override fun getCount() = items.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = getView(position, convertView, parent)
        // Highlights the dropdown row that matches selectedPosition.
        view.setBackgroundResource(if (selectedPosition == position) R.drawable.spinner_ripple_selected else R.drawable.spinner_ripple)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?: inflater.inflate(R.layout.item_lookup_list, parent, false)

        textView = view.findViewById(R.id.tValue)

        textView?.let {
            // Trims spaces and control characters from both ends; a position with no entry shows
            // empty text.
            it.text = items[position]?.name?.trim { char -> char <= ' ' } ?: ""
        }

        return view
    }



}
