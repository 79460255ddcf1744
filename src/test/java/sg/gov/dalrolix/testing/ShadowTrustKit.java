package sg.gov.dalrolix.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.datatheorem.android.trustkit.TrustKit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * TrustKit is set up once per process on a device; Robolectric creates the App again for every test in one
 * process, so later set-ups keep the process's one instance (registered in robolectric.properties).
 */
@Implements(TrustKit.class)
public class ShadowTrustKit {
    @Implementation
    protected static TrustKit initializeWithNetworkSecurityConfiguration(Context context) {
        TrustKit existing = ReflectionHelpers.getStaticField(TrustKit.class, "trustKitInstance");
        return existing != null ? existing : reflector(TrustKitReflector.class).initializeWithNetworkSecurityConfiguration(context);
    }

    @ForType(TrustKit.class)
    interface TrustKitReflector {
        @Static
        @Direct
        TrustKit initializeWithNetworkSecurityConfiguration(Context context);
    }
}
