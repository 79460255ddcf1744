package sg.gov.dalrolix.onemobileapp.model.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * The text fields of a multipart form, in the order they were put; createMultipartBuilder writes
 * each as a form-data part.
 */
public class MultipartMap extends LinkedHashMap<String, String> {

    public MultipartBody.Builder createMultipartBuilder() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder;
    }
}
