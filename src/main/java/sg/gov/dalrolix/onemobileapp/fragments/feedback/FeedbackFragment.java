/*
 * Full-page feedback screen that inflates a layout with a title, a message, an image and two
 * buttons, and binds them to fields through ButterKnife. The first button calls onAction1, which
 * each subclass must supply. The second calls onAction2, which does nothing unless a subclass
 * overrides it.
 */
package sg.gov.dalrolix.onemobileapp.fragments.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sg.gov.digitalworkplace.R;

/**
 *
 * Full Feedback Page with Button Action
 *
 */

public abstract class FeedbackFragment extends Fragment {

    @BindView(R.id.tTitle)
    TextView tTitle;
    @BindView(R.id.tMessage)
    TextView tMessage;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.bAction1)
    Button bAction1;
    @BindView(R.id.bAction2)
    Button bAction2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_feedback, container, false);
        // Binding fills the view fields and wires up both buttons' clicks; the fields stay null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.bAction2)
    public void onAction2() {
        // Do nothing
    }

    @OnClick(R.id.bAction1)
    public abstract void onAction1();

}
