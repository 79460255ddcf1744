/*
 * Pairs an OkHttp RequestBody with a file name so the two are handed around together.
 */
package sg.gov.dalrolix.core.common.model;

import okhttp3.RequestBody;

public class ImageModel {

    public RequestBody requestBody;
    public String fileName;

    /**
     * Stores both references as given; the RequestBody is not read here.
     */
    public ImageModel(RequestBody requestBody, String fileName) {
        this.requestBody = requestBody;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }
}
