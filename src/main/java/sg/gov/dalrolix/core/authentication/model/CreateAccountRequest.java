/*
 * Carries only an email ID, given to the constructor.
 */
package sg.gov.dalrolix.core.authentication.model;

public class CreateAccountRequest {

    public String wogEmailID;

    public CreateAccountRequest(String wogEmailID) {
        this.wogEmailID = wogEmailID;
    }
}
