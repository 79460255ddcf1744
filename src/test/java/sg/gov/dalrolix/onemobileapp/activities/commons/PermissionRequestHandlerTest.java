package sg.gov.dalrolix.onemobileapp.activities.commons;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location request clock in/out makes: one permission asked, and its grant alone starts the location updates. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestHandlerTest {

    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    private static final class Recorder extends PermissionRequestHandler {
        String outcome = "";

        Recorder(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void onAllPermissionsGranted() {
            outcome += "granted;";
        }

        @Override
        public void onPermissionsResult(boolean requesting, String[] permissions) {
            outcome += "missing " + permissions.length + ";";
        }
    }

    @Test
    public void grantingTheLocationPermissionStartsUpdatesAndRefusingReportsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Recorder recorder = new Recorder(activity);
        recorder.handleRequestPermissionsResult(100, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", recorder.outcome);

        recorder.outcome = "";
        recorder.handleRequestPermissionsResult(100, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("missing 1;", recorder.outcome);
    }
}
