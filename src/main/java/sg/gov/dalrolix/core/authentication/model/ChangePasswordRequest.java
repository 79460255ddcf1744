/*
 * Plain data holder pairing an old and a new password for one account.
 */
package sg.gov.dalrolix.core.authentication.model;

public class ChangePasswordRequest {

    public String wogEmailID;

    public String oldPassword;

    public String newPassword;

    public String serviceName;

    public String appInstanceID;
}
