/*
 * Broadcast receiver for TrustKit pinning-failure reports: it reads the report from the "Report"
 * extra and logs a fixed message under the trustkit-report tag.
 */
package sg.gov.dalrolix.onemobileapp.pinning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.datatheorem.android.trustkit.reporting.PinningFailureReport;

public final class PinningReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final PinningFailureReport report = (PinningFailureReport)intent.getSerializableExtra("Report");
        Log.i("trustkit-report", "Logging Pinning report.");
    }
}
