/*
 * Full-screen viewer for one image, chosen by intent extras. The image can come from a local URI,
 * from base64 data placed in a static field before launch, or from a server URL built from an id
 * or an archive document id. The server image is fetched by Glide with the session token header. A
 * spinner or an error text tracks progress through updateLoadingState. The delete button returns
 * the local URI to the caller with RESULT_OK.
 */
package sg.gov.dalrolix.onemobileapp.attachment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class ImageViewerActivity extends BaseActivity {

    /**
     * Used only when no load mode is given, as the id query parameter.
     */
    private long imageId;
    /**
     * In base64 mode the data must be set here before the activity starts, because it is read from
     * this field and not from the intent. onDestroy clears it once the viewer finishes, so a later
     * viewer cannot show leftover data, and keeps it when a rotation recreates the viewer.
     */
    public static String pendingBase64Data;
    private String docId;
    private String imageUrl;
    /**
     * When present, this local URI is shown before any load mode is considered.
     */
    private String imageUri;
    private boolean showDelete = false;

    public static void setPendingBase64Data(String data) {
        pendingBase64Data = data;
    }

    private String analyticsScreenName;
    /**
     * Null, "base64" or "normal_with_doc_id", compared without regard to case. Any other value
     * reads no image extras and shows nothing.
     */
    private String loadMode;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.tNoData)
    TextView tNoData;
    private static final String LOG_TAG = ImageViewerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            analyticsScreenName = intent.getStringExtra("analytics_screen_name");
            loadMode = intent.getStringExtra("load_mode");

            if (loadMode == null) {
                imageUrl = intent.getStringExtra("image_url");
                imageId = intent.getLongExtra("image_id", 0);
                imageUri = intent.getStringExtra("image_uri");
                showDelete = intent.getBooleanExtra("isShowDelete", false);
            } else if ("base64".equalsIgnoreCase(loadMode)  || "normal_with_doc_id".equalsIgnoreCase(loadMode)) {
                imageUrl = intent.getStringExtra("image_url");
                imageUri = intent.getStringExtra("image_uri");
                docId = intent.getStringExtra("doc_Id");
                showDelete =  intent.getBooleanExtra("isShowDelete", false);
            }

        }

        if (ivDelete != null) {
            ivDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            // Sends back the local URI under "initiate_delete", so the caller can remove that
            // attachment, then closes.
            ivDelete.setOnClickListener(v -> {
                Intent selectedimageintent = new Intent();
                selectedimageintent.putExtra("initiate_delete", imageUri);
                setResult(RESULT_OK, selectedimageintent);
                finish();
            });
        }

        ivClose.setOnClickListener(v -> onBackPressed());

        // The spinner shows before any branch, so every path that ends without
        // updateLoadingState(0) or (5) leaves it spinning.
        updateLoadingState(2);
        // Connectivity is checked first, so offline the error text shows even when a local URI or
        // base64 data would need no network.
        if (NetworkMonitor.isNetworkAvailable()) {

            if (imageUri != null) {

                Uri selectedImage = Uri.parse(imageUri);
                ivImage.setImageURI(selectedImage);
                updateLoadingState(0);
                return;

            }
            String url;

            if (loadMode == null) {
                // For example, "/img" with id 7 gives "/img?id=7". The doc-id mode instead gives
                // "/img?archiveDocId=" plus the doc id.
                url = imageUrl + "?id=" + imageId;
            } else {

                if ("base64".equalsIgnoreCase(loadMode)) {

                    showBase64Image(pendingBase64Data);
                    return;
                } else if ("normal_with_doc_id".equalsIgnoreCase(loadMode)) {
                    url = imageUrl + "?archiveDocId=" + docId;
                } else {
                    // An unknown mode returns with the spinner still visible.
                    return;
                }
            }

            loadImageFromUrl(url);


        } else {
            updateLoadingState(5);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared data only when the viewer is really closing, not when it is recreated
        // for a configuration change.
        if (isFinishing()) {
            pendingBase64Data = null;
        }

    }


    private void loadImageFromUrl(String url) {
        String password = SessionStorage.Session.getAuthToken();
        if (password == null) {
            // Without a token the session is ended through logout and no request is made.
            logout(false);
            return;
        }

        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        headerBuilder.addHeader("dwp_auth_token", password);
        LazyHeaders headers = headerBuilder.build();

        GlideUrl glideUrl = new GlideUrl(url, headers);

        Glide.with(this)
                .asBitmap()
                .load(glideUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Shows the error text on failure. Returning false still lets Glide apply
                        // its own failure handling to ivImage.
                        updateLoadingState(5);
                        Log.e(LOG_TAG, "Error getting image.", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        updateLoadingState(0);
                        return false;
                    }
                })
                .into(ivImage);
    }

    // 0 = loaded, 2 = loading, 5 = error
    private void updateLoadingState(int loadingState) {
        switch (loadingState) {
            case 0:
                pbProgress.setVisibility(View.INVISIBLE);
                tNoData.setVisibility(View.INVISIBLE);
                break;
            case 2:
                pbProgress.setVisibility(View.VISIBLE);
                tNoData.setVisibility(View.INVISIBLE);
                break;
            case 5:
                pbProgress.setVisibility(View.INVISIBLE);
                tNoData.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen tracking happens on every resume, and only when the caller named a screen.
        if (!TextUtils.isEmpty(analyticsScreenName)) {
            AppUtils.trackScreen(this, analyticsScreenName);
        }
    }

    /**
     * Expects data set through setPendingBase64Data. Base64.decode throws IllegalArgumentException
     * on malformed input. Bytes that are not an image make decodeByteArray return null, which
     * blanks the view even though the state is set to loaded.
     */
    public void showBase64Image(String base64Data) {
        byte[] imageBytes = Base64.decode(base64Data, Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        ivImage.setImageBitmap(bitmap);
        updateLoadingState(0);
    }
}
