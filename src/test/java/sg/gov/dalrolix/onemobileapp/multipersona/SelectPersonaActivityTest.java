package sg.gov.dalrolix.onemobileapp.multipersona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.model.response.HRP.ValidatePeerResponse;
import sg.gov.dalrolix.nativebridge.navigation.NavigationManager;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.persona.PersonaViewModel;
import sg.gov.dalrolix.stubserver.StubServer;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/**
 * The role picker, started for a result (request 175) the way the medical, dental, transport and
 * clock-in screens start it, against the stub server's persona routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPersonaActivityTest {

    private static final String MULTI = "multi.role@example.gov";
    private AppStart start;

    /** The device is online (the picker asks NetworkMonitor before each request). */
    @Before
    public void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        start.server.close();
    }

    /** What a module screen does: startActivityForResult(SelectPersonaActivity, 175) with its extras. */
    private SelectPersonaActivity openPicker(String user, String screenName, boolean isSwitch) throws Exception {
        start = AppStart.signIn(user, "secret").handOver(screenName);
        return openPicker(screenName, isSwitch);
    }

    private SelectPersonaActivity openPicker(String screenName, boolean isSwitch) {
        Intent intent = new Intent(start.host, SelectPersonaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("moduleName", "Medical Claims");
        intent.putExtra("isSwitch", isSwitch);
        intent.putExtra("moduleId", screenName);
        intent.putExtra("screenName", screenName);
        start.host.startActivityForResult(intent, 175);
        Intent started = shadowOf(start.host).getNextStartedActivityForResult().intent;
        SelectPersonaActivity picker = Robolectric.buildActivity(SelectPersonaActivity.class, started).setup().get();
        waitFor(() -> picker.isFinishing() || rows(picker).getAdapter().getItemCount() > 0
                || ShadowDialog.getLatestDialog() != null);
        return picker;
    }

    private static RecyclerView rows(Activity picker) {
        return picker.findViewById(R.id.rvPersona);
    }

    /** Taps the row of a role; the picker reports after its 500 ms highlight. */
    private static void tap(SelectPersonaActivity picker, int position) {
        RecyclerView list = rows(picker);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(picker::isFinishing);
    }

    private static String rowName(SelectPersonaActivity picker, int position) {
        return rowText(picker, position, R.id.tv_persona);
    }

    private static String rowText(SelectPersonaActivity picker, int position, int id) {
        RecyclerView list = rows(picker);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppStart.idle();
        }
    }

    /** The rfp01 of the role the server lists as active now. */
    private String serverActiveRole() throws Exception {
        Request request = new Request.Builder().url(start.server.url() + "hrps/api/v2/multipersona?module=medicalclaims")
                .header(StubServer.TOKEN_HEADER, JWTAuthManager.getInstance().getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (JsonElement role : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if ("X".equals(role.getAsJsonObject().get("active").getAsString())) {
                    return role.getAsJsonObject().get("rfp01").getAsString();
                }
            }
            return null;
        }
    }

    @Test
    public void choosingARoleSavesItOnTheServerAndReturnsItsName() throws Exception {
        // The "selectpersona" screen opened from the start for a module, with the module's name as JS gave it.
        start = AppStart.signIn(MULTI, "secret").handOver("medicalclaims");
        SelectPersonaActivity picker = Robolectric.buildActivity(SelectPersonaActivity.class, start.navigateWithPersona(
                "selectpersona", "medicalclaims", 3, "", "", JavaOnlyMap.of("moduleName", "Medical Claims"))).setup().get();
        waitFor(() -> rows(picker).getAdapter().getItemCount() > 0);
        assertEquals(5, rows(picker).getAdapter().getItemCount()); // header, three roles, trailer
        assertTrue(rowText(picker, 0, R.id.tv_desc).endsWith("using Medical Claims with."));

        tap(picker, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Adjunct Lecturer", shadowOf(picker).getResultIntent().getStringExtra("role_name"));
        assertEquals("R-2002", serverActiveRole());
        assertEquals("R-2002", RouteManager.getInstance().getCommonManager().mActivePersona.getRfp01());
    }

    /** The medical screen opened from the start; its toolbar's switch-role action starts the picker (request 175). */
    @Test
    public void switchingFromAnOpenModuleSavesTheNewRoleAndTheModuleShowsIt() throws Exception {
        start = AppStart.signIn(MULTI, "secret").handOver("medicalclaims");
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        String active = "{\"pernr\":\"20000001\",\"stext\":\"Senior Manager\",\"mintx\":\"Ministry A\",\"rfp01\":\"R-2001\",\"active\":\"X\"}";
        SegmentedMedicalClaimActivity medical = Robolectric.buildActivity(SegmentedMedicalClaimActivity.class,
                start.navigateWithPersona("medicalclaims", "FA01", 3, "Senior Manager", active, null)).setup().get();
        AppStart.idle();

        assertEquals(View.VISIBLE, medical.findViewById(R.id.iv_secondary).getVisibility());
        medical.findViewById(R.id.iv_secondary).performClick();
        ShadowActivity.IntentForResult started = shadowOf(medical).getNextStartedActivityForResult();
        assertEquals(175, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isSwitch", false));
        SelectPersonaActivity picker = Robolectric.buildActivity(SelectPersonaActivity.class, started.intent).setup().get();
        waitFor(() -> rows(picker).getAdapter().getItemCount() > 0);
        rows(picker).measure(0, 0);
        rows(picker).layout(0, 0, 1080, 1920);
        assertEquals("Senior Manager", rowName(picker, 1));
        assertTrue(rows(picker).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_role).isSelected());

        tap(picker, 2);
        assertEquals("R-2002", serverActiveRole());
        shadowOf(medical).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.idle();

        TextView banner = ShadowDialog.getLatestDialog().findViewById(R.id.cp_title);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains("Adjunct Lecturer, Ministry B"));
    }

    /** Through the "selectpersona" entry of screen_map.json, as the shell opens it (no module). */
    @Test
    public void aSingleRoleSkipsThePicker() throws Exception {
        start = AppStart.signIn("one.role@example.gov", "secret");
        new NavigationManager(start.reactContext).navigateForResult("selectpersona", 175, new PromiseImpl(null, null));
        SelectPersonaActivity picker = Robolectric.buildActivity(SelectPersonaActivity.class,
                shadowOf(start.host).getNextStartedActivityForResult().intent).setup().get();
        waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Executive Officer", shadowOf(picker).getResultIntent().getStringExtra("role_name"));
    }

    @Test
    public void aRoleThatCannotBeChosenForTheModuleCannotBePicked() throws Exception {
        SelectPersonaActivity picker = openPicker(MULTI, "transportclaims", false);
        RecyclerView list = rows(picker);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Pensioner", rowName(picker, 3));
        assertFalse(list.findViewHolderForAdapterPosition(3).itemView.isEnabled());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(picker.isFinishing());
        assertEquals("R-2001", serverActiveRole());
    }

    @Test
    public void aSessionErrorSignsTheUserOut() throws Exception {
        start = AppStart.signIn(MULTI, "secret");
        start.handOver("medicalclaims");
        start.server.endSession(JWTAuthManager.getInstance().getToken());
        SelectPersonaActivity picker = openPicker("medicalclaims", false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.please_sign_in_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        assertTrue(picker.isFinishing());
        assertNull(JWTAuthManager.getInstance().getToken());
    }

    @Test
    public void personnelNumberCheckReachesTheViewModel() throws Exception {
        SelectPersonaActivity picker = openPicker(MULTI, "timesheet", true);
        Fragment fragment = picker.getSupportFragmentManager().getFragments().get(0);
        PersonaViewModel viewModel = new ViewModelProvider(fragment).get(PersonaViewModel.class);
        assertNull(viewModel.getPernrTypeLiveData().getValue());

        RouteManager.getInstance().getCommonManager().pernrCheckSet();
        waitFor(() -> viewModel.getPernrTypeLiveData().getValue() != null);

        ValidatePeerResponse answer = viewModel.getPernrTypeLiveData().getValue();
        assertEquals("20000001", answer.d.Pernr);
        assertEquals("E", answer.d.PernrType);
    }
}
