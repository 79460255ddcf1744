/*
 * Two checks of TimesheetViewModel. The first signs in against the stub server, submits a new
 * duration entry through submitSingle, waits for the submit LiveData to hold a result, then reads
 * the stub's timesheet list over HTTP with the session token to see the stored hours and status.
 * The second needs no server: it puts a shown entry in the model's list, passes an edited copy to
 * updateEntry and checks the shown instance afterwards.
 */
package sg.gov.dalrolix.onemobileapp.timesheet;

import static org.junit.Assert.assertEquals;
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

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.onemobileapp.data.search.Trip;
import sg.gov.dalrolix.stubserver.StubServer;
import sg.gov.dalrolix.testing.AppStart;

/**
 * The view model sends what the form collected (an entry by duration goes out with its hours) and
 * keeps what it shows in step with a saved edit.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesheetViewModelTest {

    @Test
    public void durationEntryIsSubmittedWithItsHours() throws Exception {
        // The device is marked online before sign-in and submit, so the view model sees a
        // connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        AppStart start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("timesheet");
        // The finally block closes the server and resets the current system even when an assertion
        // fails.
        try {
            TimesheetViewModel viewModel = new TimesheetViewModel(RuntimeEnvironment.getApplication());
            // As the form builds a new entry by duration (mode 100): the hours typed are kept in destinationName.
            Trip entry = new Trip(1, "", "", "", 100, 1, null, null, Calendar.getInstance(), "A200", "Training",
                    "", "", "", "new_entry", "0810", "2000", "EA", "PCS", true, false, "", "");
            // The hours go in as the string 2.5, which must reach the server unchanged.
            entry.setDestinationName("2.5");
            viewModel.submitSingle(null, entry, false);
            // Up to 500 idle rounds until the submit result arrives; if it never does, the value
            // stays null and the next line fails.
            for (int i = 0; i < 500 && viewModel.getSubmitClaimLiveData().getValue() == null; i++) {
                AppStart.idle();
            }
            assertEquals("OK", viewModel.getSubmitClaimLiveData().getValue().status);

            // The stub's list is read directly with the same token the app holds, bypassing the
            // view model.
            Request list = new Request.Builder().url(start.server.url() + "hrps/api/v2/timesheet/list")
                    .header(StubServer.TOKEN_HEADER, JWTAuthManager.getInstance().getToken()).build();
            try (Response response = new OkHttpClient().newCall(list).execute()) {
                String body = response.body().string();
                // Both fields are matched as exact JSON text, so the hours must be stored as the
                // string "2.5", not reformatted.
                assertTrue(body, body.contains("\"CATSHOURS\":\"2.5\"") && body.contains("\"STATUS\":\"20\""));
            }
            // Releases what the view model holds once the test is done with it.
            viewModel.onCleared();
        } finally {
            start.server.close();
            sg.gov.dalrolix.core.RouteManager.getInstance().setCurrentSystem("");
        }
    }

    @Test
    public void resubmittedEntryKeepsItsReleaseAndEditCodes() {
        // No sign-in or server here; updateEntry works only on the model's in-memory list.
        TimesheetViewModel viewModel = new TimesheetViewModel(RuntimeEnvironment.getApplication());
        // As the calendar builds a shown entry: origin/destination codes hold AllowRelease and AllowEdit.
        Trip shown = new Trip(2, "Training", "", "Course", 101, 1, Calendar.getInstance(), Calendar.getInstance(),
                Calendar.getInstance(), "A200", "Training", "X", "", "1002", "40", "0810", "2000", "EA", "PCS", false, false, "", "");
        // The entry is put into the public list directly, as the calendar would after loading.
        viewModel.entries.add(shown);
        // The edited copy has the same id with a new remark and a different status code, 20
        // instead of 40.
        Trip edited = new Trip(2, "Training", "", "Course on safety", 101, 1, shown.getStartDate(), shown.getEndDate(),
                shown.getSubmitDate(), "A200", "Training", "X", "", "1002", "20", "0810", "2000", "EA", "PCS", false, false, "", "");
        viewModel.updateEntry(edited);
        // The assertions read the shown instance itself, so updateEntry must change that object in
        // place; its origin code X and empty destination code stay as they were.
        assertEquals("Course on safety", shown.getRemarks());
        assertEquals("X", shown.getOriginCode());
        assertEquals("", shown.getDestinationCode());
        viewModel.onCleared();
    }
}
