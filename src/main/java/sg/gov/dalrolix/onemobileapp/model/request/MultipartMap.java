package sg.gov.dalrolix.onemobileapp.model.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Form fields of a multipart request, keyed by field name. update() keys are lower-cased and
 * trimmed, the way LeaveMultipartMap creates them; put() keeps the key as given.
 */
public class MultipartMap extends HashMap<String, String> {

    public void update(String key, String value) {
        put(key.toLowerCase().trim(), value);
    }

    public void update(Map<String, String> updates) {
        for (Map.Entry<String, String> entry : updates.entrySet()) {
            update(entry.getKey(), entry.getValue());
        }
    }

    /** A form-data builder holding one part per entry; a null value is sent as empty. */
    public MultipartBody.Builder createMultipartBuilder() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder;
    }
}
