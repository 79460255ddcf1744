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

        target.ivImage = Utils.c(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.ivClose = Utils.c(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.ivDelete = Utils.c(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.pbProgress = Utils.c(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.tNoData = Utils.c(source, R.id.tNoData, "field 'tNoData'", TextView.class);
    }
}
