/*
 * Works out how many degrees an image must be turned and applies that turn to bitmaps. Camera
 * images are checked for an EXIF orientation tag read through the content resolver, and other
 * images for the MediaStore orientation column. Both lookups return 0 on any failure, so the image
 * is then left unrotated. decodeRotatedBitmap applies the same EXIF-based correction to a JPEG
 * held in a byte array.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageRotation {

    private static final String LOG_TAG = ImageRotation.class.getSimpleName();

    /**
     * The isFromCamera flag from handlePickResult picks the lookup: EXIF for the FileProvider
     * temp-file URI, the MediaStore query for URIs returned by other apps.
     */
    public static int getImageRotation(Context context, Uri imageUri, boolean isFromCamera) {
        int rotation = (isFromCamera) ?
            getRotationFromCamera(context, imageUri) :
            getRotationFromGallery(context, imageUri);
        Log.i(LOG_TAG, "Image rotation: " + rotation);
        return rotation;
    }

    private static int getRotationFromCamera(Context context, Uri imageUri) {
        int rotation = 0;
        InputStream inputStream = null;

        try {
            context.getContentResolver().notifyChange(imageUri, null);

            ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(imageUri);

            // EXIF is read from a stream, so no file path is needed and FileProvider content URIs
            // work.
            androidx.exifinterface.media.ExifInterface orientation = new androidx.exifinterface.media.ExifInterface(inputStream);
            rotation = getExifRotation(orientation);
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Failed get rotation from Camera.", exception);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Failed close IO.", e);
                }
            }
        }

        // Stays 0 when the stream cannot be opened or the EXIF data cannot be parsed.
        return rotation;
    }

    private static int getRotationFromGallery(Context context, Uri imageUri) {
        int rotation = 0;
        String[] columns = { MediaStore.Images.ImageColumns.ORIENTATION };
        Cursor cursor = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(imageUri, columns, null, null, null);

            // Only the first row is read, and a null or empty cursor leaves rotation at 0.
            if (cursor != null && cursor.moveToFirst()) {
                int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                rotation = cursor.getInt(orientationColumnIndex);
            }
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Failed to get rotation from gallery.", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rotation;
    }

    /**
     * Returns the same object when source is null or rotation is 0. Otherwise it returns a new
     * bitmap built with a rotation matrix and filtering, so width and height swap for 90 and 270.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (source != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            source = Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
        }

        return source;
    }

    /**
     * Decodes the bytes, then reads their EXIF tag from a separate stream over the same array
     * before rotating. If the EXIF read throws, the result is null even when decoding succeeded.
     */
    public static Bitmap decodeRotatedBitmap(byte[] byteArray) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        Bitmap rotatedBitmap = null;

        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            androidx.exifinterface.media.ExifInterface orientation = new androidx.exifinterface.media.ExifInterface(byteArrayInputStream);
            int rotation = getExifRotation(orientation);
            rotatedBitmap = rotateBitmap(bitmap, rotation);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Cannot rotate image.", e);
        }

        return rotatedBitmap;
    }

    private static int getExifRotation(androidx.exifinterface.media.ExifInterface orientation) {
        int rotation = 0;

        // EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
        switch (orientation.getAttributeInt("Orientation", 0)) {
            case 6:
                rotation = 90;
                break;
            case 3:
                rotation = 180;
                break;
            case 8:
                rotation = 270;
                break;
        }

        return rotation;
    }
}
