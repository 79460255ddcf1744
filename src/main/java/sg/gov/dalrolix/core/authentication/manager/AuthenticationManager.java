package sg.gov.dalrolix.core.authentication.manager;

import java.util.Observable;

/**
 * Class to store the session and refresh token.
 *
 */

public abstract class AuthenticationManager extends Observable {

    /**
     * Extends Observable because the request methods return nothing. JWTAuthManager delivers each
     * result to observers instead.
     */
    public abstract String getToken();
    public abstract String getRefreshToken();
    /**
     * These setters only hold state. In JWTAuthManager, no request method calls them.
     */
    public abstract void setToken(String sessionToken);
    public abstract void setRefreshToken(String refreshToken);

    /**
     * To Sign In
     * @param userName
     * @param password
     */
    public abstract void login(String userName, String password);

    /**
     * To Change Password
     * @param wogEmailID
     * @param oldPassword
     * @param newPassword
     */
    public abstract void changePassword(String wogEmailID, String oldPassword, String newPassword);

    /**
     * To Reset Password
     * @param wogEmailID
     * @param activationPassword
     * @param newPassword
     */
    public abstract void resetPassword(String wogEmailID, String activationPassword, String newPassword);

    /**
     * To Setup Biometric
     * @param wogEmailID
     * @param passWord
     */
    public abstract void setupBio(String wogEmailID, String passWord);

    /**
     * To release resources
     */
    public abstract void release();
}
