/*
 * Lets the user pick an image with a system content chooser or capture one in LiveCameraActivity,
 * which writes to a temp file under the app's external Receipts directory, and turns the result
 * into a saved JPEG. Every start method uses request code 141, and handlePickResult does nothing
 * unless it sees that code with an OK result. handlePickResult works out whether the image came
 * from the camera temp file or another app, decodes it downsampled, rotates it through
 * ImageRotation, writes it as a new timestamped JPEG in Receipts, deletes the temp file and asks
 * the media scanner to index the saved file.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.activities.commons.LiveCameraActivity;

public final class ImagePicker {

    private static final String LOG_TAG = ImagePicker.class.getSimpleName();

    /**
     * Queries the activities that can handle packageIntent and appends one copy per matching
     * activity, each pinned to that activity's package with setPackage, so a chooser can list them
     * separately; the list passed in is changed in place and also returned.
     */
    private static List<Intent> addPackageIntents(Context context, List<Intent> existingIntents,
                                                  Intent packageIntent) {
        Log.i(LOG_TAG, "Adding intents of type: " + packageIntent.getAction());

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(packageIntent, 0);

        for (ResolveInfo info : infoList) {
            String packageName = info.activityInfo.packageName;
            Intent intentCopy = new Intent(packageIntent);
            intentCopy.setPackage(packageName);
            existingIntents.add(intentCopy);
        }

        return existingIntents;
    }

    /**
     * Doubles a power-of-two sample size until the decoded width drops strictly below 820 pixels,
     * and widths of 820 or less keep 1. Example: outWidth 3000 checks 3000, then 1500, then 750,
     * so the result is 4; outWidth 1640 also gives 4, because 1640 / 2 = 820 is not below the
     * limit.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        int maxWidth = 820;

        if (options.outWidth > maxWidth) {
            while ((options.outWidth / sampleSize) >= maxWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * Builds the same LiveCameraActivity intent as startLiveCamera, without flags and without
     * starting it. EXTRA_OUTPUT holds a FileProvider URI for the temp file, which is where
     * handlePickResult later looks for the capture.
     */
    public static Intent createCameraIntent(Activity activity) {
        Intent cameraIntent = new Intent(activity, LiveCameraActivity.class);
        cameraIntent.putExtra("return-data", true);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(activity, "sg.gov.digitalworkplace.provider",
                getTempImageFile(activity)));

        return cameraIntent;
    }

    public static Uri handlePickResult(Context context, int requestCode, int resultCode,
        Intent data) {
        Uri imageUri = null;

        // Any other result or request code leaves imageUri null, and the caller gets that null
        // back.
        if (resultCode == Activity.RESULT_OK && requestCode == 141) {
            File tempImageFile = getTempImageFile(context);
            // No result data, or data pointing at the temp file, means the image came from the camera
            boolean isFromCamera = (data == null) ||
                (data.getData() == null) ||
                (data.getData().toString().contains(tempImageFile.toString()));

            if (isFromCamera) {
                // The URI is built from the same authority and temp file as the EXTRA_OUTPUT URI,
                // so decoding and EXIF reading go through the same provider as the capture.
                imageUri = FileProvider.getUriForFile(context,
                    "sg.gov.digitalworkplace.provider", tempImageFile);
            } else {
                imageUri = data.getData();
            }

            // The rotation is read from the source URI rather than from the bitmap, because a
            // decoded Bitmap carries no orientation; camera images use EXIF and picked images use
            // the MediaStore column.
            Bitmap bitmap = decodeSampledBitmap(context, imageUri);
            int rotation = ImageRotation.getImageRotation(context, imageUri, isFromCamera);
            bitmap = ImageRotation.rotateBitmap(bitmap, rotation);

            // A millisecond timestamp gives each saved image its own name, so the delete below
            // only runs if two saves share a millisecond.
            String fileName = System.currentTimeMillis() + ".jpg";
            File outputFile = new File(context.getExternalFilesDir("Receipts"), fileName);

            if (outputFile.exists()) {
                outputFile.delete();
            }

            // If anything here fails, including compressing a null bitmap, the error is logged and
            // imageUri still points at the source image, not at a saved file.
            try {
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                outputStream.close();
                // The temp file is deleted only after the JPEG has been written, so a failed save
                // leaves the capture in place.
                tempImageFile.delete();

                Intent scanFileIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                imageUri = Uri.fromFile(outputFile);
                scanFileIntent.setData(imageUri);
                context.sendBroadcast(scanFileIntent);
            } catch (Exception exception) {
                Log.e("ImagePicker", "Fail to get image uri.", exception);
            }
        }

        return imageUri;
    }

    /**
     * Wraps the last per-app ACTION_PICK intent in a chooser and passes the others as
     * EXTRA_INITIAL_INTENTS, so every app that handles picking is listed. Returns null when no app
     * handles it, so createPickerIntent can return null.
     */
    private static Intent createGalleryChooser(Context context, String title) {
        Intent resultIntent = null;
        List<Intent> intentList = new ArrayList<>();
        intentList = addPackageIntents(context, intentList, new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

        if (intentList.size() > 0) {
            resultIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), title);
            resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                intentList.toArray(new Parcelable[intentList.size()]));
        }

        return resultIntent;
    }

    /**
     * Decodes in two passes over one file descriptor: a bounds-only pass fills outWidth for
     * calculateInSampleSize, then a full decode runs at that sample size. Returns null when the
     * URI cannot be opened or the provider returns no descriptor.
     */
    private static Bitmap decodeSampledBitmap(Context context, Uri imageUri) {
        Bitmap bitmap = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(imageUri, "r");

            if (descriptor != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                options.inSampleSize = calculateInSampleSize(options);
                options.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            }
        } catch (FileNotFoundException exception) {
            Log.e("Image Picker", "Cannot resolve image.", exception);
        }

        return bitmap;
    }

    /**
     * Every call returns the same path, which is what ties the camera intents to handlePickResult.
     */
    private static File getTempImageFile(Context context) {
        return new File(context.getExternalFilesDir("Receipts"), "tempImage");
    }

    /**
     * Shows any image type through ACTION_GET_CONTENT in a titled chooser; the result arrives in
     * the activity's onActivityResult with code 141, ready for handlePickResult.
     */
    public static void startImagePicker(Activity activity, String title) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(Intent.createChooser(intent, title), 141);
    }

    /**
     * Same as startImagePicker, except the result is delivered to the fragment instead of its
     * activity.
     */
    public static void startImagePickerForFragment(Fragment fragment, String title) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(Intent.createChooser(intent, title), 141);
    }

    public static Intent createPickerIntent(Activity activity, String title) {
        return createGalleryChooser(activity, title);
    }

    /**
     * Starts the camera screen directly with the temp-file output URI, under the same request code
     * as the gallery pickers, so handlePickResult handles both.
     */
    public static void startLiveCamera(Activity activity) {
        Intent intent = new Intent(activity, LiveCameraActivity.class);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(activity, "sg.gov.digitalworkplace.provider",
                getTempImageFile(activity)));
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 141);
    }
}
