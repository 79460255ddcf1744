package sg.gov.dalrolix.onemobileapp.attachment;

import android.net.Uri;

import java.io.Serializable;

/**
 * One receipt image of a claim, as AttachmentAdapter shows it: a local image (uri), a server
 * image loaded by url and imageId (HR kiosk), or base64 data with its file name (HRPS), or the
 * adapter's "add" tile. sortOrder places it in the list. The uri is not serialized.
 */
public class Attachment2 implements Serializable {
    public String key;
    public transient Uri uri;
    public int sortOrder;
    public boolean isServerImage;
    public String url;
    public long imageId;
    public String fileName;
    public String base64Data;

    /** A saved attachment as the server lists it: its document id and its base64 content. */
    public Attachment2(String fileName, String base64Data) {
        this("", null, 0, true, "", fileName, base64Data);
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, long imageId) {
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

    public Uri getUri() {
        return uri;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
