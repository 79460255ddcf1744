/*
 * Holds the four views of one remark row. Each is looked up by id once, when the holder is made,
 * so RemarkAdapter can bind every row without searching the view tree again. The class is
 * package-private and is created by RemarkAdapter in the same package.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

class RemarkViewHolder extends RecyclerView.ViewHolder {
    TextView dateText;
    TextView authorText;
    TextView remarksText;
    CircleInitialImageView initialImage;

    RemarkViewHolder(View view) {
        super(view);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        authorText = (TextView) view.findViewById(R.id.tv_author);
        remarksText = (TextView) view.findViewById(R.id.tv_remarks);
        initialImage = (CircleInitialImageView) view.findViewById(R.id.ciInitial);
    }
}
