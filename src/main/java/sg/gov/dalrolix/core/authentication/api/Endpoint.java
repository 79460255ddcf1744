/*
 * Relative paths for the authentication requests, which Retrofit resolves against the client's
 * base URL. None starts with a slash, so each is appended to the base path instead of replacing
 * it.
 */
package sg.gov.dalrolix.core.authentication.api;

public class Endpoint {

    public final static String AUTH_SIGN_IN = "api/v2/authentication/signin";
    public final static String RBS_VMS_TERMINATE_TOKEN = "api/v2/session/terminatetoken";
    public final static String AUTH_CHANGE_PWD = "api/v2/authentication/changepassword";
    public final static String AUTH_FORGOT_PWD = "api/v2/authentication/forgotpassword";
    public final static String AUTH_NEW_PWD = "api/v2/authentication/setnewpassword";
    public final static String AUTH_ACTIVATE_ACC = "api/v2/authentication/activateaccount";
    public final static String AUTH_CREATE_ACC = "api/v2/authentication/createaccount";
    /**
     * This is the only path under core/api/v3; the others sit under api/v2.
     */
    public final static String AUTH_REFRESH_TOKEN = "core/api/v3/refreshToken";
}
