/*
 * Keeps a lazily created singleton that registers a NetworkChangeReceiver for connectivity
 * broadcasts and holds the listener that the receiver calls back. start and stop set or clear the
 * listener and register or unregister, but both do nothing until App reports that it is
 * initialised. isNetworkAvailable separately polls the current state through the app context.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import sg.gov.dalrolix.onemobileapp.App;

public class NetworkMonitor {

    private static NetworkMonitor instance = null;
    public static NetworkMonitor getInstance() {
        // The instance is created on the first call and reused afterwards.
        return instance != null ? instance : (instance = new NetworkMonitor());
    }

    private NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    /**
     * Only true between a register call and the next unregister, and it gates unregistering.
     */
    private boolean registered = false;

    public interface NetworkListener {
        void onNetworkStateChanged(boolean connected, boolean wifi, boolean mobile);
    }

    public NetworkMonitor.NetworkListener listener;

    private NetworkMonitor() {


    }

    public static boolean isNetworkAvailable () {
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return false;
        boolean connected = false;
        // From API 23, the method asks whether the active network has the INTERNET capability, and
        // null capabilities (no active network) mean false. Older versions use
        // NetworkInfo.isConnected instead.
        if (Build.VERSION.SDK_INT >= 23) {
            Network net = connectivity.getActiveNetwork();
            NetworkCapabilities nc = connectivity.getNetworkCapabilities(net);
            if (nc != null)
                connected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected() ? true : false;
        }
        return connected;
    }

    public void start (NetworkMonitor.NetworkListener listener, Context context) {
        if(!App.isInitialised()) return;
        this.listener = listener;
        register(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public void register(NetworkMonitor.NetworkListener listener, Context context) {
        this.listener = listener;
        register(context);
    }

    public void register (Context context) {

        IntentFilter inf = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call builds and registers a fresh receiver, and the field keeps only the newest
        // one.
        receiver = new NetworkChangeReceiver();
        context.registerReceiver(receiver, inf);
        registered = true;

    }

    public void stop (Context context) {
        if(!App.isInitialised()) return;
        // The listener is cleared before unregistering, so later callbacks have no listener to
        // reach.
        this.listener = null;
        unregister(context);
    }

    public void unregister (Context context) {
        // Calls while unregistered do nothing. When registered, the context must be one on which
        // register was called, since Android rejects unregistering a receiver it does not know.
        if (registered) {
            context.unregisterReceiver(receiver);
            receiver = null;
            registered = false;
        }
    }


}
