package sg.gov.dalrolix.onemobileapp.attachment;

import android.net.Uri;

import java.io.Serializable;

/**
 * A receipt image shown by AttachmentAdapter in sortOrder: a local image (uri), a server image
 * (url + imageId, or base64Data for HRPS), or the adapter's "add" tile (key ADD_IMAGE_KEY). docId is the
 * server's document id of a saved attachment.
 */
public class Attachment2 implements Serializable {
    public String key;
    public transient Uri uri;
    public int sortOrder;
    public long imageId;
    public boolean isServerImage;
    public String url;
    public String fileName;
    public String base64Data;
    public String docId;

    /** A saved attachment as the server lists it: its document id and its base64 content. */
    public Attachment2(String docId, String base64Data) {
        this.key = docId;
        this.docId = docId;
        this.base64Data = base64Data;
        this.fileName = docId;
        this.isServerImage = true;
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, int imageId) {
        this(key, uri, sortOrder, isServerImage, url, null, null);
        this.imageId = imageId;
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, String fileName) {
        this(key, uri, sortOrder, isServerImage, url, fileName, null);
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, String fileName, String base64Data) {
        this.key = key;
        this.uri = uri;
        this.sortOrder = sortOrder;
        this.isServerImage = isServerImage;
        this.url = url;
        this.fileName = fileName;
        this.base64Data = base64Data;
    }

    public String getKey() {
        return key;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Uri getUri() {
        return uri;
    }
}
