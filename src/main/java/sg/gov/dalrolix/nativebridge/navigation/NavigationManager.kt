/*
 * A React Native native module that opens Android activities by a JavaScript screen name. At
 * construction it reads screen_map.json from the app assets into screenMap, which maps each
 * "jsScreen" to an activity class name. Each navigate method looks up that name, loads the class
 * by reflection, registers an activity event listener and starts the activity for a result, but
 * only if the intent resolves. navigate, navigateWithExtras and navigateWithPersona use request
 * code 145 and a NavigationResultListener keyed by the screen name. navigateForResult uses the
 * caller's request code and hands its promise to a PickerResultListener.
 */
package sg.gov.dalrolix.nativebridge.navigation

import android.content.Intent

import androidx.core.os.bundleOf

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

import org.json.JSONObject

class NavigationManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Filled once in init; if two entries share a jsScreen, the later one overwrites the earlier,
     * since HashMap keeps one value per key.
     */
    var screenMap = HashMap<String, String>()

    init {
        // The whole asset is read as text, and use closes the reader afterwards, even if reading
        // throws.
        val screenMapString = reactContext.assets?.open("screen_map.json")?.bufferedReader().use { it?.readText() }
        // The JSON must be an object with a "screenMap" array; otherwise org.json throws
        // JSONException and the module cannot be constructed.
        val screenMapArr = JSONObject(screenMapString).getJSONArray("screenMap")

        for (idx in 0 until screenMapArr.length()) {
            // For example, {"jsScreen":"Home","activity":"a.b.HomeActivity"} stores
            // screenMap["Home"] = "a.b.HomeActivity".
            screenMap[screenMapArr.getJSONObject(idx).getString("jsScreen")] = screenMapArr.getJSONObject(idx).getString("activity")
        }
    }

    /**
     * JavaScript reaches this module under this name through NativeModules.
     */
    override fun getName(): String {
        return "NavigationManager"
    }

    @ReactMethod
    @Throws(ClassNotFoundException::class)
    fun navigate(screenName: String) {
        val activityClassName = screenMap[screenName]
        // An unmapped screen returns silently; a mapped name with no such class makes
        // Class.forName throw ClassNotFoundException, as declared above.
        val activityClass = activityClassName?.let { Class.forName(it) } ?: return
        val intent = Intent(reactApplicationContext, activityClass)
        reactApplicationContext.addActivityEventListener(
            NavigationResultListener(reactApplicationContext, screenName)
        )
        // resolveActivity returns null when no activity matches the intent, and then nothing is
        // started.
        intent.resolveActivity(reactApplicationContext.packageManager)
            ?.also {
                // This assignment replaces any flags already on the intent; CLEAR_TOP finishes
                // activities above an existing instance of the target in the task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                reactApplicationContext.startActivityForResult(
                    intent,
                    145,
                    null
                )
            }
    }

    @ReactMethod
    @Throws(ClassNotFoundException::class)
    fun navigateForResult(screenName: String, requestCode: Int, promise: Promise) {
        val activityClassName = screenMap[screenName]
        val activityClass = activityClassName?.let { Class.forName(it) }
            ?: return promise.reject("E_UNKNOWN_SCREEN", "No activity for screen $screenName")
        val intent = Intent(reactApplicationContext, activityClass)
        reactApplicationContext.addActivityEventListener(
            PickerResultListener(promise)
        )
        intent.resolveActivity(reactApplicationContext.packageManager)
            ?.also {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                reactApplicationContext.startActivityForResult(
                    intent,
                    requestCode,
                    null
                )
            }
    }

    @ReactMethod
    @Throws(ClassNotFoundException::class)
    fun navigateWithExtras(screenName: String, extras: ReadableMap?) {
        val activityClassName = screenMap[screenName]
        val activityClass = activityClassName?.let { Class.forName(it) } ?: return
        val intent = Intent(reactApplicationContext, activityClass)
        reactApplicationContext.addActivityEventListener(
            NavigationResultListener(reactApplicationContext, screenName)
        )

        intent.resolveActivity(reactApplicationContext.packageManager)
            ?.also {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                if (extras != null) {
                    // toHashMap turns the JS map into Kotlin values, with JS numbers arriving as
                    // Double, and bundleOf takes the key/value pairs; for example {"id": 3}
                    // becomes the extra "id" = 3.0.
                    extras.toHashMap()?.toList()?.toTypedArray()?.let {
                        intent.putExtras(bundleOf(*it))
                    }
                }

                reactApplicationContext.startActivityForResult(
                    intent,
                    145,
                    null
                )
            }
    }

    @ReactMethod
    @Throws(ClassNotFoundException::class)
    fun navigateWithPersona(screenName: String, faId: String, numOfPersona: Int, roleName: String, personaJson: String, extras: ReadableMap?) {
        val activityClassName = screenMap[screenName]
        val activityClass = activityClassName?.let { Class.forName(it) } ?: return
        val intent = Intent(reactApplicationContext, activityClass)
        reactApplicationContext.addActivityEventListener(
            NavigationResultListener(reactApplicationContext, screenName)
        )

        intent.resolveActivity(reactApplicationContext.packageManager)
            ?.also {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // These fixed extras are set before the caller's extras are merged, so an extras
                // key such as "moduleId" overwrites the value put here.
                intent.putExtra("moduleId", faId)
                intent.putExtra("screenName", screenName)
                intent.putExtra("numOfPersona", numOfPersona)
                intent.putExtra("role_name", roleName)
                intent.putExtra("persona", personaJson)

                if (extras != null) {
                    extras.toHashMap()?.toList()?.toTypedArray()?.let {
                        intent.putExtras(bundleOf(*it))
                    }
                }

                reactApplicationContext.startActivityForResult(
                    intent,
                    145,
                    null
                )
            }
    }
}
