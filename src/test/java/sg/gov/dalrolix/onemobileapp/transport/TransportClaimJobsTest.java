/*
 * Runs the transport claim jobs straight through the two view models the screens use, both taken
 * from one throwaway activity after signing in. TransportViewModel serves lists, details, withdraw
 * and delete; TransportViewModel2 serves the form's configuration, lookups and submission. Each
 * request posts to a LiveData that await reads, so a LiveData is set to null before it is asked
 * again. online, leave and await are static and shared by the other transport tests. Claims are
 * read back with onlyClaim, which expects the stub server to hold exactly one.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.transport.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.route.cache.RouteDetail;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel2;
import sg.gov.dalrolix.testing.AppStart;

/** Transport claim jobs through the view models the screens use, against the stub server (HRPS user). */
@RunWith(RobolectricTestRunner.class)
public class TransportClaimJobsTest {
    private AppStart start;
    private TransportViewModel list;
    private TransportViewModel2 form;

    /** The device reports a network with internet access (the view models send nothing offline). */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        // A fresh capabilities object with only INTERNET, set on the active network.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    @Before
    public void setUp() throws Exception {
        online();
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("transportclaims");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new ViewModelProvider(activity).get(TransportViewModel.class);
        form = new ViewModelProvider(activity).get(TransportViewModel2.class);
    }

    @After
    public void tearDown() {
        TransportClaimJobsTest.leave(start);
    }

    /** Drops the transport caches and the HRPS hand-over so later tests start as the app would. */
    static void leave(AppStart start) {
        RouteManager.getInstance().getTransportManager().release();
        RouteManager.getInstance().setCurrentSystem("none");
        // Ends this test's stub server; the next test gets its own at sign-in.
        start.server.close();
    }

    static <T> T await(LiveData<T> data) {
        // Idles the app up to 400 times while the value is null, and returns null if nothing
        // arrived in time.
        for (int i = 0; i < 400 && data.getValue() == null; i++) {
            AppStart.idle();
        }
        return data.getValue();
    }

    @Test
    public void loadsTheClaimConfiguration() {
        form.loadFormConfigFromMemory();
        assertEquals(4, await(form.getConfigLiveData()).data.size());
        // In the stub's configuration, mileage is editable for BIKE but not for CAR.
        assertTrue(form.isMileageEdit("BIKE"));
        assertFalse(form.isMileageEdit("CAR"));
    }

    @Test
    public void loadsOfficersClaimantsVehicleAndChecksThePurpose() {
        form.loadVoco();
        assertEquals("Tan Wei Ming", await(form.getVocoLiveData()).listOfCo.get(0).name);
        form.loadDelegator();
        assertEquals(2, await(form.getVocoDisplayLiveData()).listOfClaimant.size());
        form.loadVehicleNumber("02");
        assertEquals("SBA1234A", await(form.getVehicleLiveData()).data.vehicleNumber);
        form.validatePurpose2("meeting");
        // A short purpose and a descriptive one come back with different message types.
        assertEquals("W", await(form.getPurposeLiveData()).getData().getMsgType());
        // Clears the purpose LiveData so await waits for the second validation.
        form.resetVehicleAndPurposeLiveData();
        form.validatePurpose2("Site visit to the Jurong depot");
        assertEquals("S", await(form.getPurposeLiveData()).getData().getMsgType());
    }

    @Test
    public void officersLoadedBeforeTheClaimantsAreStillServedFromMemory() {
        form.loadVoco();
        await(form.getVocoLiveData());
        form.loadDelegator();
        await(form.getVocoDisplayLiveData());
        // form and list are separate view models on the same activity. The reset makes await see
        // only what fetchVocoIfNeeded delivers.
        list.getVocoResult().setValue(null);
        list.fetchVocoIfNeeded();
        assertEquals("Tan Wei Ming", await(list.getVocoResult()).listOfCo.get(0).name);
    }

    private RouteDetail carTrip(double km) {
        RouteDetail detail = new RouteDetail();
        detail.setCode("CAR");
        detail.setType("City Hall MRT Station");
        detail.setZone("Jurong East MRT Station");
        detail.setTitle("SBA1234A");
        detail.setDetail("Site visit");
        // The route fields carry the claim: places in type and zone, the vehicle in title, the
        // purpose in detail, and the km argument in startLng.
        detail.setStartLng(km);
        detail.setEndLat(2.0);
        detail.setDate(new Date());
        detail.setTag("00001001");
        // notes comes back as the claim's submittedBy.
        detail.setNotes("00002001");
        return detail;
    }

    private RecordsResponseDisplay.Transaction onlyClaim() {
        // Cleared first so the answer to this fetch is read, not an older one.
        list.getRecordsResult().setValue(null);
        list.fetchTransactions("", "");
        RecordsResponseDisplay records = await(list.getRecordsResult());
        assertEquals(1, records.recordsList.size());
        return records.recordsList.get(0);
    }

    /** A trip with one receipt photo, copied where the form keeps receipts. */
    private RouteDetail carTripWithReceipt(double km) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Receipts"), "receipt1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg".getBytes());
        }
        RouteDetail detail = carTrip(km);
        detail.setFlagged(true);
        ArrayList<Attachment2> images = new ArrayList<>();
        images.add(new Attachment2("name", Uri.fromFile(photo), 0, false, null, 0));
        detail.setAttachments(images);
        return detail;
    }

    @Test
    public void submitsListsOpensAndWithdrawsAClaim() throws Exception {
        RouteDetail detail = carTripWithReceipt(20.0);
        // false as the third argument submits rather than saving a draft, and the claim then lists
        // as Pending Verification.
        form.submitClaim(new MultipartBody.Builder(), detail, false, true);
        assertEquals("OK", await(form.getSubmitClaimLiveData()).status);

        RecordsResponseDisplay.Transaction claim = onlyClaim();
        assertEquals("14.00", claim.totalamt);
        assertEquals("Pending Verification", claim.status);

        list.fetchClaimDetail(claim.refNo);
        assertEquals(1, await(list.getClaimDetailResult()).claimAttachSet.size());
        // The detail holds the one receipt and the submitter taken from carTrip's notes.
        assertEquals("00002001", list.getClaimDetailResult().getValue().submittedBy);

        list.withdrawClaim(claim.claimsid, claim.refNo);
        assertEquals("OK", await(list.getWithdrawNodeResult()).status);
        // After the withdraw, the same claim is listed as Draft.
        assertEquals("Draft", onlyClaim().status);
    }

    @Test
    public void editsADraftDroppingRemovedAttachmentsThenDeletesIt() throws Exception {
        // true as the third argument saves a draft.
        form.submitClaim(new MultipartBody.Builder(), carTripWithReceipt(10.0), true, true);
        assertEquals("Draft", await(form.getSubmitClaimLiveData()).claimStatus);
        RecordsResponseDisplay.Transaction draft = onlyClaim();
        form.loadClaimDetail(draft.refNo);
        ClaimDetailResponseDisplay.ClaimAttachSet saved = await(form.getClaimDetailLiveData()).claimAttachSet.get(0);

        RouteDetail edit = carTrip(30.0);
        // reason, remark and name carry the draft's seqNo, refNo and claimsid. false as the fourth
        // argument sends this as a change to that draft, so onlyClaim still finds a single claim.
        edit.setReason(draft.seqNo);
        edit.setRemark(draft.refNo);
        edit.setName(draft.claimsid);
        ArrayList<Attachment2> removed = new ArrayList<>();
        // The saved attachment, listed as pending, is dropped by the edit, as the empty
        // claimAttachSet below shows.
        removed.add(new Attachment2(saved.docid, saved.value));
        edit.setPendingAttachments(removed);
        form.getSubmitClaimLiveData().setValue(null);
        form.submitClaim(new MultipartBody.Builder(), edit, true, false);
        assertNotNull(await(form.getSubmitClaimLiveData()));
        assertEquals("20.00", onlyClaim().totalamt);
        form.getClaimDetailLiveData().setValue(null);
        form.loadClaimDetail(draft.refNo);
        assertTrue(await(form.getClaimDetailLiveData()).claimAttachSet.isEmpty());

        list.deleteClaim(draft.refNo);
        assertEquals("OK", await(list.getDeleteResult()).status);
        // Cleared so the list fetched after deletion is read; it must be empty.
        list.getRecordsResult().setValue(null);
        list.fetchTransactions("", "");
        assertTrue(await(list.getRecordsResult()).recordsList.isEmpty());
    }

    @Test
    public void withdrawingADraftIsRefusedAndReported() {
        form.submitClaim(new MultipartBody.Builder(), carTrip(5.0), true, true);
        await(form.getSubmitClaimLiveData());
        RecordsResponseDisplay.Transaction draft = onlyClaim();

        list.withdrawClaim(draft.claimsid, draft.refNo);
        // The refusal arrives on the error LiveData, tagged with the withdraw API and the server's
        // message, and the claim stays a draft.
        ErrorStatus error = await(list.getErrorStatus());
        assertEquals(EndpointEnum.API.WITHDRAW_CLAIM, error.getApi());
        assertEquals("Only pending claims can be withdrawn", error.errorMsg);
        assertEquals("Draft", onlyClaim().status);
    }
}
