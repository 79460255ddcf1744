/*
 * Holds an error description tied to a value of type T, with code, status and message strings.
 * Three constructors set progressively more of these, and setters can fill the rest later.
 */
package sg.gov.dalrolix.core.model.status;

public class ErrorStatus<T> {

    /**
     * Fields are public as well as exposed through getters and setters, so any holder can change
     * them directly.
     */
    public String errorCode;
    public T api;
    public String errorStatus;
    public String errorMsg;


    /**
     * Leaves errorStatus and errorMsg null.
     */
    public ErrorStatus(T api, String errorCode) {
        this.api = api;
        this.errorCode = errorCode;
    }

    /**
     * Leaves errorMsg null.
     */
    public ErrorStatus(T api, String errorCode, String errorStatus) {
        this.api = api;
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public ErrorStatus(T api, String errorCode, String errorStatus, String errorMsg) {
        this.api = api;
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
        this.errorMsg = errorMsg;
    }

    public T getApi() {
        return api;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setApi(T api) {
        this.api = api;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

}
