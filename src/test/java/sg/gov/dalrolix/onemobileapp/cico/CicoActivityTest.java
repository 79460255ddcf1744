package sg.gov.dalrolix.onemobileapp.cico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.content.pm.PackageManager;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import org.robolectric.shadows.ShadowActivity;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.core.cico.model.Location;
import sg.gov.dalrolix.onemobileapp.address.ClockInOutViewModel;
import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap;
import sg.gov.dalrolix.onemobileapp.address.CicoHistoryViewModel;
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoReasonCustomsFragment;
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoReasonFragment;
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoReasonIcaFragment;

import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Clock in/out opened the way the app opens it: sign-in, then the JS side's navigateWithPersona("clockinclockout"). */
@RunWith(RobolectricTestRunner.class)
public class CicoActivityTest {

    private ActivityController<CicoActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The device has GPS on and location allowed. */
    private CicoActivity open(String user, JavaOnlyMap extras) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return openAsked(user, extras);
    }

    /** Opens the screen as the app does; the location permission and GPS are as the test left them. */
    private CicoActivity openAsked(String user, JavaOnlyMap extras) throws Exception {
        AppStart start = AppStart.signIn(user, "pw").handOver("clockinclockout");
        Intent intent = start.navigateWithPersona("clockinclockout", "", 1, "Duty Officer", "", extras);
        controller = Robolectric.buildActivity(CicoActivity.class, intent).setup();
        for (int i = 0; i < 100; i++) {
            AppStart.idle();
        }
        return controller.get();
    }

    private static LocationManager locationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    private static String text(CicoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppStart.idle();
        }
    }

    private static final String CITY_HALL = "CITY HALL MRT STATION, 150 NORTH BRIDGE ROAD Singapore 179100";

    /** The device reports a fix at City Hall; waits for the form to show its address. */
    private static void atCityHall(CicoActivity activity) {
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.29325);
        here.setLongitude(103.85205);
        here.setAccuracy(5f);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(here);
        idleUntil(() -> CITY_HALL.equals(text(activity, R.id.teLocation)));
    }

    @Test
    public void showsThePlanTheServerClockAndTheAddressThenClocksIn() throws Exception {
        CicoActivity activity = open("officer@example.gov", null);
        atCityHall(activity);
        String address = CITY_HALL;
        assertEquals(address, text(activity, R.id.teLocation));
        assertEquals("08:30 AM - 06:00 PM", text(activity, R.id.tScheduleTime));
        assertEquals("Headquarters", text(activity, R.id.tScheduleVenue));
        assertTrue(text(activity, R.id.tTime), text(activity, R.id.tTime).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("Clock In", text(activity, R.id.tClockInOut));

        activity.findViewById(R.id.ibClockInOut).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains(address));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Clock Out".equals(text(activity, R.id.tClockInOut)));
        assertEquals("You've clocked in for Duty Officer.", ShadowToast.getTextOfLatestToast());
        assertEquals("Clock Out", text(activity, R.id.tClockInOut));
    }

    /**
     * Taps the clock button of a user whose group asks for a reason, asking (manual time) for 10:00,
     * after the 07:00 shift start: a late clock in. Returns the reason screen.
     */
    private CicoReasonFragment openReason(String user) throws Exception {
        return openReason(user, 10);
    }

    /** As above, asking for this hour. */
    private CicoReasonFragment openReason(String user, int hour) throws Exception {
        CicoActivity activity = open(user, null);
        activity.findViewById(R.id.bPickTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((android.widget.CheckBox) activity.findViewById(R.id.cbManual)).setChecked(true);
        AppStart.idle();
        activity.findViewById(R.id.ibClockInOut).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("reason") != null);
        AppStart.idle();
        return (CicoReasonFragment) activity.getSupportFragmentManager().findFragmentByTag("reason");
    }

    private static void clickRow(View root, int listId, int row) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 100000);
        list.getChildAt(row).performClick();
        AppStart.idle();
    }

    /** Opens a bottom list of the reason screen by tapping its field, and picks a row. */
    private static void pick(CicoReasonFragment reason, int fieldId, String dialogTag, int row) {
        reason.requireView().findViewById(fieldId).performClick();
        AppStart.idle();
        DialogFragment dialog = (DialogFragment) reason.getChildFragmentManager().findFragmentByTag(dialogTag);
        clickRow(dialog.requireDialog().findViewById(R.id.rv_dialog).getRootView(), R.id.rv_dialog, row);
    }

    private static void pickApprover(CicoReasonFragment reason, int row) {
        reason.requireView().findViewById(R.id.teApprovingOfficer).performClick();
        idleUntil(() -> reason.getChildFragmentManager().findFragmentById(R.id.searchContainer) != null);
        Fragment search = reason.getChildFragmentManager().findFragmentById(R.id.searchContainer);
        for (int i = 0; i < 400 && ((RecyclerView) search.requireView().findViewById(R.id.rvSearchResult)).getAdapter().getItemCount() < 2; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        clickRow(search.requireView(), R.id.rvSearchResult, row);
    }

    private static String error(CicoReasonFragment reason, int layoutId) {
        CharSequence error = ((TextInputLayout) reason.requireView().findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    private static void confirm() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static HistoryResponse.Data lastEvent() {
        CicoHistoryViewModel history = new CicoHistoryViewModel(RuntimeEnvironment.getApplication());
        history.fetchHistory();
        idleUntil(() -> history.getHistoryLiveData().getValue() != null);
        List<HistoryResponse.Data> events = history.getHistoryLiveData().getValue().getData();
        return events.get(events.size() - 1);
    }

    @Test
    public void icaClocksInOutsideTheShiftWithReasonApproverAndPickedTime() throws Exception {
        CicoReasonFragment reason = openReason("ica.officer@example.gov");
        assertTrue(reason instanceof CicoReasonIcaFragment);
        pick(reason, R.id.teReasonCategory, "reason_category", 0);
        pick(reason, R.id.teReason, "reason", 0);
        assertEquals("Late", ((TextView) reason.requireView().findViewById(R.id.teReason)).getText().toString());
        pickApprover(reason, 0);
        assertEquals("Tan Mei Ling", ((TextView) reason.requireView().findViewById(R.id.teApprovingOfficer)).getText().toString());
        ((TextView) reason.requireView().findViewById(R.id.teRemarks)).setText("Gate closed");

        reason.requireView().findViewById(R.id.teDateTimeSelect).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(6, 40);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        reason.requireView().findViewById(R.id.bAction).performClick();
        confirm();
        HistoryResponse.Data event = lastEvent();
        assertEquals("2026-12-14T06:40:00", event.getEventdatetime());
        assertEquals("Outside shift", event.getCustomer03());
        assertEquals("L1", event.getCustomer04());
        assertEquals("Gate closed", event.getCustomer05());
        assertEquals("00001234", event.getApproverpernr());
    }

    @Test
    public void icaClockingInEarlyGetsTheReasonScreenWithoutANote() throws Exception {
        CicoReasonFragment reason = openReason("ica.officer@example.gov", 6); // before the 07:00 start
        assertTrue(reason instanceof CicoReasonIcaFragment);
        assertEquals(View.GONE, reason.requireView().findViewById(R.id.tNote).getVisibility());
    }

    @Test
    public void customsRefusesAClockInWithoutAReasonThenSendsIt() throws Exception {
        CicoReasonFragment reason = openReason("customs.officer@example.gov");
        assertTrue(reason instanceof CicoReasonCustomsFragment);
        reason.requireView().findViewById(R.id.bAction).performClick();
        AppStart.idle();
        assertEquals("This field is required", error(reason, R.id.tilReason));
        assertEquals("This field is required", error(reason, R.id.tilApprovingOfficer));

        pick(reason, R.id.teReason, "reason", 0);
        assertNull(error(reason, R.id.tilReason));
        pickApprover(reason, 1);
        reason.requireView().findViewById(R.id.bAction).performClick();
        confirm();
        HistoryResponse.Data event = lastEvent();
        assertEquals("C1", event.getCustomer04());
        assertEquals("00005678", event.getApproverpernr());
    }

    private static String clock(ClockInOutViewModel vm, String type, String at, String reasonCode, String approver) {
        vm.getClockInOutLiveData().setValue(null);
        MultipartMap map = new MultipartMap();
        map.put("datetime", at);
        map.put("timetype", type);
        map.put("customer04", reasonCode);
        map.put("approverpernr", approver);
        vm.clockInOut2(map);
        idleUntil(() -> vm.getClockInOutLiveData().getValue() != null);
        return vm.getClockInOutLiveData().getValue().getData().getRequestId();
    }

    @Test
    public void historyOpensByDeepLinkRefreshesAndShowsAnEntry() throws Exception {
        JavaOnlyMap extras = new JavaOnlyMap();
        extras.putString("deep_link_module", "CICO_HISTORY");
        CicoActivity activity = open("ica.officer@example.gov", extras);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        assertEquals("History", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        RecyclerView rows = activity.findViewById(R.id.rvTransaction);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoRecords).getVisibility());

        // Yesterday: the history asks for the two months up to now, so a clock-in later today would be out of range.
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        ClockInOutViewModel vm = new ClockInOutViewModel(RuntimeEnvironment.getApplication());
        Location at = new Location();
        at.setRequestId(clock(vm, "P10", yesterday + "T06:40:00", "L1", "00001234"));
        at.setAddress("1 Example Road");
        vm.saveLocation2(at);
        AppStart.idle();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount()); // the day, the clock in, the end of the list

        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, 100000);
        rows.getChildAt(1).performClick();
        idleUntil(() -> activity.findViewById(R.id.tLocation) != null
                && "1 Example Road".equals(text(activity, R.id.tLocation))
                && "Late".equals(text(activity, R.id.tReason)));
        assertTrue(text(activity, R.id.tTime).contains("06:40 AM"));
        assertEquals("1 Example Road", text(activity, R.id.tLocation));
        assertEquals("Late", text(activity, R.id.tReason));
        assertEquals("Tan Mei Ling", text(activity, R.id.tAo));

        // A rotation recreates the detail, which still shows the entry.
        controller.recreate();
        AppStart.idle();
        View detail = controller.get().getSupportFragmentManager().findFragmentByTag("history").requireView();
        assertTrue(((TextView) detail.findViewById(R.id.tTime)).getText().toString().contains("06:40 AM"));
    }

    @Test
    public void picksAnotherAddressNearbyOnTheMap() throws Exception {
        CicoActivity activity = open("officer@example.gov", null);
        atCityHall(activity);
        activity.findViewById(R.id.teLocation).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("change_location") != null);
        AppStart.idle();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("change_location").requireView();
        RadioGroup choices = screen.findViewById(R.id.rgLocations);
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(1).performClick();
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) screen.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        AppStart.idle();
        assertEquals(1.29331, map[0].getCameraPosition().target.getLatitude(), 1e-9);
        screen.findViewById(R.id.bAction).performClick();
        AppStart.idle();
        assertEquals("CAPITOL BUILDING, 11 STAMFORD ROAD Singapore 178892", text(activity, R.id.teLocation));
    }

    @Test
    public void turningGpsOffShowsTheLocationAsDisabled() throws Exception {
        CicoActivity activity = open("officer@example.gov", null);
        atCityHall(activity);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // PROVIDERS_CHANGED
        AppStart.idle();
        assertEquals(1, activity.getLocationStatus());
        assertEquals("Location is disabled", text(activity, R.id.teLocation));
    }

    @Test
    public void asksForLocationThenOffersTheRoleSwitch() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CicoActivity activity = openAsked("officer@example.gov", null);
        assertEquals(0, activity.getLocationStatus()); // GPS off: the permission is not asked yet
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true); // PROVIDERS_CHANGED
        AppStart.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        assertEquals(2, activity.getLocationStatus()); // GPS on, no permission yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(3, activity.getLocationStatus());
        atCityHall(activity);
        assertEquals(CITY_HALL, text(activity, R.id.teLocation));

        activity.findViewById(R.id.iv_secondary).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(175, picker.requestCode);
        assertEquals(SelectPersonaActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("isSwitch", false));
    }
}
