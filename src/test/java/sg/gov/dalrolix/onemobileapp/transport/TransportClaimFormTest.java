/*
 * Drives the transport claim screens end to end under Robolectric against the stub server.
 * openHome signs in, hands over to the transportclaims screen and opens the segmented home.
 * carClaimHome then starts a claim, writes the journey straight into the MapCache singleton, and
 * picks the first mode. Tests fill the form, save it, and follow the claim through the History and
 * Drafts lists into the detail, draft and amend screens, passing each started Intent to the next
 * activity by hand. MapCache, the database instance, open dialogs and the server are reset after
 * each test because they outlive a single activity.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimTransactionsFragment;
import sg.gov.dalrolix.onemobileapp.activities.commons.LiveCameraActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.GenericSearchActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SegmentedTransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.DynamicFormFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimMainFragment;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.FakeAndroidKeyStore;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.dalrolix.testing.ShadowFileImageDecoder;
import sg.gov.digitalworkplace.R;

/** The transport claim form (screen transportclaims, HRPS user): mode and form, receipts, submit and drafts, edit, lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowFileImageDecoder.class}, instrumentedPackages = "com.facebook.react.bridge")
public class TransportClaimFormTest {
    private AppStart start;
    // Read by openHome at sign-in, so a test that needs another account changes it before opening
    // the home screen.
    private String user = "hrps.officer@example.gov";

    @After
    public void tearDown() {
        // Dismisses any dialog still showing before the caches and the server go.
        closeDialogs();
        // MapCache and the database instance are singletons, so they are cleared here rather than
        // with the activities.
        MapCache.getInstance().clear();
        AppSqlCipherDatabase.Companion.destroyInstance();
        // start stays null when a test fails before signing in, so leave is skipped then.
        if (start != null) TransportClaimJobsTest.leave(start);
    }

    private SegmentedTransportClaimActivity openHome() throws Exception {
        // Order matters: the network and the key store are ready before sign-in, and RouteManager
        // is initialised with the application before the persona intent is built and the home
        // screen opens.
        TransportClaimJobsTest.online();
        FakeAndroidKeyStore.install();
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        start = AppStart.signIn(user, "pw").handOver("transportclaims");
        Intent intent = start.navigateWithPersona("transportclaims", "transportclaims", 1, "Officer", "", null);
        SegmentedTransportClaimActivity home = Robolectric.buildActivity(SegmentedTransportClaimActivity.class, intent).setup().get();
        // Lets the queued work run before the caller looks at the screen.
        TransportClaimScreensTest.settle();
        return home;
    }

    /** A new claim from the office to home (set in the map cache, as the location search leaves it), car chosen. */
    private TransportClaimActivity carClaimHome() throws Exception {
        return carClaimHome(openHome());
    }

    private TransportClaimActivity carClaimHome(SegmentedTransportClaimActivity home) {
        // Home is stored as "lat lng" with a space, and it equals endLatLng below (1.35, 103.85),
        // so the journey ends at the stored home.
        LocalStorage.setHomeLatLng("1.35 103.85");
        TransportClaimActivity claim = TransportClaimScreensTest.newClaim(home);
        // Set on the cache after newClaim, because the claim screen reads the places from there
        // rather than from the search screen.
        MapCache.getInstance().startName = "Office";
        MapCache.getInstance().startLatLng = new LatLng(1.29, 103.85);
        MapCache.getInstance().endName = "Home";
        MapCache.getInstance().endLatLng = new LatLng(1.35, 103.85);
        TransportClaimMainFragment main = (TransportClaimMainFragment) claim.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // Recomputes the purpose from the cached ends, then rebuilds the mode list for this
        // journey. Both calls must come after the cache is filled.
        main.updateReturnPurpose();
        main.refreshModeList(true);
        TransportClaimScreensTest.settle();
        RecyclerView modes = claim.findViewById(R.id.rv_mode_of_transport);
        // Clicking the first mode row swaps in that mode's dynamic form.
        modes.getChildAt(0).performClick();
        TransportClaimScreensTest.settle();
        return claim;
    }

    // Casts to TextView, which also covers EditText fields; any other view type throws
    // ClassCastException.
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingCarShowsItsConfiguredFormWithReturnHomePurpose() throws Exception {
        TransportClaimActivity claim = carClaimHome();

        assertTrue(claim.getDynamicFormFragment() instanceof DynamicFormFragment);
        // The car form shows the registration number field and hides the fare field. The vehicle
        // number comes from the stub server's record for this officer.
        assertEquals(View.VISIBLE, claim.findViewById(R.id.input_layout_registration_no).getVisibility());
        assertEquals(View.GONE, claim.findViewById(R.id.input_layout_fare).getVisibility());
        assertEquals("SBA1234A", text(claim, R.id.input_registration_no));
        assertEquals(claim.getString(R.string.claim_return_home), text(claim, R.id.input_purpose));
        // one picker per officer and claimant: the field whose choice the claim sends, no spinner beside it
        assertEquals(View.GONE, claim.findViewById(R.id.sp_co).getVisibility());
        assertEquals(View.GONE, claim.findViewById(R.id.sp_altco).getVisibility());
        assertEquals(View.GONE, claim.findViewById(R.id.sp_claimant).getVisibility());
        // With the spinner hidden, the chosen officer's name is in the text field.
        assertEquals("Tan Wei Ming", text(claim, R.id.input_co));
    }

    private static DynamicFormFragment form(TransportClaimActivity claim) {
        return claim.getDynamicFormFragment();
    }

    /** Picks yesterday at 09:00 in the date and time dialogs. */
    static void travelledYesterday(TransportClaimActivity claim) {
        // Calendar.add rolls back across month and year ends, so yesterday is valid on the first
        // of a month. Its zero-based month is the form DatePickerDialog.updateDate expects.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        claim.findViewById(R.id.input_date).performClick();
        // The latest dialog is the one the date field just opened; its positive button writes the
        // choice back to the form.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        claim.findViewById(R.id.input_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransportClaimScreensTest.settle();
    }

    /** The last activity the screen started of the given class (the map's permission request comes first). */
    static Intent started(android.app.Activity activity, Class<?> screen) {
        // Drains the whole queue of started activities and keeps the last match. Returns null when
        // nothing matched, and leaves nothing queued for the next call.
        Intent next, found = null;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found = next;
        }
        return found;
    }

    @Test
    public void emptyMandatoryFieldIsRefusedThenTheClaimIsSubmitted() throws Exception {
        TransportClaimActivity claim = carClaimHome();
        travelledYesterday(claim);
        android.widget.EditText vehicle = claim.findViewById(R.id.input_registration_no);
        // Empties a mandatory field of the car form.
        vehicle.setText("");

        claim.findViewById(R.id.btn_save).performClick();
        TransportClaimScreensTest.settle();
        assertEquals(claim.getString(R.string.this_field_require),
                String.valueOf(((TextInputLayout) claim.findViewById(R.id.input_layout_registration_no)).getError()));
        // The refusal keeps the form open.
        assertFalse(claim.isFinishing());

        vehicle.setText("SBA1234A");
        claim.findViewById(R.id.btn_save).performClick();
        TransportClaimScreensTest.settle();
        // A valid save opens the submitted screen and closes the form.
        assertNotNull(started(claim, SubmittedActivity.class));
        assertTrue(claim.isFinishing());
    }

    @Test
    public void attachesAPhotoViewsItAndDeletesIt() throws Exception {
        TransportClaimActivity claim = carClaimHome();
        // The camera permission is granted up front, so the tap goes straight to
        // LiveCameraActivity.
        shadowOf(claim.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        RecyclerView receipts = claim.findViewById(R.id.rv_image_receipt);

        // The single initial item opens the camera.
        receipts.getChildAt(0).performClick();
        Intent camera = shadowOf(claim).getNextStartedActivity();
        assertEquals(LiveCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Writes an 8x8 JPEG to Receipts/tempImage, the file the form reads once the camera
        // returns RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(claim.getExternalFilesDir("Receipts"), "tempImage"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(claim).receiveResult(camera, Activity.RESULT_OK, null);
        TransportClaimScreensTest.settle();
        // The count goes from 1 to 2, and the new photo is placed ahead of the camera item, so
        // child 0 now opens the viewer.
        assertEquals(2, receipts.getAdapter().getItemCount());

        receipts.getChildAt(0).performClick();
        Intent viewer = shadowOf(claim).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer asks for deletion by returning the photo's own image_uri under
        // initiate_delete, which brings the count back to 1.
        shadowOf(claim).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("initiate_delete", viewer.getStringExtra("image_uri")));
        TransportClaimScreensTest.settle();
        assertEquals(1, receipts.getAdapter().getItemCount());
    }

    /** Taps the first claim of the Drafts (0, rows only) or History (1, the row under its date header) list. */
    private static void tapFirstClaim(SegmentedTransportClaimActivity home, int list) {
        // Both lists are TransportClaimTransactionsFragment instances. Indexing into lists relies
        // on the drafts fragment coming before the history one in the fragment manager.
        home.selectTabByTag(list == 0 ? "draft" : "history", false);
        TransportClaimScreensTest.settle();
        java.util.List<androidx.fragment.app.Fragment> lists = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransportClaimTransactionsFragment) lists.add(f);
        }
        RecyclerView rows = lists.get(list).getView().findViewById(R.id.rvTransaction);
        rows.getChildAt(list).performClick();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, then settle lets the screen's loads finish before
        // the caller reads it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TransportClaimScreensTest.settle();
        return activity;
    }

    private SegmentedTransportClaimActivity reopenHome() throws Exception {
        // Reuses the signed-in start, so the new home screen sees the claims saved by earlier
        // steps.
        Intent intent = start.navigateWithPersona("transportclaims", "transportclaims", 1, "Officer", "", null);
        SegmentedTransportClaimActivity home = open(SegmentedTransportClaimActivity.class, intent);
        // the claims arrive from the server; the lists are filled when they do
        TransportClaimJobsTest.await(new androidx.lifecycle.ViewModelProvider(home).get(TransportViewModel.class).getRecordsResult());
        TransportClaimScreensTest.settle();
        return home;
    }

    /** Closes what is still open, so AlertDialogs (one dialog at a time) shows the next one. */
    private static void closeDialogs() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        TransportClaimScreensTest.settle();
    }

    private static void press(int button) {
        // Settling first lets the dialog appear. The cast fails if the latest dialog is not an
        // androidx AlertDialog.
        TransportClaimScreensTest.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TransportClaimScreensTest.settle();
    }

    /** Submits the car claim home, 16.05 km travelled yesterday. */
    private void submitCarClaimHome() throws Exception {
        TransportClaimActivity claim = carClaimHome();
        closeDialogs(); // the map's "route could not be computed" notice (no OneMap key here), as the user would
        travelledYesterday(claim);
        ((android.widget.EditText) claim.findViewById(R.id.input_distance)).setText("1605");
        // 1605 in the distance field is the 16.05 km of the javadoc, which the lists later show as
        // 9.63.
        claim.findViewById(R.id.btn_save).performClick();
        TransportClaimScreensTest.settle();
    }

    @Test
    public void historyDetailWithdrawsToDraftsWhereItIsEditedAndDeleted() throws Exception {
        submitCarClaimHome();

        SegmentedTransportClaimActivity home = reopenHome();
        tapFirstClaim(home, 1);
        // The list starts the detail for a result, so its intent comes from
        // getNextStartedActivityForResult.
        android.app.Activity detail = open(TransactionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        java.util.List<String> shown = MedicalClaimsTest.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Return home"));
        detail.findViewById(R.id.btn_withdraw).performClick();
        // Confirms the withdraw. The detail then finishes and reports VIEW_HISTORY back to the
        // list.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        assertEquals(ClaimAction.VIEW_HISTORY.getName(), shadowOf(detail).getResultIntent().getStringExtra("submitted_action"));

        home = reopenHome();
        // The withdrawn claim comes back as a draft and reopens in the full form with its car
        // fields filled.
        tapFirstClaim(home, 0);
        TransportClaimActivity draft = open(TransportClaimActivity.class, started(home, TransportClaimActivity.class));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.input_layout_registration_no).getVisibility());
        assertEquals("SBA1234A", text(draft, R.id.input_registration_no));
        draft.findViewById(R.id.img_delete).performClick();
        // Confirms the delete.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(draft.isFinishing());
    }

    /** The claim's detail is rebuilt while offline (the phone turned); back online, a withdraw still closes it. */
    @Test
    public void historyDetailRebuiltOfflineStillWithdrawsOnceOnline() throws Exception {
        submitCarClaimHome();
        SegmentedTransportClaimActivity home = reopenHome();
        tapFirstClaim(home, 1);
        org.robolectric.android.controller.ActivityController<TransactionDetailActivity> screen =
                Robolectric.buildActivity(TransactionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
        TransportClaimScreensTest.settle();
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Capabilities without INTERNET leave the device offline while the screen is recreated, as
        // on a rotation. online then restores the network before the withdraw.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        screen.recreate();
        TransportClaimJobsTest.online();

        screen.get().findViewById(R.id.btn_withdraw).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void carClaimWithACarparkRebateIsListedAndShownAtTheFormsTotal() throws Exception {
        TransportClaimActivity claim = carClaimHome();
        closeDialogs();
        travelledYesterday(claim);
        ((android.widget.EditText) claim.findViewById(R.id.input_distance)).setText("1605");
        ((android.widget.EditText) claim.findViewById(R.id.input_carpark_rebate)).setText("130");
        // Keeps just the amount, which must match the list and detail text exactly. The rebate
        // field is in cents: 130 adds S$1.30, so 9.63 + 1.30 = 10.93.
        String total = text(claim, R.id.tv_claim_amount).replace("Claim amount ", "");
        assertEquals("S$10.93", total);  // 16.05 km at 0.60, plus the rebate
        claim.findViewById(R.id.btn_save).performClick();
        TransportClaimScreensTest.settle();

        SegmentedTransportClaimActivity home = reopenHome();
        home.selectTabByTag("history", false);
        TransportClaimScreensTest.settle();
        java.util.List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        // The history row shows the same amount as the form.
        assertTrue(shown.toString(), shown.contains(total));
        tapFirstClaim(home, 1);
        android.app.Activity detail = open(TransactionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals(total, text(detail, R.id.tv_claim_amt));
    }

    @Test
    public void returnedClaimIsAmendedFromHistoryAndResubmitted() throws Exception {
        submitCarClaimHome();
        // Changes the submitted claim's status on the stub server, after which the detail screen
        // offers amend.
        start.server.routes(sg.gov.dalrolix.stubserver.TransportRoutes.class).setStatus("hrps.officer@example.gov", "TC00000001", "06");

        SegmentedTransportClaimActivity home = reopenHome();
        tapFirstClaim(home, 1);
        android.app.Activity detail = open(TransactionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        detail.findViewById(R.id.btn_amend).performClick();
        // The amend button starts the form as a plain activity, which started finds.
        TransportClaimActivity amend = open(TransportClaimActivity.class, started(detail, TransportClaimActivity.class));
        assertEquals("SBA1234A", text(amend, R.id.input_registration_no));
        ((android.widget.EditText) amend.findViewById(R.id.input_registration_no)).setText("SBA5678B");
        // Clears any notice left from loading the amended claim before saving.
        closeDialogs();
        amend.findViewById(R.id.btn_save).performClick();
        press(DialogInterface.BUTTON_POSITIVE); // confirm the resubmission
        assertTrue(amend.isFinishing());

        home = reopenHome();
        // 16.05 km at 0.60 still: the form read the distance back in the metres HRPS keeps
        assertEquals("9.63", new androidx.lifecycle.ViewModelProvider(home).get(TransportViewModel.class).getRecordsResult().getValue().recordsList.get(0).totalamt);
        tapFirstClaim(home, 1);
        detail = open(TransactionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        // Once resubmitted, the claim no longer offers amend.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_amend).getVisibility());
    }

    /** HR kiosk (officer@example.gov): a claim submitted to the officer found by the search is listed and shown with its mode and no action; the next claim gets that officer, is saved as a taxi draft, reopened with its receipt number and deleted. */
    @Test
    public void hrKioskClaimIsSubmittedListedAndADraftDeleted() throws Exception {
        // Set before carClaimHome, so openHome signs in with the kiosk account.
        user = "officer@example.gov";
        TransportClaimActivity claim = carClaimHome();
        closeDialogs();
        travelledYesterday(claim);
        ((android.widget.EditText) claim.findViewById(R.id.input_distance)).setText("1605");
        ((android.widget.EditText) claim.findViewById(R.id.input_registration_no)).setText("SBA1234A"); // the kiosk looks up no vehicle
        // Opens the officer search. Its intent is kept so the search's result can be fed back to
        // the form.
        claim.findViewById(R.id.input_approving_officer).performClick();
        Intent searchIntent = started(claim, GenericSearchActivity.class);
        GenericSearchActivity search = open(GenericSearchActivity.class, searchIntent);
        search.getSearchEditText().setText("rachel");
        TransportClaimScreensTest.settle();
        RecyclerView officers = (RecyclerView) ((android.view.ViewGroup) search.getMainContainer()).getChildAt(0);
        // Lays out the search list so its rows exist to be read and clicked.
        TransportClaimScreensTest.layOut(officers);
        assertEquals("Rachel Goh", ((TextView) officers.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        officers.getChildAt(0).performClick();
        // Robolectric does not pass results between activities by itself, so the search's result
        // intent is handed to the form here.
        shadowOf(claim).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Rachel Goh (rachel.goh@example.gov)", text(claim, R.id.input_approving_officer));
        claim.findViewById(R.id.btn_save).performClick();
        TransportClaimScreensTest.settle();
        assertNotNull(started(claim, SubmittedActivity.class));

        SegmentedTransportClaimActivity home = reopenHome();
        home.selectTabByTag("history", false);
        TransportClaimScreensTest.settle();
        java.util.List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        // 16.05 km at 0.60 is S$9.63.
        assertTrue(shown.toString(), shown.contains("S$9.63"));
        tapFirstClaim(home, 1);
        android.app.Activity detail = open(TransactionDetailActivity.class, started(home, TransactionDetailActivity.class));
        assertEquals("Car", text(detail, R.id.tv_display_mode_of_transport));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_amend).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_withdraw).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_feedback_selected_audit).getVisibility());
        assertEquals("Rachel Goh (rachel.goh@example.gov)", text(detail, R.id.tv_approving_officer));
        // No alternate officer was chosen, so the detail shows a dash.
        assertEquals("-", text(detail, R.id.tv_alt_approving_officer));

        // Reuses the open home, so the next claim starts without signing in again.
        TransportClaimActivity next = carClaimHome(home);
        // The approving officer picked for the previous claim is filled in again.
        assertEquals("Rachel Goh (rachel.goh@example.gov)", text(next, R.id.input_approving_officer));
        ((RecyclerView) next.findViewById(R.id.rv_mode_of_transport)).getChildAt(1).performClick(); // taxi
        TransportClaimScreensTest.settle();
        ((android.widget.EditText) next.findViewById(R.id.input_receipt_no)).setText("CAB-55170");
        // Saving as a draft closes the form without the submitted screen.
        next.findViewById(R.id.btn_save_as_draft).performClick();
        TransportClaimScreensTest.settle();
        assertTrue(next.isFinishing());
        home = reopenHome();
        tapFirstClaim(home, 0);
        TransportClaimActivity draft = open(TransportClaimActivity.class, started(home, TransportClaimActivity.class));
        // Dismisses what opens with the draft before its fields are read.
        closeDialogs();
        assertEquals("CAB-55170", text(draft, R.id.input_receipt_no));
        assertTrue(text(draft, R.id.input_date), text(draft, R.id.input_date).matches("\\d\\d [A-Z][a-z]{2} \\d{4}"));  // as the date dialog writes it
        draft.findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(draft.isFinishing());
        // After the draft is deleted, only the submitted claim remains.
        assertEquals(1, TransportClaimJobsTest.await(new androidx.lifecycle.ViewModelProvider(reopenHome()).get(TransportViewModel.class).getRecordsResult()).recordsList.size());
    }

    @Test
    public void submittedJourneyAndItsPlacesAreOfferedAsRecentsOfTheNextClaims() throws Exception {
        submitCarClaimHome();
        // Clearing the cache leaves only the submitted journey to fill the next claim.
        MapCache.getInstance().clear();

        TransportClaimActivity next = TransportClaimScreensTest.newClaim(reopenHome());
        ((RecyclerView) next.findViewById(R.id.rv_mode_of_transport)).getChildAt(0).performClick();
        TransportClaimScreensTest.settle();
        // Choosing car on a fresh claim filled both ends from the last submitted journey.
        assertEquals("Office", MapCache.getInstance().startName);
        assertEquals("Home", MapCache.getInstance().endName);
        MapCache.getInstance().clear();

        // with one end chosen, the ends of that journey are offered as recent places for the other
        TransportClaimActivity third = TransportClaimScreensTest.newClaim(reopenHome());
        TransportClaimScreensTest.searchAndPick(third, R.id.tv_origin, "city hall", "CITY HALL MRT STATION");
        // The mode RecyclerView now lists recent places. It is laid out so its rows exist.
        RecyclerView places = third.findViewById(R.id.rv_mode_of_transport);
        TransportClaimScreensTest.layOut(places);
        View home = null;
        for (int i = 0; i < places.getChildCount() && home == null; i++) {  // newest first
            if ("Home".contentEquals(((TextView) places.getChildAt(i).findViewById(R.id.tv_places)).getText())) home = places.getChildAt(i);
        }
        // The loop stops at the first row named Home.
        home.performClick();
        TransportClaimScreensTest.settle();
        assertEquals("Home", MapCache.getInstance().endName);
        // The picked recent place brings its coordinates as well as its name.
        assertEquals(1.35, MapCache.getInstance().endLatLng.getLatitude(), 1e-6);
    }
}
