/*
 * Plain data holder carrying an activation password and a new password for one account.
 */
package sg.gov.dalrolix.core.authentication.model;

public class AccountActivationRequest {

    public String wogEmailID;

    public String activationPassword;

    public String newPassword;

    public String serviceName;

    public String appInstanceID;
}
