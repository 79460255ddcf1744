/*
 * Binds the viewer's five views by id when the activity calls ButterKnife.bind, and releases them
 * on unbind.
 */
package sg.gov.dalrolix.onemobileapp.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    private ImageViewerActivity target;

    public ImageViewerActivity_ViewBinding(ImageViewerActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the stated type. A missing view or wrong
        // type fails at bind time with an error that names the field.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.tNoData = Utils.findRequiredViewAsType(source, R.id.tNoData, "field 'tNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageViewerActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views. Any later use of them
        // in the activity would throw NullPointerException.
        target.ivImage = null;
        target.ivClose = null;
        target.ivDelete = null;
        target.pbProgress = null;
        target.tNoData = null;
    }
}
