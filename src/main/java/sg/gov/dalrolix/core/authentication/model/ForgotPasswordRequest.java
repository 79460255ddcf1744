/*
 * Wraps a single email ID, filled in by the constructor.
 */
package sg.gov.dalrolix.core.authentication.model;

public class ForgotPasswordRequest {

    public String wogEmailID;

    public ForgotPasswordRequest(String wogEmailID) {
        this.wogEmailID = wogEmailID;
    }
}
