/*
 * Holds one attachment in either of two forms: a file named and located on the device, or a part
 * with an id, a MIME type and an OkHttp request body. Each constructor fills only its own form's
 * fields, so the other form's fields stay null and their getters return null.
 */
package sg.gov.dalrolix.onemobileapp.claim.model2;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.RequestBody;

public class Attachment2 implements Serializable {
    public String fileName;
    public String filePath;
    public String attachmentId;
    public String mimeType;
    public RequestBody body;

    public Attachment2(String fileName, String filePath) {
        new ArrayList<>();
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public Attachment2(String attachmentId, String mimeType, RequestBody body) {
        new ArrayList<>();
        this.attachmentId = attachmentId;
        this.mimeType = mimeType;
        this.body = body;
    }

    public RequestBody getBody() {
        return body;
    }


    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getFilePath() {
        return filePath;
    }
}
