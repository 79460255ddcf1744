/*
 * Identifies the account, service and app instance to sign out.
 */
package sg.gov.dalrolix.core.authentication.model;

public class SignOutRequest {

    public String wogEmailID;

    public String serviceName;

    public String appInstanceID;
}
