/*
 * Writes an exception to logcat at error level, with errorMsg as tag.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.util.Log;

class ErrorLogger {
    void logError(String errorMsg, String additionalMsg, Exception error) {
        Log.e(errorMsg, additionalMsg, error);
    }
}
