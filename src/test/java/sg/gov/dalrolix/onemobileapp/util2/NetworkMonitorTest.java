/*
 * Checks that NetworkMonitor.isNetworkAvailable follows the internet capability of the active
 * network, set through the ConnectivityManager shadow.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** NetworkMonitor answers from the active network's internet capability. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void connectedOnlyWhenActiveNetworkHasInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities withInternet = ShadowNetworkCapabilities.newInstance();
        // Only the internet capability is added, which is enough for the monitor to report a
        // network.
        shadowOf(withInternet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), withInternet);
        assertTrue(NetworkMonitor.isNetworkAvailable());

        // An empty capability set on the same active network, without internet, must turn the
        // answer to false.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertFalse(NetworkMonitor.isNetworkAvailable());
    }
}
