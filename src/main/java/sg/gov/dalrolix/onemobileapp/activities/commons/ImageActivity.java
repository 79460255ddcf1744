package sg.gov.dalrolix.onemobileapp.activities.commons;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.ClaimImage;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.GetClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;

/**
 * Shows one staff-claim receipt image (extra image_id) full screen, loaded from the server.
 */
public class ImageActivity extends BaseActivity {

    ImageView ivImage;
    View pbProgress;
    TextView tNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ivImage = findViewById(R.id.ivImage);
        pbProgress = findViewById(R.id.pbProgress);
        tNoData = findViewById(R.id.tNoData);
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
        findViewById(R.id.ivClose).setOnClickListener(v -> finish());
        long imageId = getIntent().getLongExtra("image_id", 0);
        RetrofitClientFactory.createJsonRetrofit().create(ApiInterface.class)
                .getImageById(imageId).enqueue(new ImageCallback(this));
    }

    void showError() {
        pbProgress.setVisibility(View.GONE);
        tNoData.setText(R.string.problem_connecting_to_server);
    }

    static class ImageCallback extends WeakRefResponseCallback<GetClaimResponse<ClaimImage>, ImageActivity> {
        ImageCallback(ImageActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(GetClaimResponse<ClaimImage> response, ImageActivity activity) {
            if (response == null || response.data == null || response.data.isEmpty()) {
                activity.showError();
                return;
            }
            byte[] bytes = Base64.decode(response.data.get(0).base64Image, Base64.NO_WRAP);
            activity.ivImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            activity.pbProgress.setVisibility(View.GONE);
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorResponse, ImageActivity activity) {
            activity.showError();
        }

        @Override
        public void onError(Throwable t, ImageActivity activity) {
            activity.showError();
        }
    }
}
