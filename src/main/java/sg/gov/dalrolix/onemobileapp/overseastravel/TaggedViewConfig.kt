/*
 * Holds one screen's form configuration as two ordered maps of fields, one for the main UI views
 * and one for the system views, each keyed by a view tag. Callers first apply visibility from a
 * field's isShown flag, then copy values between views and a request map. The view-based copy and
 * read methods act only on visible views. Every copy or read uses the field's systemMap as the map
 * key, so a hidden or unconfigured view contributes nothing.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel

import android.view.View
import sg.gov.dalrolix.onemobileapp.model.config.Config
import sg.gov.dalrolix.onemobileapp.model.config.Field

class TaggedViewConfig : Config {
    /**
     * Lookups here are exact, so tags must match the stored keys' case; processConfig stores them
     * lowercased.
     */
    private var uiFields: LinkedHashMap<String, Field> = linkedMapOf()
    private var systemFields: LinkedHashMap<String, Field> = linkedMapOf()
    var screenTitle: String? = null
    var screenImage: String? = null
    var screenModule: String? = null

    /* ui */
    override fun getUiMap(): Map<String, Field> = uiFields
    fun getUiFields(): LinkedHashMap<String, Field> = uiFields
    /**
     * An unknown tag and a field not marked shown both yield GONE, so views stay hidden unless the
     * config shows them.
     */
    override fun setViewVisibility(tag: String, taggedView: View): Int {
        val f = uiFields[tag]
        val visibility = if (f?.isShown == true) View.VISIBLE else View.GONE
        taggedView.visibility = visibility
        return visibility
    }

    fun putUiViewValue(taggedView: View, map: MutableMap<String, Any>, valueGetter: () -> Any?) {
        // Meant to run after visibility has been applied; a view left GONE or INVISIBLE is never
        // written to the map.
        if (taggedView.visibility != View.VISIBLE) return
        val tag = taggedView.tag as? String // skip non string tags
        val f = uiFields[tag]

        // The value getter is only invoked when the field has a systemMap key, and a null value
        // leaves any existing entry untouched.
        f?.systemMap?.let{mapField ->
            valueGetter()?.let{ v ->
                map[mapField] = v
            }
        }
    }

    /**
     * Unlike putUiViewValue, takes the tag directly and ignores visibility, so it works without
     * any view, as when a request map is built from stored data.
     */
    fun putUiTagValue(tag: String, map: MutableMap<String, Any>, valueGetter: () -> Any?) {
        val f = uiFields[tag]

        f?.systemMap?.let{mapField ->
            valueGetter()?.let{ v ->
                map[mapField] = v
            }
        }
    }

    fun getUiViewValue(taggedView: View, map: Map<String, Any>?): Any?{
        if (taggedView.visibility != View.VISIBLE) return null
        if (map == null) return null
        val tag = taggedView.tag as? String // skip non string tags
        val f = uiFields[tag]

        // Reads back the entry stored under the field's systemMap key, the reverse of
        // putUiViewValue; null when the tag, the key or the entry is missing.
        return f?.systemMap?.let{map[it]}
    }

    fun onFieldAdded(fieldName: String?) {
    }

    fun onFieldRemoved(fieldName: String?) {
    }

    fun onFieldChanged(fieldName: String?) {
    }

    /* system */
    fun getSystemFields(): LinkedHashMap<String, Field> = systemFields

    /**
     * Same rule as setViewVisibility, applied against the system fields.
     */
    fun applySystemVisibility(tag:String, taggedView: View): Int{
        val f = systemFields[tag]
        val visibility = if (f?.isShown == true) View.VISIBLE else View.GONE
        taggedView.visibility = visibility
        return visibility
    }

    fun putSystemViewValue(taggedView: View, map: MutableMap<String, Any>, valueGetter: () -> Any?) {
        if (taggedView.visibility != View.VISIBLE) return
        val tag = taggedView.tag as? String // skip non string tags
        val f = systemFields[tag]

        f?.systemMap?.let{mapField ->
            valueGetter()?.let{ v ->
                map[mapField] = v
            }
        }
    }

    fun putSystemTagValue(tag: String, map: MutableMap<String, Any>, valueGetter: () -> Any?) {
        val f = systemFields[tag]

        f?.systemMap?.let{mapField ->
            valueGetter()?.let{ v ->
                map[mapField] = v
            }
        }
    }

    fun getSystemViewValue(taggedView: View, map: Map<String, Any>?): Any?{
        if (taggedView.visibility != View.VISIBLE) return null
        if (map == null) return null
        val tag = taggedView.tag as? String // skip non string tags
        val f = systemFields[tag]

        return f?.systemMap?.let{map[it]}
    }

    fun isSystemViewMandatory(taggedView: View): Boolean {
        if (taggedView.visibility != View.VISIBLE) return false
        val tag = taggedView.tag as String
        return systemFields[tag]?.isMandatory ?: false
    }

    /**
     * Hidden views are never mandatory, so a field marked mandatory but not shown does not require
     * input.
     */
    override fun isViewMandatory(taggedView: View): Boolean {
        if (taggedView.visibility != View.VISIBLE) return false
        val tag = taggedView.tag as String
        return uiFields[tag]?.isMandatory ?: false
    }
}
