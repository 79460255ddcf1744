/*
 * Robolectric tests of NavigationManager after signing in through AppStart, with the React bridge
 * classes instrumented and shadowed by ShadowArguments. Each test asks for a screen by name, reads
 * the started intent from the host activity's shadow, then feeds onActivityResult to the React
 * context. It checks what went back to JS: an event in jsEvents or the settlement of a
 * PromiseImpl. tearDown closes the AppStart server.
 */
package sg.gov.dalrolix.nativebridge.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;

/** JS opens native screens by name; extras reach them and their results go back to JS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class NavigationManagerTest {
    /**
     * Assigned by each test, because tearDown closes its server.
     */
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    @Test
    public void extrasAndPersonaReachTheScreenAndItsResultGoesBackToJs() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        NavigationManager navigation = new NavigationManager(start.reactContext);

        navigation.navigate("selectpersona");
        // getNextStartedActivityForResult removes the intent it returns, so the next call sees the
        // next screen started.
        Intent plain = shadowOf(start.host).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonaActivity.class.getName(), plain.getComponent().getClassName());

        // Map entries become string extras on the started intent.
        navigation.navigateWithExtras("selectpersona", JavaOnlyMap.of("moduleName", "Leave"));
        assertEquals("Leave", shadowOf(start.host).getNextStartedActivityForResult().intent.getStringExtra("moduleName"));

        ReadableMap extras = JavaOnlyMap.of("deep_link_module", "history");
        // The persona fields and the extra map all land on the one intent.
        Intent intent = start.navigateWithPersona("selectpersona", "leave", 2, "Officer", "{\"rfp01\":\"1\"}", extras);
        assertEquals("leave", intent.getStringExtra("moduleId"));
        assertEquals(2, intent.getIntExtra("numOfPersona", 0));
        assertEquals("Officer", intent.getStringExtra("role_name"));
        assertEquals("history", intent.getStringExtra("deep_link_module"));

        // Request code 145 with no data intent. The first JS event carries result "success".
        start.reactContext.onActivityResult(start.host, 145, Activity.RESULT_OK, null);
        Object[] event = start.jsEvents.get(0);
        assertEquals("EVENT_ACTIVITY_RESULT", event[0]);
        assertEquals("success", ((ReadableMap) event[1]).getString("result"));
    }

    @Test
    public void resultPromiseSettlesWithTheScreensResult() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        List<Object> settled = new ArrayList<>();
        new NavigationManager(start.reactContext).navigateForResult("selectpersona", 175,
                new PromiseImpl(args -> settled.add(args[0]), args -> settled.add("rejected")));

        // The result is fed in before the started activity is checked, and the shadow's queue
        // still holds that activity.
        start.reactContext.onActivityResult(start.host, 175, Activity.RESULT_OK, null);

        assertEquals(175, shadowOf(start.host).getNextStartedActivityForResult().requestCode);
        assertEquals("success", ((ReadableMap) settled.get(0)).getString("result"));
        // The request code goes back to JS as the string "175".
        assertEquals("175", ((ReadableMap) settled.get(0)).getString("requestCode"));
    }

    @Test
    public void unknownScreenOpensNothingAndRejectsTheResultPromise() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        NavigationManager navigation = new NavigationManager(start.reactContext);
        List<Object> settled = new ArrayList<>();

        // Neither call finds a screen for this name, so nothing is started.
        navigation.navigate("nosuchscreen");
        navigation.navigateForResult("nosuchscreen", 175,
                new PromiseImpl(args -> settled.add("resolved"), null) {
                    @Override // PromiseImpl's own reject builds a native map, which needs the JNI bridge
                    public void reject(String code, String message, Throwable e, WritableMap userInfo) {
                        settled.add("rejected");
                    }
                });

        assertNull(shadowOf(start.host).getNextStartedActivityForResult());
        // Only the reject path ran, exactly once. The promise was never resolved.
        assertEquals(Arrays.asList("rejected"), settled);
    }
}
