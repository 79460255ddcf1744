/*
 * Runs the account operations over HTTP. Each operation fills a request model with the caller's
 * credentials plus a fixed service name and app instance ID, builds a Retrofit service and
 * enqueues the call. When DataCallback reports back, the result is wrapped in an ObserverObject
 * tagged with the CORPORATE system-of-records value, the AUTH module ID and the operation's
 * EndpointEnum number, then pushed to the registered observers. The session token is the shared
 * state: sign-in and password reset write it from a successful response, and release clears it
 * along with the singleton. An observer must be registered before an operation is started, or it
 * misses that result.
 */
package sg.gov.dalrolix.core.authentication.manager;

import android.util.Log;

import retrofit2.Call;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.authentication.api.ApiInterface;
import sg.gov.dalrolix.core.authentication.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.authentication.model.ChangePasswordRequest;
import sg.gov.dalrolix.core.authentication.model.SetNewPasswordRequest;
import sg.gov.dalrolix.core.authentication.model.SignInRequest;
import sg.gov.dalrolix.core.authentication.model.SignInResponse;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.response.BaseResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

/**
 * A Class that handles the Authentication API (session token, refresh token, sign in, password changes).
 * The result of each call is broadcast to the observers as an ObserverObject carrying
 * status, SOR, moduleID, actionID and the response or error.
 *
 */

public class JWTAuthManager extends AuthenticationManager {

    /**
     * The single shared instance, created lazily by getInstance and dropped by release. The token
     * fields live on it, so clearing it and its tokens together resets all session state.
     */
    private static JWTAuthManager INSTANCE;
    private final String TAG = JWTAuthManager.class.getSimpleName();
    private String mSessionToken;
    /**
     * Written only through setRefreshToken; none of the requests in this class fill it.
     */
    private String mRefreshToken;

    /**
     * Private, so instances come only from getInstance.
     */
    private JWTAuthManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. After
     * release, the next call builds a fresh instance with null tokens and no observers.
     */
    public synchronized static JWTAuthManager getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        else
            INSTANCE = new JWTAuthManager();

        return INSTANCE;
    }

    @Override
    public String getToken() {
        return mSessionToken;
    }

    @Override
    public String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public void setToken(String sessionToken) {
        mSessionToken = sessionToken;
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    /**
     * Asynchronous: this returns before the request completes. The result reaches observers with
     * actionID LOGIN. The session token in the response is stored (getToken) for every later call.
     */
    @Override
    public void login(String wogEmailID, String password) {

        // Request body for the sign-in endpoint; the first argument is sent as the email ID.
        SignInRequest signInRequest = new SignInRequest();

        signInRequest.wogEmailID = wogEmailID;
        signInRequest.password = password;
        // Every request built in this class sends the same fixed service name and app instance ID.
        signInRequest.serviceName = "oma-facade";
        signInRequest.appInstanceID = "1";

        // A new Retrofit service proxy is created from the client on each call instead of being
        // kept in a field.
        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/gateway/", null, "").create(ApiInterface.class);

        Call<SignInResponse> call = apiService.signIn(signInRequest);

        // enqueue returns at once and the result arrives later in onFinished. The result counts as
        // a success exactly when its error field is null.
        call.enqueue(new DataCallback<SignInResponse>() {
            @Override
            public void onFinished(StatusData<SignInResponse> data) {

                try {

                    ObserverObject observerObject;

                    if (data.error == null) {
                        // A success with no body clears the token: a null data.data leads to
                        // setToken(null), which replaces any earlier token.
                        setToken(data.data != null ? data.data.token : null);
                        // The whole SignInResponse is passed as the single element of the payload
                        // array.
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.SUCCESS.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.LOGIN.getValue(),
                                new Object[]{data.data}
                        );
                    } else {
                        // On failure the error object takes the payload slot, and the stored token
                        // is left unchanged.
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.FAILED.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.LOGIN.getValue(),
                                new Object[]{data.error}
                        );
                    }

                    // Observable ignores notifyObservers unless setChanged was called first, and
                    // notifyObservers clears the flag again, so each result needs its own
                    // setChanged.
                    setChanged();
                    notifyObservers(observerObject);


                } catch (Exception e) {
                    // Any exception here, including one thrown by an observer's update, is only
                    // logged; observers not yet reached then miss this result.
                    Log.e(TAG, "Failed to sign in ", e);
                }
            }
        });
    }


    /**
     * Asynchronous like login; the result reaches observers with action ID CHANGE_PASSWORD, and
     * the stored token is not touched.
     */
    @Override
    public void changePassword(String wogEmailID, String oldPassword, String newPassword) {

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();

        changePasswordRequest.wogEmailID = wogEmailID;
        changePasswordRequest.oldPassword = oldPassword;
        changePasswordRequest.newPassword = newPassword;
        changePasswordRequest.serviceName = "oma-facade";
        changePasswordRequest.appInstanceID = "1";

        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/gateway/", null, "").create(ApiInterface.class);

        Call<BaseResponse> call = apiService.changePassword(changePasswordRequest);

        call.enqueue(new DataCallback<BaseResponse>() {
            @Override
            public void onFinished(StatusData<BaseResponse> data) {

                try {

                    ObserverObject observerObject;

                    // A success carries the BaseResponse and a failure carries the error; nothing
                    // else in the manager changes.
                    if (data.error == null) {
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.SUCCESS.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.CHANGE_PASSWORD.getValue(),
                                new Object[]{data.data}
                        );
                    } else {
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.FAILED.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.CHANGE_PASSWORD.getValue(),
                                new Object[]{data.error}
                        );
                    }

                    setChanged();
                    notifyObservers(observerObject);


                } catch (Exception e) {
                    Log.e(TAG, "Failed to changed password ", e);
                }
            }
        });
    }

    /**
     * Sends the activation password and the new password to the set-new-password endpoint. On
     * success, the token in the returned SignInResponse becomes the session token, just as after
     * login.
     */
    @Override
    public void resetPassword(String wogEmailID, String activationPassword, String newPassword) {

        SetNewPasswordRequest setNewPasswordRequest = new SetNewPasswordRequest();

        setNewPasswordRequest.wogEmailID = wogEmailID;
        setNewPasswordRequest.activationPassword = activationPassword;
        setNewPasswordRequest.newPassword = newPassword;
        setNewPasswordRequest.serviceName = "oma-facade";
        setNewPasswordRequest.appInstanceID = "1";

        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/gateway/", null, "").create(ApiInterface.class);

        Call<SignInResponse> call = apiService.setNewPassword(setNewPasswordRequest);

        call.enqueue(new DataCallback<SignInResponse>() {
            @Override
            public void onFinished(StatusData<SignInResponse> data) {

                try {

                    ObserverObject observerObject;

                    if (data.error == null) {
                        // Same rule as login: a success with null data stores a null token.
                        setToken(data.data != null ? data.data.token : null);
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.SUCCESS.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.RESET_PASSWORD.getValue(),
                                new Object[]{data.data}
                        );
                    } else {
                        // A failure keeps the previous token and reports RESET_PASSWORD with the
                        // error.
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.FAILED.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.RESET_PASSWORD.getValue(),
                                new Object[]{data.error}
                        );
                    }

                    setChanged();
                    notifyObservers(observerObject);

                } catch (Exception e) {
                    Log.e(TAG, "Failed to reset password. ", e);
                }
            }
        });
    }

    /**
     * Calls the same sign-in endpoint as login, but reports with action ID SETUP_BIO and does not
     * store the returned token, so getToken keeps its earlier value.
     */
    @Override
    public void setupBio(String wogEmailID, String password) {
        SignInRequest signInRequest = new SignInRequest();

        signInRequest.wogEmailID = wogEmailID;
        signInRequest.password = password;
        signInRequest.serviceName = "oma-facade";
        signInRequest.appInstanceID = "1";

        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/gateway/", null, "").create(ApiInterface.class);

        Call<SignInResponse> call = apiService.signIn(signInRequest);

        call.enqueue(new DataCallback<SignInResponse>() {
            @Override
            public void onFinished(StatusData<SignInResponse> data) {

                try {

                    ObserverObject observerObject;

                    // The SignInResponse goes to observers as it arrived, and any token in it is
                    // not saved here.
                    if (data.error == null) {
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.SUCCESS.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.SETUP_BIO.getValue(),
                                new Object[]{data.data}
                        );
                    } else {
                        observerObject = new ObserverObject(
                                StatusEnum.STATUS.FAILED.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.AUTH.getValue(),
                                EndpointEnum.API.SETUP_BIO.getValue(),
                                new Object[]{data.error}
                        );
                    }

                    setChanged();
                    notifyObservers(observerObject);


                } catch (Exception e) {
                    // This is the same log message as login's, so the tag and text alone do not
                    // tell the two failures apart.
                    Log.e(TAG, "Failed to sign in ", e);
                }
            }
        });
    }

    /**
     * Clears the singleton reference and both tokens, while observers stay registered on this
     * object. A request still in flight finishes on this detached object, so a token it stores is
     * not visible through a later getInstance.
     */
    @Override
    public void release() {
        INSTANCE = null;
        mSessionToken = null;
        mRefreshToken = null;
    }
}
