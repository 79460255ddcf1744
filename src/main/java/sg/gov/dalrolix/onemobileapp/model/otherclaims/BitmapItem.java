/*
 * Holds a Bitmap, the Uri of its image and an integer index together; the index is the only value
 * with a setter, so it is the one part that can change after construction.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapItem {

    private int index;
    private Bitmap fullScaledBitmap;
    Uri imageUri;

    public BitmapItem(int index, Bitmap fullScaledBitmap, Uri imageUri) {
        this.index = index;
        this.fullScaledBitmap = fullScaledBitmap;
        this.imageUri = imageUri;
    }

    public Bitmap getFullScaledBitmap() {
        return fullScaledBitmap;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
