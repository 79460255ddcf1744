/*
 * Holds the same public fields as the activation request, kept as a separate type.
 */
package sg.gov.dalrolix.core.authentication.model;

public class SetNewPasswordRequest {

    public String wogEmailID;

    public String activationPassword;

    public String newPassword;

    public String serviceName;

    public String appInstanceID;
}
