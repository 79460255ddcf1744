package sg.gov.dalrolix.onemobileapp.attachment;

import android.net.Uri;

/**
 * One image of an attachment list: a local file (uri), or a server image loaded by url and id
 * (HR kiosk) or from base64 data (HRPS). The sort order places it in the list.
 */
public class Attachment2 {
    public String key;
    public Uri uri;
    public int sortOrder;
    public boolean isServerImage;
    public String url;
    public String fileName;
    public long imageId;
    public String base64Data;
    public String documentId;

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, String fileName) {
        this.key = key;
        this.uri = uri;
        this.sortOrder = sortOrder;
        this.isServerImage = isServerImage;
        this.url = url;
        this.fileName = fileName;
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, long imageId) {
        this(key, uri, sortOrder, isServerImage, url, (String) null);
        this.imageId = imageId;
    }

    public Attachment2(String key, Uri uri, int sortOrder, boolean isServerImage, String url, String fileName, String base64Data) {
        this(key, uri, sortOrder, isServerImage, url, fileName);
        this.base64Data = base64Data;
    }

    /** A server document known by its id; the value is its base64 data. */
    public Attachment2(String documentId, String base64Data) {
        this(documentId, null, 0, true, null, (String) null);
        this.documentId = documentId;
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

    public String getUrl() {
        return url;
    }
}
