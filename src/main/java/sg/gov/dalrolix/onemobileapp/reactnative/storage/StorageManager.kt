/*
 * Exposes a React Native bridge module that stores and reads journey and registered-visitor
 * records in the database returned by AppSqlCipherDatabase.getAppDatabase. Every bridge method
 * fetches that database again, takes a DAO from it, and either writes entities or copies rows into
 * bridge arrays and maps that are resolved through a Promise. The visitor methods use the four
 * keys in the companion object both to build outgoing maps and to parse incoming ones, so
 * JavaScript must send and expect those same keys.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.storage

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import sg.gov.dalrolix.room.AppSqlCipherDatabase
import sg.gov.dalrolix.room.entity.Journey
import sg.gov.dalrolix.room.entity.RegisteredVisitor

/**
 * The context is force-unwrapped, so constructing the module with null throws before anything else
 * runs.
 */
class StorageManager(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {

    private val TAG = "StorageManager"

    @ReactMethod
    fun addJourney(
        journeyId: String?,
        token: String?,
        activationToken: String?,
        location: String?,
        note: String?,
        journeyStatus: String?
    ) {
        // Arguments are copied into fields whose names differ: journeyId to claimCode, token to
        // claimSysCode, activationToken to destination, location to origin, note to purpose and
        // journeyStatus to type; the coordinates and timestamp are fixed literals whatever the
        // input.
        var demoJourney: Journey = Journey()
        demoJourney.claimCode = journeyId
        demoJourney.claimSysCode = token
        demoJourney.destination = activationToken
        demoJourney.latitudeDest = 1.318871844
        demoJourney.longitudeDest = 103.8947671
        demoJourney.origin = location
        demoJourney.longitudeOri = 103.8835722
        demoJourney.latitudeOri = 1.344537342
        demoJourney.latitudePlace = 0.0
        demoJourney.longitudePlace = 0.0
        demoJourney.purpose = note
        demoJourney.type = journeyStatus
        demoJourney.unixTimeStamp = 1593392444

        // Database and DAO are force-unwrapped, so a null from either throws; there is no Promise,
        // so JavaScript gets no result or error.
        var db = AppSqlCipherDatabase.getAppDatabase(reactApplicationContext)
        var daoJ = db!!.journeyDao()
        daoJ!!.insertJourney(demoJourney as Journey)

    }

    @ReactMethod
    fun getJourney(promise: Promise) {
    Log.e(TAG,"Function called")
        var db = AppSqlCipherDatabase.getAppDatabase(reactApplicationContext)
        Log.e(TAG,"DB called")
        var daoJ = db!!.journeyDao()
        var journeys = daoJ!!.getAll()

        // Each journey becomes a two-element array of destination then origin, so two rows yield
        // [[d1, o1], [d2, o2]] and an empty table resolves an empty array.
        val journeysArray = Arguments.createArray()
        var i=0
        for(journey in journeys){
            Log.e(TAG,"sqlCipher: "+"Inside the loop"+i)
            val journeyArray = Arguments.createArray()
            journeyArray.pushString(journey.destination)
            Log.e(TAG,"getJourney: journey "+i)
            journeyArray.pushString(journey.origin)
            journeysArray.pushArray(journeyArray)
            i ++;
        }
        promise.resolve(journeysArray)
    }

    /**
     * JavaScript finds the module's methods under this name.
     */
    override fun getName(): String {
        return "StorageManager"
    }

    @ReactMethod
    fun getSuggestedVisitors(promise: Promise) {
        val db = AppSqlCipherDatabase.getAppDatabase(reactApplicationContext)
        val daoV = db?.registeredVisitorDao()
        // A null database or DAO and an empty table all leave visitors null, which resolves an
        // empty array rather than rejecting.
        val visitors = daoV?.all?.takeUnless { it.isEmpty() }

        val visitorsArray = Arguments.createArray()
        visitors?.forEach { visitor ->
            visitor?.let {
                val visitorMap = Arguments.createMap()
                visitorMap.putString(VISITOR_NAME_KEY, it.name)
                visitorMap.putInt(VISITOR_DOC_TYPE_KEY, it.documentType)
                visitorMap.putString(VISITOR_DOC_NO_KEY, it.documentNumber)
                visitorMap.putString(VISITOR_PHONE_KEY, it.phone)
                visitorsArray.pushMap(visitorMap)
            }
        }
        promise.resolve(visitorsArray)
    }

    @ReactMethod
    fun storeSuggestedVisitors(visitors: ReadableArray?) {
        val db = AppSqlCipherDatabase.getAppDatabase(reactApplicationContext)
        val daoV = db?.registeredVisitorDao()
        val newVisitors = mutableListOf<RegisteredVisitor>()

        // Each element must be a map; a missing name, documentNo or phone fails its non-null
        // String cast and throws.
        visitors?.toArrayList()?.forEach {
            val visitor = it as HashMap<String, Any?>
            val name = visitor[VISITOR_NAME_KEY] as String
            // Numbers cross the bridge as Double, so 3.0 becomes 3; a missing or non-numeric value
            // becomes -1.
            val documentType = (visitor[VISITOR_DOC_TYPE_KEY] as? Double)?.toInt() ?: -1
            val documentNo = visitor[VISITOR_DOC_NO_KEY] as String
            val phone = visitor[VISITOR_PHONE_KEY] as String

            // Matching uses document number and type only, and only the first match is updated.
            val storedVisitor = daoV?.getAllByDocument(documentNo, documentType)?.takeUnless { it.isEmpty() }

            // If the visitor exists in db, update name and phone in db
            storedVisitor?.get(0)?.let { fetchedVisitor ->
                fetchedVisitor.name = name
                fetchedVisitor.phone = phone
                daoV?.update(fetchedVisitor)
            } ?: run {
                // If the visitor does not exist in db, create a new visitor object
                RegisteredVisitor().apply {
                    this.name = name
                    this.documentType = documentType
                    this.documentNumber = documentNo
                    this.phone = phone
                }.let(newVisitors::add)
            }
        }

        // Insert newly added visitors into db
        newVisitors.takeUnless { it.isEmpty() }?.let { daoV?.insertVisitors(it) }
    }

    companion object {
        private const val VISITOR_NAME_KEY = "name"
        private const val VISITOR_DOC_TYPE_KEY = "documentType"
        private const val VISITOR_DOC_NO_KEY = "documentNo"
        private const val VISITOR_PHONE_KEY = "phone"
    }

    @ReactMethod
    fun clearAllSuggestedVisitors() {
        val db = AppSqlCipherDatabase.getAppDatabase(reactApplicationContext)
        val daoV = db?.registeredVisitorDao()
        // Removes every stored visitor; a null database or DAO does nothing.
        daoV?.deleteAll()
    }
}
