/*
 * Shows a confirmation screen with a title, description and image, plus buttons that each end the
 * host activity with a chosen follow-up action. setContent stores the content, and bindViews
 * copies it into the views once the activity is created, so setContent must come before that
 * point. A shared click listener maps the tapped view to an action name and returns it to a
 * SubmittedActivity host as the activity result.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;

public class SubmittedFragment extends Fragment {
    /**
     * Content fields set by setContent and read once by bindViews.
     */
    private String title;
    private CharSequence desc;
    private Drawable image;

    private ImageView submittedImage;
    private TextView submitAnotherView;
    private TextView viewDraftView;
    private TextView viewHistoryView;
    private TextView backHomeView;
    private TextView titleView;
    private TextView descView;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_submitted, container, false);
    }

    /**
     * Returns this fragment so the call can be chained when it is built.
     */
    public Fragment setContent(String title, CharSequence desc, Drawable image) {
        this.title = title;
        this.desc = desc;
        this.image = image;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound here instead of in onCreateView, so setContent only needs to run before
        // the activity is created.
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        // Does nothing if the view does not exist yet.
        View view = getView();
        if (view == null) {
            return;
        }

        submittedImage = view.findViewById(R.id.img_submitted_image);
        submitAnotherView = view.findViewById(R.id.tv_submit_another);
        viewDraftView = view.findViewById(R.id.tv_view_draft);
        viewHistoryView = view.findViewById(R.id.tv_view_history);
        backHomeView = view.findViewById(R.id.tv_back_to_home);
        titleView = view.findViewById(R.id.tv_submitted_title);
        descView = view.findViewById(R.id.tv_submitted_desc);
        doneButton = view.findViewById(R.id.btn_done);

        submitAnotherView.setOnClickListener(actionClickListener);
        viewDraftView.setOnClickListener(actionClickListener);
        viewHistoryView.setOnClickListener(actionClickListener);
        backHomeView.setOnClickListener(actionClickListener);
        doneButton.setOnClickListener(actionClickListener);

        titleView.setText(title);
        descView.setText(desc);
        submittedImage.setImageDrawable(image);
    }

    private View.OnClickListener actionClickListener = v -> {
        // Only a SubmittedActivity host gets a result; with any other host a tap does nothing.
        FragmentActivity activity = getActivity();

        if (activity instanceof SubmittedActivity) {
            ClaimAction action;
            int id = v.getId();
            Intent intent = new Intent();

            // Each button stores its action's name under the "submitted_action" extra. An id with
            // no match still finishes with RESULT_OK and no extra.
            if (id == R.id.btn_done) {
                action = ClaimAction.DONE;
                intent.putExtra("submitted_action", action.getName());
            } else if (id == R.id.tv_view_history) {
                action = ClaimAction.VIEW_HISTORY;
                intent.putExtra("submitted_action", action.getName());
            } else if (id == R.id.tv_submit_another) {
                action = ClaimAction.NEW_CLAIM;
                intent.putExtra("submitted_action", action.getName());
            } else if (id == R.id.tv_view_draft) {
                action = ClaimAction.VIEW_DRAFT;
                intent.putExtra("submitted_action", action.getName());
            } else if (id == R.id.tv_back_to_home) {
                action = ClaimAction.GO_HOME;
                intent.putExtra("submitted_action", action.getName());
            }

            ((SubmittedActivity) activity).finishWithResult(Activity.RESULT_OK, intent);
        }
    };
}
