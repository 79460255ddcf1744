/*
 * Handles connectivity broadcasts: it works out whether a network is up and whether it is Wi-Fi or
 * mobile, stores the three results in public fields, and passes them to the listener held by the
 * NetworkMonitor singleton.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private String tag = NetworkChangeReceiver.class.getSimpleName();

    public boolean isConnected = false;
    public boolean isWifi = false;
    public boolean isMobile = false;

    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Log.d(tag, "[onReceive] ");
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            // Connecting counts as connected here, but the Wi-Fi and mobile flags need a full
            // connection, so isConnected can be true while both type flags are false.
            isConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                isWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
                isMobile = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            } else {
                isWifi = false;
                isMobile = false;
            }

            // getInstance creates the monitor if it does not exist yet. Any exception in this
            // block, including one from the listener, is logged and not rethrown.
            if(NetworkMonitor.getInstance() != null)
                NetworkMonitor.getInstance().listener.onNetworkStateChanged(isConnected, isWifi, isMobile);

        } catch (Exception e) {
            Log.e(tag,"failed network receiver",e);
        }

    }
}
