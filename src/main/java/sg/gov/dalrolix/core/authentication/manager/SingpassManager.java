/*
 * Implements every AuthenticationManager operation with an empty body, so no request is sent and
 * observers are never notified. Both token getters return null whatever was passed to the setters.
 */
package sg.gov.dalrolix.core.authentication.manager;

/**
 * Authentication manager for SingPass use. All operations are currently no-ops.
 *
 */

public class SingpassManager extends AuthenticationManager{
    /**
     * Public, unlike the JWT manager's private constructor, so each new call creates a separate
     * instance.
     */
    public SingpassManager() {
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getRefreshToken() {
        return null;
    }

    @Override
    public void setToken(String sessionToken) {

    }

    @Override
    public void setRefreshToken(String refreshToken) {

    }

    @Override
    public void login(String userName, String password) {

    }

    @Override
    public void changePassword(String wogEmailID, String oldPassword, String newPassword) {

    }

    @Override
    public void resetPassword(String wogEmailID, String activationPassword, String newPassword) {

    }

    @Override
    public void setupBio(String wogEmailID, String passWord) {

    }

    @Override
    public void release() {

    }
}
