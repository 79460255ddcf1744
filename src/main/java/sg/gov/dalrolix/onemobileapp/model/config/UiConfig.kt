/*
 * Binds a Config's uiMap, keyed by each view's tag, onto Android form widgets. Setup functions
 * look up the Field for a tag, call setViewVisibility, then show or hide the views and apply
 * hints, titles, length filters and choice lists. The check functions later validate mandatory
 * inputs and set or clear the layout error. setViewValue and setSplinerValue restore saved values
 * keyed by the same tags. Any view whose tag is read must carry a String tag, since the cast
 * throws otherwise.
 */
package sg.gov.dalrolix.onemobileapp.model.config

import android.content.Context
import android.text.Html
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.leave.fragments.CodeNameItem
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap
import sg.gov.dalrolix.onemobileapp.leave.spinner.LookupSpinnerAdapter
import sg.gov.dalrolix.onemobileapp.leave.spinner.SpinnerSelectionListener
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils
import sg.gov.dalrolix.onemobileapp.views.Spliner

fun Config.checkTextInputFulfill(
    til: TextInputLayout,
    te: TextInputEditText,
    errorRes: String?
) = checkTextInputFulfill(til, errorRes) { te.text?.length ?: 0 > 0 }

fun Config.checkTextInputFulfill(
    til: TextInputLayout,
    errorRes: String?,
    f: () -> Boolean
): Boolean {
    // Non-mandatory views pass without calling f and without touching the error.
    return if (isViewMandatory(til)) {
        val fulfill = f()

        // The error is only shown for tags present in uiMap, but the result is returned either
        // way.
        if (uiMap?.get(til.tag as String) != null) {
            setTextInputStyle(fulfill, til, errorRes)
        }
        fulfill
    } else {
        true
    }
}

fun setCheckBoxStyle(context: Context, checkBox: CheckBox): Boolean {
    // Returns the checked state, and recolours the label as a side effect so unchecked boxes stand
    // out.
    return checkBox.isChecked.also {
        checkBox.setTextColor(
            context.resources.getColor(
                if (it) R.color.colorFontPrimary else R.color.nay
            )
        )
    }
}

fun Config.setupTextInput(til: TextInputLayout, te: TextInputEditText): Field? {
    // These overloads default to non-mandatory with the field's length limit applied.
    return setupTextInput(til, te, mandatory = false, setMaxLength = true, listener = null)
}

fun Config.setupTextInput(
    til: TextInputLayout,
    te: TextInputEditText,
    onClickListener: View.OnClickListener
): Field? {
    return setupTextInput(til, te, mandatory = false, setMaxLength = true, listener = onClickListener)
}

fun Config.setupTextInput(
    til: TextInputLayout, te: TextInputEditText, mandatory: Boolean
): Field? {
    return setupTextInput(til, te, mandatory, setMaxLength = true, listener = null)
}

fun Config.setupTextInput(
    til: TextInputLayout,
    te: TextInputEditText,
    mandatory: Boolean,
    setMaxLength: Boolean,
    listener: View.OnClickListener?
): Field? {
    var vis = View.VISIBLE
    val tag = til.tag as String
    setViewVisibility(tag, til)
    val field = uiMap?.get(tag)

    // Passing mandatory = true hides both views, as does a missing or unshown field.
    if (!mandatory && field != null && field.isShown) {
        til.hint = field.name

        if (setMaxLength) {
            val maxLength = field.maxLength
            // A maxLength of 0 or less leaves the existing filters in place. A positive one
            // replaces all filters with a single length filter.
            if (maxLength > 0)
                te.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        // A null listener clears any earlier click listener.
        te.setOnClickListener(listener)
    } else {
        vis = View.GONE
    }

    // These assignments set the final visibility of both views, whatever setViewVisibility applied
    // to til.
    til.visibility = vis
    te.visibility = vis
    return field
}

/**
 * Same flow as setupTextInput, but the hint goes on the edit text and no Field is returned.
 */
fun Config.setupTextInputWithoutTitle(
    til: TextInputLayout,
    te: TextInputEditText,
    mandatory: Boolean,
    setMaxLength: Boolean,
    listener: View.OnClickListener?
) {
    var vis = View.VISIBLE
    val tag = til.tag as String
    setViewVisibility(tag, til)
    val field = uiMap?.get(tag)

    if (!mandatory && field != null && field.isShown) {
        te.hint = field.name

        if (setMaxLength) {
            val maxLength = field.maxLength
            if (maxLength > 0)
                te.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        te.setOnClickListener(listener)
    } else {
        vis = View.GONE
    }

    til.visibility = vis
    te.visibility = vis
}

fun setTextInputStyle(
    fulfill: Boolean,
    til: TextInputLayout,
    errorRes: String?
) {
    // A null errorRes clears the error even when the input is unfulfilled.
    til.error = if (fulfill) null else errorRes
}

fun Config.setupTextView(tag: String, t: TextView): Int {
    var vis = View.VISIBLE
    setViewVisibility(tag, t)
    val field = uiMap?.get(tag)

    if (field != null && field.isShown) {
        // The placeholder is rendered as HTML markup, not plain text.
        t.text = Html.fromHtml(field.placeholder)
    } else {
        vis = View.GONE
    }

    t.visibility = vis

    // Returns the applied visibility so callers can show or hide related views to match.
    return vis
}

fun Config.setupSpliner(
    lookups: List<LookupMap>?,
    v: View,
    t: TextView
): List<CodeNameItem>? {
    val tag = v.tag as String
    // Only the title's visibility comes from setViewVisibility; the tagged view itself is not
    // hidden here.
    t.visibility = setViewVisibility(tag, v)
    val field = uiMap?.get(tag)

    if (field != null) {
        t.text = field.name

        val lookupKey = field.lookupKey
        // Takes the first lookup whose code matches case-insensitively, so lookupKey "leave"
        // matches code "LEAVE". Its entries become items in map order. Returns null when the field
        // or a match is missing.
        lookups?.forEach {
            if (it.code.equals(lookupKey, true)) {
                return it.item.map {
                    CodeNameItem(
                        it.key,
                        it.value
                    )
                }
            }
        }
    }

    return null
}

fun Spliner.setup(
    context: Context?,
    lookups: List<CodeNameItem>,
    autoFit: Boolean = false,
    spinnerText: String? = null
): LookupSpinnerAdapter? {
    // A null context returns null and leaves the spinner without an adapter.
    return context?.let {
        val adapter = LookupSpinnerAdapter(
            it, lookups, autoFit, spinnerText
        )
        spinner.adapter = adapter
        // The selection listener is tied to the same adapter that was just installed.
        spinner.onItemSelectedListener = SpinnerSelectionListener(adapter, null)

        adapter
    }
}

/**
 * Builds items from the given map directly, ignoring the field's lookupKey.
 */
fun Config.setupSpliner(
    map: Map<String, String>,
    v: View,
    t: TextView
): List<CodeNameItem>? {
    val tag = v.tag as String
    t.visibility = setViewVisibility(tag, v)
    val field = uiMap?.get(tag)

    if (field != null) {
        t.text = field.name
        val lookupCodeNameItems = ArrayList<CodeNameItem>()

        map.forEach {
            lookupCodeNameItems.add(
                CodeNameItem(
                    it.key,
                    it.value
                )
            )
        }

        return lookupCodeNameItems
    }

    return null
}

// Selects the first adapter position whose code matches the stored value for this view's tag.
fun Spliner.setSplinerValue(viewValues: Map<String, Any>?, adapter: LookupSpinnerAdapter?) {
    viewValues?.get(tag)?.also { value ->
        adapter?.getItems()?.forEach {
            // The stored value is cast to String, which throws for other types. Each item's key is
            // used as the spinner position. With no match the selection is left unchanged.
            if (it.value.code.equals(value as String, ignoreCase = true)) {
                spinner.setSelection(it.key)
                return
            }
        }
    }
}

fun setViewValue(taggedView: View, viewValues: Map<String, Any>?, valueSetter: (Any) -> Unit) {
    val tag = taggedView.tag as String
    // The setter runs only when the map exists and holds a value for the tag.
    viewValues?.get(tag)?.also {
        valueSetter(it)
    }
}

fun setViewValue(tag: String, viewValues: Map<String, Any>?, valueSetter: (Any) -> Unit) {
    viewValues?.get(tag)?.also {
        valueSetter(it)
    }
}

/**
 * Adds one RadioButton per entry of the lookup matching the field's lookupKey, and hands each to
 * callback with its index, key and label. Returns that lookup's item map, or null when the tag has
 * no field.
 */
fun setupRadioGroup(
    context: Context,
    leaveConfig: Config,
    lookupMaps: List<LookupMap>,
    radioGroupTitle: TextView,
    taggedRadioGroup: RadioGroup,
    callback: (integer: Int, rb: RadioButton, key: String, item: String) -> Unit
): Map<String, String>? {
    var mipmap: Map<String, String>? = null
    val tag = taggedRadioGroup.tag as String

    leaveConfig.uiMap?.get(tag)?.let { field ->
        radioGroupTitle.visibility = leaveConfig.setViewVisibility(tag, taggedRadioGroup)
        radioGroupTitle.text = field.name

        val lookupKey = field.lookupKey
        lookupMaps.firstOrNull { it.code.equals(lookupKey, ignoreCase = true) }?.let {
            mipmap = it.item
            it.item.entries.forEachIndexed { index, (key, value) ->
                val rb = RadioButton(context)
                // The first button keeps default params; each later one gets a 10dp start margin
                // to space it from the previous button.
                if (index != 0) {
                    val params = RadioGroup.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(DimensionUtils.dpToPx(context, 10f), 0, 0, 0)
                    rb.layoutParams = params
                }
                taggedRadioGroup.addView(rb)
                rb.text = value

                // The callback runs after the button is added and labelled, so it can check it or
                // store its key.
                callback(index, rb, key, value)
            }
            return mipmap
        }

        // Reached when no lookup code matches, so mipmap is still null and no buttons were added.
        return mipmap
    }

    return null
}
