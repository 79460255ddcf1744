/*
 * Shows a confirmation screen after a submission by choosing a title, description and icon from
 * the launch extras and handing them to a SubmittedFragment placed in the main container. onCreate
 * reads the extras into fields, branches on the submitted type to fill the fragment and log
 * analytics, then swaps the fragment in. onResume reports a screen view by name, and
 * finishWithResult closes the screen with a result code and optional data.
 */
package sg.gov.dalrolix.onemobileapp.activities.commons;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SubmittedFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public final class SubmittedActivity extends BaseActivity {

    /**
     * Chooses the branch in onCreate; it stays 0 when the extras or the key are absent, which
     * selects the case 0 branch.
     */
    private int submittedType;
    /**
     * Picks resubmitted or submitted wording for types 0, 1 and 4; types 2 and 3 ignore it.
     */
    private boolean isResubmit;
    /**
     * Null or empty means onResume tracks no screen view.
     */
    private String screenAnalyticsName;
    /**
     * When non-empty, the description for types 0, 1 and 4 embeds this name in bold and analytics
     * are logged; null or empty falls back to plain strings with no logging.
     */
    private String roleName;
    private SubmittedFragment submittedFragment;

    /**
     * Replaces whatever sits in main_container, with fade animations for enter, exit and the pop
     * pair. The transaction is not added to the back stack, so back leaves the activity instead of
     * restoring an earlier fragment, and commit applies the change asynchronously.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.window_fadein,
                R.animator.window_fadeout,
                R.animator.window_fadein,
                R.animator.window_fadeout);
        transaction.replace(R.id.main_container, fragment);
        transaction.commit();
    }

    /**
     * Attaches the data intent only when one is given, then finishes; passing null sends just the
     * result code, so the caller's onActivityResult receives null data.
     */
    public final void finishWithResult(int resultCode, Intent intent) {
        if (intent != null) {
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_common_submitted);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        SpannableStringBuilder message;
        int i2;
        // Without extras every field keeps its default: type 0, not a resubmit, null role and no
        // screen name, so the case 0 plain-text path runs.
        if (extras != null) {
            submittedType = extras.getInt("submitted_type", 0);
            isResubmit = extras.getBoolean("isResubmit", false);

            this.screenAnalyticsName = extras.getString("screen_analytics_name");
            this.roleName = extras.getString("role_name");

        }
        submittedFragment = new SubmittedFragment();
        String string2;

        // Types 0, 1 and 4 build the same content and differ only in the analytics they log; 2 and
        // 3 show fixed text with the application-submitted icon. Any other value matches no case,
        // so the fragment is placed without setContent being called.
        switch (submittedType) {
            case 1:
                if (TextUtils.isEmpty(roleName)) {
                    SubmittedFragment submittedFragment = this.submittedFragment;
                    string2 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    // Without a role name the description is a plain string: resubmits get
                    // resubmitted_desc and first submissions get submit_transport_success.
                    i2 = isResubmit ? R.string.resubmitted_desc : R.string.submit_transport_success;
                    String string3 = getString(i2);
                    Drawable drawable = getResources().getDrawable(R.drawable.img_success);
                    submittedFragment.setContent(string2, string3, drawable);
                } else {
                    if (isResubmit) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(getString(R.string.resubmitted_desc_with_persona));
                        sb2.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb2.toString());
                        // StyleSpan(1) is Typeface.BOLD. The length is taken before the role name
                        // is appended, so the span covers exactly the name. Example: a
                        // 20-character prefix including its trailing space and the role Admin give
                        // a bold span from 20 to 25.
                        StyleSpan styleSpan = new StyleSpan(1);
                        int length = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan, length, message.length(), 17);
                        // Appended after setSpan, so this suffix lies outside the bold range and
                        // stays regular.
                        message.append(" " + getString(R.string.persona_role));
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(getString(R.string.submit_transport_success_with_persona));
                        sb3.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb3.toString());
                        StyleSpan styleSpan2 = new StyleSpan(1);
                        int length2 = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan2, length2, message.length(), 17);
                        message.append(" " + getString(R.string.persona_role));
                    }

                    SubmittedFragment submittedFragment2 = this.submittedFragment;
                    String string4 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.img_success);
                    // Receives the SpannableStringBuilder rather than a String, so the bold span
                    // reaches the fragment.
                    submittedFragment2.setContent(string4, message, drawable2);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("modules", "DentalClaim");
                    // Logged only when a role name is present, tagging the module as DentalClaim.
                    AppUtils.logEventWithParams(this, "Multipernr_MiniApp_Submit_SuccessView", bundle2);
                }
                break;
            case 2:
                SubmittedFragment submittedFragment3 = this.submittedFragment;
                String string5 = getString(R.string.submitted_);
                String string6 = getString(R.string.success_submit_leave);
                // Type 2 ignores isResubmit and roleName and logs no analytics.
                Drawable drawable3 = getResources().getDrawable(R.drawable.img_overseastravel_applicationsubmitted_icon);
                submittedFragment3.setContent(string5, string6, drawable3);
                break;
            case 3:
                SubmittedFragment submittedFragment4 = this.submittedFragment;
                String string7 = getString(R.string.submitted_);
                // Type 3 likewise ignores resubmit and role and logs nothing.
                String string8 = getString(R.string.submit_ptls_success);
                Drawable drawable4 = getResources().getDrawable(R.drawable.img_overseastravel_applicationsubmitted_icon);
                submittedFragment4.setContent(string7, string8, drawable4);
                break;
            case 4:

                if (TextUtils.isEmpty(roleName)) {
                    SubmittedFragment submittedFragment = this.submittedFragment;
                    string2 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    i2 = isResubmit ? R.string.resubmitted_desc : R.string.submit_transport_success;
                    String string3 = getString(i2);
                    Drawable drawable = getResources().getDrawable(R.drawable.img_success);
                    submittedFragment.setContent(string2, string3, drawable);
                } else {
                    if (isResubmit) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(getString(R.string.resubmitted_desc_with_persona));
                        sb2.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb2.toString());
                        StyleSpan styleSpan = new StyleSpan(1);
                        int length = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan, length, message.length(), 17);
                        message.append(" " + getString(R.string.persona_role));
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(getString(R.string.submit_transport_success_with_persona));
                        sb3.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb3.toString());
                        StyleSpan styleSpan2 = new StyleSpan(1);
                        int length2 = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan2, length2, message.length(), 17);
                        message.append(" " + getString(R.string.persona_role));
                    }

                    SubmittedFragment submittedFragment2 = this.submittedFragment;
                    String string4 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.img_success);
                    submittedFragment2.setContent(string4, message, drawable2);
                    // Only type 4 logs this extra Transport_Success event, sent before the shared
                    // success event tagged TransportClaim and, like it, only when a role name is
                    // present.
                    AppUtils.logEvent(this, "Transport_Success");
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("modules", "TransportClaim");
                    AppUtils.logEventWithParams(this, "Multipernr_MiniApp_Submit_SuccessView", bundle2);
                }


                break;


            case 0:

                if (TextUtils.isEmpty(roleName)) {
                    SubmittedFragment submittedFragment = this.submittedFragment;
                    string2 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    i2 = isResubmit ? R.string.resubmitted_desc : R.string.submit_transport_success;
                    String string3 = getString(i2);
                    Drawable drawable = getResources().getDrawable(R.drawable.img_success);
                    submittedFragment.setContent(string2, string3, drawable);
                } else {
                    if (isResubmit) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(getString(R.string.resubmitted_desc_with_persona));
                        sb2.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb2.toString());
                        StyleSpan styleSpan = new StyleSpan(1);
                        int length = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan, length, message.length(), 17);
                        message.append(" " + getString(R.string.persona_role));
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(getString(R.string.submit_transport_success_with_persona));
                        sb3.append(" ");
                        message = (SpannableStringBuilder) new SpannableStringBuilder()
                                .append(sb3.toString());
                        StyleSpan styleSpan2 = new StyleSpan(1);
                        int length2 = message.length();
                        message.append(this.roleName);
                        message.setSpan(styleSpan2, length2, message.length(), 17);
                        message.append(" " + getString(R.string.persona_role));
                    }

                    SubmittedFragment submittedFragment2 = this.submittedFragment;
                    String string4 = getString(isResubmit ? R.string.resubmitted : R.string.submitted_);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.img_success);
                    submittedFragment2.setContent(string4, message, drawable2);
                    Bundle bundle2 = new Bundle();
                    // Type 0 tags the shared success event with MedicalClaim.
                    bundle2.putString("modules", "MedicalClaim");
                    AppUtils.logEventWithParams(this, "Multipernr_MiniApp_Submit_SuccessView", bundle2);
                }
        }


        SubmittedFragment submittedFragment6 = this.submittedFragment;
        // Runs on every onCreate, including recreation after a configuration change, so a fresh
        // fragment replaces any one the system restored.
        replaceFragment(submittedFragment6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen counts as another view.
        if (!TextUtils.isEmpty(this.screenAnalyticsName)) {
            AppUtils.trackScreenView(this, this.screenAnalyticsName);
        }
    }
}
