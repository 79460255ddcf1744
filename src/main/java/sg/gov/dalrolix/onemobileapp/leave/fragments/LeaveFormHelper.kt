@file:JvmName("LeaveFormHelper")
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.leave.spinner.LookupSpinnerAdapter
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils
import sg.gov.dalrolix.onemobileapp.views.Spliner

/** Validate a lookup-driven spinner. Clears error when an item is selected, otherwise sets it. */
internal fun validateSpinner(adapter: LookupSpinnerAdapter?, spl: Spliner, error: String): Boolean {
    // A null adapter counts as nothing selected, so the spinner fails.
    val valid = adapter?.getSelectedItem() != null
    spl.setError(if (valid) null else error)
    return valid
}

/** Returns [checkFun] result if [v] is currently required, otherwise returns true (passes). */
internal inline fun LeaveConfig.checkMandatory(v: View, checkFun: () -> Boolean): Boolean {
    // When the view is not currently required, checkFun never runs, so its error or warning UI is
    // not updated and the check passes.
    return if (isViewMandatory(v, getConfigField(v))) checkFun() else true
}

/** Show/hide a checkbox warning. Returns the checked state. */
internal fun validateCheckBox(checkBox: CheckBox, tWarning: TextView): Boolean {
    val checked = checkBox.isChecked
    tWarning.isVisible = !checked
    tWarning.text = if (checked) "" else checkBox.context.getString(R.string.field_required)
    return checked
}

internal fun LeaveConfig.validateMandatoryCheckBox(checkBox: CheckBox, tWarning: TextView): Boolean =
    checkMandatory(checkBox) { validateCheckBox(checkBox, tWarning) }

/** Validate a radio group when it is currently required: at least one child must be checked. Updates tTitle/tWarning colour & visibility. Returns true if valid. */
internal fun validateRadioGroup(context: Context, leaveConfig: LeaveConfig, rg: RadioGroup, tTitle: TextView, tWarning: TextView): Boolean =
    leaveConfig.checkMandatory(rg) {
        var result = false
        // Only RadioButton children count. A group with no buttons checked, or no children at all,
        // fails when required.
        for (i in 0 until rg.childCount) {
            val rb = rg.getChildAt(i)
            if (rb is RadioButton && rb.isChecked) {
                result = true
                break
            }
        }

        if (!result) {
            tTitle.setTextColor(ContextCompat.getColor(context, R.color.red_error))
            tWarning.text = context.getString(R.string.field_required)
            tWarning.visibility = View.VISIBLE
            // This final expression is the lambda's result and is passed back through
            // checkMandatory.
            false
        } else {
            tTitle.setTextColor(ContextCompat.getColor(context, R.color.grey_light_1))
            tWarning.visibility = View.GONE
            true
        }
    }

/** Checks a lookup-driven spinner if it is currently required; otherwise passes. Sets error text when invalid. */
internal fun LeaveConfig.validateMandatorySpinner(
    spliner: Spliner,
    adapter: LookupSpinnerAdapter?
): Boolean = checkMandatory(spliner) {
    validateSpinner(adapter, spliner, spliner.context.getString(R.string.field_required))
}

/** If [map] has a saved code for [sp]'s tag, finds the matching adapter index by code and selects it. */
internal fun selectSpinnerItem(map: Map<String, Any?>?, sp: Spliner, adapter: LookupSpinnerAdapter?) {
    // A missing key or a null saved value returns without touching the spinner.
    val code = map?.get(sp.tag) ?: return
    adapter ?: return
    // The return inside this inline forEach exits selectSpinnerItem, so only the first item whose
    // code matches (ignoring case) is selected. The saved value is cast to String, so a non-string
    // value in the map throws. If nothing matches, the current selection is left unchanged.
    adapter.getItems().forEach { (index, item) ->
        if (item.code.equals(code as String, ignoreCase = true)) {
            sp.spinner.setSelection(index)
            return
        }
    }
}

/** Clears the error when [valid], otherwise sets the standard required-field message. */
internal fun setInputError(valid: Boolean, til: TextInputLayout) {
    til.error = if (valid) null else til.context.getString(R.string.field_required)
}

/** Validate a plain text field (only when it is currently required). */
internal fun LeaveConfig.validateTextInput(til: TextInputLayout, te: TextInputEditText): Boolean = validateMandatoryInput(til) {
    (te.text?.length ?: 0) > 0
}

/**
 * Generic mandatory check for a [TextInputLayout]: when it is currently required, runs [checkFun] and
 * sets the error message when invalid, clears the error when valid.
 */
internal fun LeaveConfig.validateMandatoryInput(til: TextInputLayout, checkFun: () -> Boolean): Boolean = checkMandatory(til) {
    checkFun().also { valid -> setInputError(valid, til) }
}

/**
 * A tag that is not a String throws here.
 */
internal fun applyTaggedValue(taggedView: View, map: Map<String, Any?>?, valueSetter: (Any) -> Unit): Unit = applyValue(taggedView.tag as String, map, valueSetter)

internal fun applyValue(tag: String, map: Map<String, Any?>?, valueSetter: (Any) -> Unit) {
    val value = map?.get(tag)
    // Absent keys and null values are skipped, so valueSetter only ever receives non-null values
    // and the view keeps its current state.
    if (value != null) {
        valueSetter(value)
    }
}

internal fun populateRadioGroup(
    context: Context,
    leaveConfig: LeaveConfig,
    lookupMaps: List<LookupMap>,
    radioGroupTitle: TextView,
    taggedRadioGroup: RadioGroup,
    callback: (index: Int, radioButton: RadioButton, key: String, value: String) -> Unit,
): Map<String, String>? {
    val fieldType = taggedRadioGroup.tag as String
    val field = leaveConfig.fieldUiMap[fieldType]

    field ?: return null

    radioGroupTitle.visibility = leaveConfig.setViewVisibility(fieldType, taggedRadioGroup)
    radioGroupTitle.text = field.name

    val lookupName = field.lookupKey
    // Lookup codes match ignoring case. If the lookup is missing, the title has already been set
    // but no buttons are added.
    val lookupMap = lookupMaps.find { it.code.equals(lookupName, ignoreCase = true) } ?: return null

    // onEachIndexed returns the lookup map itself, so the caller gets the same entries the buttons
    // were built from. Buttons are appended, and existing children are not removed here.
    return lookupMap.item.onEachIndexed { index, entry ->
        val radioButton = RadioButton(context)
        // Every button after the first gets a 10dp left margin. The first keeps the default params
        // so the row starts flush.
        if (index != 0) {
            radioButton.layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(DimensionUtils.dpToPx(context, 10f), 0, 0, 0) }
        }
        taggedRadioGroup.addView(radioButton)
        radioButton.text = entry.value
        callback.invoke(index, radioButton, entry.key, entry.value)
    }
}

/** Builds [CodeNameItem] options from a lookup map and configures the spliner [v]. Returns null when either the field or lookup data is missing. */
internal fun buildSpinnerOptions(
    leaveConfig: LeaveConfig,
    lookupMaps: List<LookupMap>?,
    v: Spliner,
): List<CodeNameItem>? {
    val fieldType = v.tag as String
    // Visibility is applied before the field lookup, so the spinner's visibility is set even when
    // null is returned.
    val visibility = leaveConfig.setViewVisibility(fieldType, v)
    v.visibility = visibility

    val field = leaveConfig.fieldUiMap[fieldType] ?: return null
    v.setTitle(field.name)

    val lookupName = field.lookupKey
    val lookupMap = lookupMaps?.find { it.code.equals(lookupName, ignoreCase = true) } ?: return null

    return lookupMap.item.map { CodeNameItem(it.key, it.value) }
}

/** Applies the configurable hint + maxLength filter to a plain text field tagged with its config key. Returns the resolved [LeaveConfig.Field] (null if absent). */
internal fun bindTextInput(leaveConfig: LeaveConfig, til: TextInputLayout, te: TextInputEditText): LeaveConfig.Field? = bindTextInputField(leaveConfig, til, te, hidden = false, maxLength = true, clickListener = null)

/** Same as [bindTextInput] but also wires a click listener. */
internal fun bindTextInputWithClick(leaveConfig: LeaveConfig, til: TextInputLayout, te: TextInputEditText, onClickListener: View.OnClickListener): LeaveConfig.Field? = bindTextInputField(leaveConfig, til, te, hidden = false, maxLength = true, clickListener = onClickListener)

/**
 * Same as [bindTextInput] but lets [hidden] force the field to be hidden.
 */
internal fun bindTextInputWithOptions(leaveConfig: LeaveConfig, til: TextInputLayout, te: TextInputEditText, hidden: Boolean): LeaveConfig.Field? = bindTextInputField(leaveConfig, til, te, hidden, maxLength = true, clickListener = null)

/**
 * Binds the configurable visibility/hint (and optionally max length) for a text based input pair tagged
 * with its config key. The [hidden] flag can force the pair to be invisible.
 */
internal fun bindTextInputField(
    leaveConfig: LeaveConfig,
    til: TextInputLayout,
    te: TextInputEditText,
    hidden: Boolean,
    maxLength: Boolean,
    clickListener: View.OnClickListener?,
): LeaveConfig.Field? {
    val fieldType = til.tag as String
    // The returned visibility is not used. The pair's visibility comes from isShown and hidden
    // below.
    leaveConfig.setViewVisibility(fieldType, til)
    val field = leaveConfig.fieldUiMap[fieldType]
    val visible = !hidden && field?.isShown == true

    val visibility = if (visible) {
        // This is non-null here because visible requires field?.isShown == true.
        til.hint = field!!.name
        if (maxLength && field.maxLength > 0) {
            // This replaces any filters already on the field. A maxLength of zero or less leaves
            // the existing filters in place.
            te.filters = arrayOf(InputFilter.LengthFilter(field.maxLength))
        }
        // The listener is set only when visible. A null listener clears any previous one.
        te.setOnClickListener(clickListener)
        View.VISIBLE
    } else {
        View.GONE
    }
    til.visibility = visibility
    te.visibility = visibility
    return field
}

/**
 * Binds the configurable label+value pair used by the read-only summary cards: hides the row when the
 * field is not 'Shown' and maps the field name to the label. Optionally applies the field max length.
 */
internal fun bindLabelledField(leaveConfig: LeaveConfig, tLabel: TextView, t: TextView, applyMaxLength: Boolean = false) {
    val fieldType = tLabel.tag as String
    leaveConfig.setViewVisibility(fieldType, tLabel)
    val field = leaveConfig.fieldUiMap[fieldType]
    if (field?.isShown == true) {
        if (applyMaxLength && field.maxLength > 0) {
            t.setFilters(arrayOf(InputFilter.LengthFilter(field.maxLength)))
        }
        tLabel.text = field.name
        tLabel.visibility = View.VISIBLE
        t.visibility = View.VISIBLE
    } else {
        tLabel.visibility = View.GONE
        t.visibility = View.GONE
    }
}

/** Applies the configured hint and max length to a text field tagged with its config key. */
internal fun setupTextInput(leaveConfig: LeaveConfig, til: TextInputLayout, te: TextInputEditText): LeaveConfig.Field? = bindTextInput(leaveConfig, til, te)

/** Makes the configured field of [til] required or not; a field no longer required loses its error. */
internal fun setMandatory(leaveConfig: LeaveConfig, til: TextInputLayout, te: TextInputEditText, mandatory: Boolean) {
    leaveConfig.fieldUiMap[til.tag as String]?.setMandatory(mandatory)
    if (!mandatory) {
        til.error = null
    }
}
