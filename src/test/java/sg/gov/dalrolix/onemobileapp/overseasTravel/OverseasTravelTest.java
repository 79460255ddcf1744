package sg.gov.dalrolix.onemobileapp.overseasTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sg.gov.dalrolix.core.overseasTravel.manager.HRPSOverseasTravelManager;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity;
import sg.gov.dalrolix.onemobileapp.overseasTravel.activities.OverseasTravelActivity;
import sg.gov.dalrolix.onemobileapp.overseasTravel.activities.OverseasTravelDetailActivity;
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.PtlsReviewFragment;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory;
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder;
import sg.gov.dalrolix.stubserver.OverseasTravelRoutes;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** The PTLS module opened from the start as the shell did, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OverseasTravelTest {

    private AppStart start;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        // The form view model outlives its screens; screens left open would still observe it.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        OverseasTravelViewModelStoreHolder.INSTANCE.getViewModelStore().clear();
        HRPSOverseasTravelManager.INSTANCE.release();
        // Later tests in this sandbox start with no system of record chosen.
        sg.gov.dalrolix.core.RouteManager.getInstance().setCurrentSystem("none");
        if (start != null) {
            start.server.close();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            AppStart.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends android.app.Activity> T setup(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private OverseasTravelActivity open(String user) throws Exception {
        online();
        start = AppStart.signIn(user, "secret").handOver("permissiontoleavestate");
        Intent intent = start.navigateWithPersona("permissiontoleavestate", "permissiontoleavestate", 1, "", "{}", null);
        return setup(OverseasTravelActivity.class, intent);
    }

    private static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Opens the module and waits until the form shows its config, countries and officers. */
    private OverseasTravelActivity openForm() throws Exception {
        return waitForForm(open("officer@example.gov"));
    }

    private static OverseasTravelActivity waitForForm(OverseasTravelActivity activity) {
        waitFor(() -> activity.findViewById(R.id.llForm) != null
                && activity.findViewById(R.id.llForm).getVisibility() == View.VISIBLE
                && ((Spinner) activity.findViewById(R.id.spItineraryCountry)).getCount() == 5
                && ((TextView) activity.findViewById(R.id.tApprover)).length() > 0);
        return activity;
    }

    private static OverseasTravelViewModel formViewModel() {
        return new ViewModelProvider(OverseasTravelViewModelStoreHolder.INSTANCE).get(OverseasTravelViewModel.class);
    }

    private static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    private static void fillLeg(View leg, int country, String city, int day, int toDay) {
        ((Spinner) leg.findViewById(R.id.spItineraryCountry)).setSelection(country);
        ((EditText) leg.findViewById(R.id.etItineraryCity)).setText(city);
        ((Spinner) leg.findViewById(R.id.spItineraryPlace)).setSelection(1);
        pickDate(leg.findViewById(R.id.tItineraryStart), 2027, 2, day);
        pickDate(leg.findViewById(R.id.tItineraryEnd), 2027, 2, toDay);
    }

    /** Fills a two-leg application (Japan 10-12 March, Thailand 13-15 March) and presses Next. */
    private static void fillAndNext(OverseasTravelActivity activity) {
        ((Spinner) activity.findViewById(R.id.spReason)).setSelection(2);
        ((EditText) activity.findViewById(R.id.etContactNumber)).setText("81234567");
        activity.findViewById(R.id.bAddItinerary).performClick();
        LinearLayout legs = activity.findViewById(R.id.llItineraries);
        fillLeg(legs.getChildAt(0), 1, "Tokyo", 10, 12);
        fillLeg(legs.getChildAt(1), 3, "Bangkok", 13, 15);
        activity.findViewById(R.id.bNext).performClick();
    }

    /** The next activity started for the given screen (the start's own launch is skipped). */
    private static Intent started(android.app.Activity activity, String className) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !className.equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    private static void submit() {
        OverseasTravelViewModel viewModel = formViewModel();
        assertEquals(0, viewModel.submitRequest());
        waitFor(() -> viewModel.getSubmitResult().getValue() != null);
    }

    private static LinearLayout showHistory(OverseasTravelActivity activity) {
        activity.findViewById(R.id.bHistory).performClick();
        AppStart.idle();
        waitFor(() -> activity.findViewById(R.id.llRecords) != null
                && ((LinearLayout) activity.findViewById(R.id.llRecords)).getChildCount() > 0);
        return activity.findViewById(R.id.llRecords);
    }

    @Test
    public void accessRefusedByServerClosesModule() throws Exception {
        OverseasTravelActivity activity = open("no.ptls@example.gov");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, activity.findViewById(R.id.llTabs).getVisibility());
        assertEquals(activity.getString(R.string.ptls_no_access_desc),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(activity.isFinishing());
    }

    /** A held case whose third leg has no end date is listed, its legs after the second folded away. */
    @Test
    public void historyListsACaseWhoseLaterLegHasNoEndDate() throws Exception {
        LinearLayout legs = showHistory(open("three.legs@example.gov")).getChildAt(0).findViewById(R.id.llItinerary);
        assertEquals(4, legs.getChildCount());
        assertEquals(View.GONE, legs.getChildAt(2).getVisibility());
    }

    @Test
    public void formLoadsConfigLookupsAndCountries() throws Exception {
        OverseasTravelActivity activity = openForm();
        Spinner reason = activity.findViewById(R.id.spReason);
        assertEquals(3, reason.getCount());
        assertEquals("Official duty", reason.getItemAtPosition(2));
        assertEquals("Japan", ((Spinner) activity.findViewById(R.id.spItineraryCountry)).getItemAtPosition(1));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spItineraryPlace)).getCount());
    }

    @Test
    public void formPrefillsDefaultOfficers() throws Exception {
        OverseasTravelActivity activity = openForm();
        assertEquals("Tan Mei Ling", ((TextView) activity.findViewById(R.id.tApprover)).getText().toString());
        assertEquals("Lim Wei Jie", ((TextView) activity.findViewById(R.id.tSupervisor)).getText().toString());
        assertEquals("Ng Siew Hoon", ((TextView) activity.findViewById(R.id.tPrincipal)).getText().toString());
    }

    /** The approver picker searches officers (HRPS personnel search) and the one picked is sent. */
    @Test
    public void approverFoundBySearchReplacesTheDefault() throws Exception {
        OverseasTravelActivity activity = openForm();
        activity.findViewById(R.id.tApprover).performClick();
        AppStart.idle();
        EditText search = activity.findViewById(R.id.eSearch);
        search.setText("ra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.rvSearchResult);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals("Rajesh Kumar", ((TextView) results.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle();
        assertEquals("Rajesh Kumar", ((TextView) activity.findViewById(R.id.tApprover)).getText().toString());
        assertEquals(null, activity.findViewById(R.id.rvSearchResult));
        fillAndNext(activity);
        assertEquals("90004", formViewModel().getRequestMap().get("approver"));
    }

    @Test
    public void missingMandatoryFieldIsRefusedThenApplicationGoesToReview() throws Exception {
        OverseasTravelActivity activity = openForm();
        activity.findViewById(R.id.bNext).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = refused.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Overseas contact number"));
        assertTrue(message.getText().toString().contains("City / state / province"));
        refused.dismiss();

        fillAndNext(activity);
        Intent review = started(activity, "sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity");
        assertEquals(2, review.getIntExtra("review_module", -1));
        Map<String, Object> request = formViewModel().getRequestMap();
        assertEquals("OFFICIAL", request.get("reasonoftravel"));
        assertEquals("90001", request.get("approver"));
        assertEquals("2027-03-10T00:00:00", request.get("startdate"));
        assertEquals("2027-03-15T00:00:00", request.get("enddate"));
        List<?> legs = (List<?>) request.get("itineraries");
        assertEquals(2, legs.size());
        assertEquals("TH", ((Map<?, ?>) legs.get(1)).get("countrycode"));
        assertEquals("Bangkok", ((Map<?, ?>) legs.get(1)).get("citystateprovince"));
    }

    @Test
    public void reviewShowsApplicationAndSubmitIsAccepted() throws Exception {
        OverseasTravelActivity activity = openForm();
        fillAndNext(activity);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flOverseasContent, PtlsReviewFragment.Companion.newInstance(null)).commitNow();
        LinearLayout fields = activity.findViewById(R.id.llPtlsFields);
        assertEquals("Reason of travel: Official duty", ((TextView) fields.getChildAt(0)).getText().toString());
        assertEquals("Approving officer: Tan Mei Ling", ((TextView) fields.getChildAt(4)).getText().toString());
        assertEquals("Start date: 10 Mar 2027", ((TextView) fields.getChildAt(7)).getText().toString());
        LinearLayout legs = activity.findViewById(R.id.llPtlsItinerary);
        assertEquals("Bangkok, Thailand", ((TextView) legs.getChildAt(1).findViewById(R.id.tCountry)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bPtlsClose).getVisibility());

        submit();
        assertEquals("submitted", formViewModel().getSubmitResult().getValue().getData().getType());
    }

    @Test
    public void submittedApplicationIsListedAndOpensItsRecord() throws Exception {
        OverseasTravelActivity activity = openForm();
        fillAndNext(activity);
        submit();

        View row = showHistory(activity).getChildAt(0);
        assertEquals("PTLS000001", ((TextView) row.findViewById(R.id.tCaseNo)).getText().toString());
        assertEquals("Submitted", ((TextView) row.findViewById(R.id.tStatus)).getText().toString());
        row.performClick();
        Intent detailIntent = started(activity, OverseasTravelDetailActivity.class.getName());
        OverseasTravelDetailActivity detail = setup(OverseasTravelDetailActivity.class, detailIntent);
        assertEquals("Tan Mei Ling", ((TextView) detail.findViewById(R.id.tApprover)).getText().toString());
        LinearLayout legs = detail.findViewById(R.id.llItinerary);
        assertEquals("Tokyo, Japan", ((TextView) legs.getChildAt(0).findViewById(R.id.tCountry)).getText().toString());
        assertNotNull(legs.getChildAt(1));
    }

    /** Submitted from the review, then "View history" on the submitted screen: History shows the case as the server holds it. */
    @Test
    public void viewHistoryAfterSubmitShowsTheCaseAsTheServerHoldsIt() throws Exception {
        OverseasTravelActivity activity = openForm();
        activity.findViewById(R.id.bHistory).performClick();
        waitFor(() -> activity.findViewById(R.id.tHistoryMessage) != null
                && activity.findViewById(R.id.tHistoryMessage).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.bApply).performClick();
        submitThenPick(activity, R.id.tv_view_history,
                () -> start.server.routes(OverseasTravelRoutes.class).setStatus("officer@example.gov", "PTLS000001", "Approved"));
        waitFor(() -> activity.findViewById(R.id.llRecords) != null
                && ((LinearLayout) activity.findViewById(R.id.llRecords)).getChildCount() > 0);
        View row = ((LinearLayout) activity.findViewById(R.id.llRecords)).getChildAt(0);
        assertEquals("PTLS000001", ((TextView) row.findViewById(R.id.tCaseNo)).getText().toString());
        assertEquals("Approved", ((TextView) row.findViewById(R.id.tStatus)).getText().toString());
    }

    /** Fills and submits the application, runs afterSubmit, then picks this action on the submitted screen. */
    private void submitThenPick(OverseasTravelActivity activity, int actionId, Runnable afterSubmit) {
        fillAndNext(waitForForm(activity));
        Intent reviewIntent = started(activity, ReviewActivity.class.getName());
        ReviewActivity review = setup(ReviewActivity.class, reviewIntent);
        review.findViewById(ViewIds.bAction).performClick();
        AppStart.idle();
        Intent submittedIntent = started(review, SubmittedActivity.class.getName());
        afterSubmit.run();
        SubmittedActivity submitted = setup(SubmittedActivity.class, submittedIntent);
        submitted.findViewById(actionId).performClick();
        shadowOf(review).receiveResult(submittedIntent, android.app.Activity.RESULT_OK, shadowOf(submitted).getResultIntent());
        shadowOf(activity).receiveResult(reviewIntent, android.app.Activity.RESULT_OK, shadowOf(review).getResultIntent());
        AppStart.idle();
    }

    /** After a submit, "Submit another" on the submitted screen leaves an empty form and "Back to home" closes the module. */
    @Test
    public void submitAnotherGivesAnEmptyFormAndBackToHomeClosesTheModule() throws Exception {
        OverseasTravelActivity activity = openForm();
        submitThenPick(activity, R.id.tv_submit_another, () -> { });
        waitForForm(activity);
        assertEquals("", ((EditText) activity.findViewById(R.id.etContactNumber)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llItineraries)).getChildCount());
        assertFalse(activity.isFinishing());

        submitThenPick(activity, R.id.tv_back_to_home, () -> { });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submittedCaseIsWithdrawnThenDeleted() throws Exception {
        OverseasTravelActivity activity = openForm();
        fillAndNext(activity);
        submit();
        showHistory(activity).getChildAt(0).performClick();
        Intent detailIntent = started(activity, OverseasTravelDetailActivity.class.getName());

        OverseasTravelDetailActivity detail = setup(OverseasTravelDetailActivity.class, detailIntent);
        TextView action = detail.findViewById(R.id.bCaseAction);
        assertEquals("Withdraw", action.getText().toString());
        action.performClick();
        waitFor(detail::isFinishing);
        shadowOf(activity).receiveResult(detailIntent, android.app.Activity.RESULT_OK, null);
        waitFor(() -> "Withdrawn".contentEquals(((TextView) activity.findViewById(R.id.tStatus)).getText()));

        ((View) activity.findViewById(R.id.tStatus).getParent()).performClick();
        Intent again = started(activity, OverseasTravelDetailActivity.class.getName());
        OverseasTravelDetailActivity second = setup(OverseasTravelDetailActivity.class, again);
        TextView delete = second.findViewById(R.id.bCaseAction);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        waitFor(second::isFinishing);
        shadowOf(activity).receiveResult(again, android.app.Activity.RESULT_OK, null);
        waitFor(() -> activity.findViewById(R.id.tHistoryMessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void approvedCaseIsCancelled() throws Exception {
        OverseasTravelActivity activity = openForm();
        fillAndNext(activity);
        submit();
        start.server.routes(OverseasTravelRoutes.class).setStatus("officer@example.gov", "PTLS000001", "Approved");
        showHistory(activity).getChildAt(0).performClick();

        OverseasTravelDetailActivity detail = setup(OverseasTravelDetailActivity.class,
                started(activity, OverseasTravelDetailActivity.class.getName()));
        TextView action = detail.findViewById(R.id.bCaseAction);
        assertEquals("Cancel application", action.getText().toString());
        action.performClick();
        waitFor(detail::isFinishing);
        assertEquals("cancelled", formViewModel().getDeleteResult().getValue().getData().getType());
    }

    /**
     * The PTLS side of the leave review (ReviewActivity) for a leave linked to a travel case: the config,
     * then the case by its number (the leave stand-in's travel case), then the review fragment without
     * a close button.
     */
    @Test
    public void caseLinkedToALeaveIsShownForReview() throws Exception {
        online();
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("leave");
        OverseasTravelViewModel viewModel = new ViewModelProvider(OverseasTravelViewModelStoreHolder.INSTANCE,
                new OverseasTravelViewModelFactory(RuntimeEnvironment.getApplication(), sg.gov.dalrolix.core.RouteManager.getInstance()))
                .get(OverseasTravelViewModel.class);
        viewModel.checkStatusCode(1);
        waitFor(() -> viewModel.getConfigResult().getValue() != null);
        assertTrue(viewModel.fetchHistory("PTLS-2026-0042"));
        waitFor(() -> viewModel.getHistoryResult().getValue() != null);

        FragmentActivity review = setup(sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity.class)
                        .putExtra("review_module", 2));
        AppStart.idle();
        LinearLayout fields = review.findViewById(R.id.llPtlsFields);
        assertEquals("Approving officer: Tan Mei Ling", ((TextView) fields.getChildAt(4)).getText().toString());
        LinearLayout legs = review.findViewById(R.id.llPtlsItinerary);
        assertEquals("Osaka, Japan", ((TextView) legs.getChildAt(0).findViewById(R.id.tCountry)).getText().toString());
        // The review on its own (review_module 2) closes the screen from its close button.
        review.findViewById(R.id.bPtlsClose).performClick();
        assertTrue(review.isFinishing());
    }
}
