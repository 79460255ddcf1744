/*
 * Plain data holder with sign-in credentials plus service name and app instance ID.
 */
package sg.gov.dalrolix.core.authentication.model;

public class SignInRequest {

    public String wogEmailID;

    public String password;

    public String serviceName;

    public String appInstanceID;

}
