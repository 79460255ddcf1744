/*
 * Runs the temperature declaration screen under Robolectric after a stubbed sign-in and checks two
 * outcomes for two users. A user whose access list includes the module gets the portal loaded in
 * the web view with a session cookie, a working FAQ icon and a mail draft for reported errors. A
 * user without it gets no page, the error panel and a dialog whose button closes the screen. Both
 * tests go through open(), which marks the device online, builds the activity from the navigation
 * intent and pumps the app until a page or a dialog appears.
 */
package sg.gov.dalrolix.onemobileapp.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowDialog;

import sg.gov.dalrolix.onemobileapp.temperature.activities.TemperatureActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

@RunWith(RobolectricTestRunner.class)
public class TemperatureActivityTest {

    /**
     * Set by open(); close() destroys it after every test, so each test must call open() first or
     * close() fails on null.
     */
    private ActivityController<TemperatureActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private TemperatureActivity open(String user) throws Exception {
        // The user name is the only input that differs between the tests, and it alone decides
        // whether the portal opens or is refused.
        AppStart start = AppStart.signIn(user, "pw").handOver("temperature");
        // The active network gets the internet capability before the activity is built, so the
        // activity already sees the device as online when it starts.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Intent intent = start.navigateWithPersona("temperature", "", 1, "", "", null);
        // setup() drives the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(TemperatureActivity.class, intent).setup();
        TemperatureActivity activity = controller.get();
        // Up to 200 idle rounds, stopping as soon as the web view has loaded a URL, a dialog is
        // showing, or the web view is missing; the tests' assertions then tell which of these
        // ended the loop.
        for (int i = 0; i < 200 && activity.findViewById(R.id.wvWebPage) != null
                && shadowOf((WebView) activity.findViewById(R.id.wvWebPage)).getLastLoadedUrl() == null
                && ShadowDialog.getLatestDialog() == null; i++) {
            AppStart.idle();
        }
        return activity;
    }

    @Test
    public void portalOpensWithTheSessionCookieFaqAndProblemReport() throws Exception {
        TemperatureActivity activity = open("officer@example.gov");
        WebView web = activity.findViewById(R.id.wvWebPage);
        assertEquals("https://temperature.portal.example/", shadowOf(web).getLastLoadedUrl());
        // Runs queued work once more after the load, so the cookie is read only after anything
        // still pending has had its turn.
        AppStart.idle();
        String cookie = CookieManager.getInstance().getCookie("https://temperature.portal.example/");
        // The cookie string is the failure message, so a miss shows what was actually stored.
        assertTrue(cookie, cookie.contains("session_token="));

        activity.findViewById(R.id.ivFaq).performClick();
        assertEquals(Uri.parse("https://help.workspace.example/central-services/temperature-declaration"),
                shadowOf(activity).getNextStartedActivity().getData());

        // The client is called directly with a report URL instead of loading it, which tests the
        // interception without a real page.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Null means the request is not answered locally; the expected effect is the mail activity
        // the client starts.
        assertNull(client.shouldInterceptRequest(web,
                request("https://temperature.portal.example/reportError?errorId=E42")));
        // getNextStartedActivity removes the intent it returns, so having already taken the FAQ
        // intent above, this one is the mail; the error ID E42 comes from the URL's errorId query
        // parameter.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Error ID: E42"));
    }

    @Test
    public void withoutTheModuleInTheAclThePortalIsRefused() throws Exception {
        TemperatureActivity activity = open("kiosk.only@example.gov");
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wvWebPage)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clError).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_permission), message.getText().toString());
        // Pressing the positive button and idling lets the finish request run before isFinishing()
        // is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal main-frame GET request whose only header is a Referer equal to the URL itself.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() {
                return Collections.singletonMap("Referer", url);
            }
        };
    }
}
