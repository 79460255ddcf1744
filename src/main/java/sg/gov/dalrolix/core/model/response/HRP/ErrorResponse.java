/*
 * Binds an error body nested as error, then message and innererror, then application. Gson leaves
 * any absent object null, so a caller reaching error.message.value must check each level for null
 * first.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    public Error error;

    public class Application {

        @SerializedName("component_id")
        public String componentId;
        @SerializedName("service_namespace")
        public String serviceNamespace;
        @SerializedName("service_id")
        public String serviceId;
        @SerializedName("service_version")
        public String serviceVersion;

    }

    public class Error {

        @SerializedName("code")
        public String code;
        @SerializedName("message")
        public Message message;
        @SerializedName("innererror")
        public InnerError innererror;

    }

    public class InnerError {

        @SerializedName("transactionid")
        public String transactionId;
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("application")
        public Application application;

    }

    public class Message {

        @SerializedName("lang")
        public String lang;
        @SerializedName("value")
        public String value;

    }
}
