/*
 * Checked exception that carries a status string alongside the message; the constructor passes
 * errorMsg to Exception, so getMessage() keeps the constructor's text even after setErrorMsg
 * changes the field.
 */
package sg.gov.dalrolix.core.common;

public class NewException extends Exception {

    public String status;
    public String errorMsg;

    public NewException(String status, String errorMsg) {
        super(errorMsg);
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
