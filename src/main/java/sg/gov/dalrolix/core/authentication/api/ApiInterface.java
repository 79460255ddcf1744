/*
 * Declares the authentication HTTP calls as a Retrofit interface. Each method returns an
 * unexecuted Call, which the caller must execute or enqueue, and each @Body argument is serialized
 * as the POST body. Sign-in, set-new-password and account activation return a SignInResponse.
 * Sign-out, password change, forgotten password and account creation return a BaseResponse, and
 * refresh token has its own response type. Paths come from the Endpoint constants, and sign-out
 * sends no body.
 */
package sg.gov.dalrolix.core.authentication.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sg.gov.dalrolix.core.authentication.model.AccountActivationRequest;
import sg.gov.dalrolix.core.authentication.model.ChangePasswordRequest;
import sg.gov.dalrolix.core.authentication.model.CreateAccountRequest;
import sg.gov.dalrolix.core.authentication.model.ForgotPasswordRequest;
import sg.gov.dalrolix.core.authentication.model.RefreshTokenRequest;
import sg.gov.dalrolix.core.authentication.model.RefreshTokenResponse;
import sg.gov.dalrolix.core.authentication.model.SetNewPasswordRequest;
import sg.gov.dalrolix.core.authentication.model.SignInRequest;
import sg.gov.dalrolix.core.authentication.model.SignInResponse;
import sg.gov.dalrolix.core.model.response.BaseResponse;

/**
 * Retrofit generates the implementation when create is called with this interface, as
 * JWTAuthManager does before each request.
 */
public interface ApiInterface {

    // to sign in
    @POST(Endpoint.AUTH_SIGN_IN)
    Call<SignInResponse> signIn(@Body SignInRequest signInRequest);

    // to sign out
    @POST(Endpoint.RBS_VMS_TERMINATE_TOKEN)
    Call<BaseResponse> signOut();

    // to change the password
    @POST(Endpoint.AUTH_CHANGE_PWD)
    Call<BaseResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    // to request a forgotten password
    @POST(Endpoint.AUTH_FORGOT_PWD)
    Call<BaseResponse> forgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    // to set a new password
    @POST(Endpoint.AUTH_NEW_PWD)
    Call<SignInResponse> setNewPassword(@Body SetNewPasswordRequest setNewPasswordRequest);

    // to Account Activation
    @POST(Endpoint.AUTH_ACTIVATE_ACC)
    Call<SignInResponse> accountActivation(@Body AccountActivationRequest accountActivationRequest);

    // to Create Account
    @POST(Endpoint.AUTH_CREATE_ACC)
    Call<BaseResponse> createAccount(@Body CreateAccountRequest createAccountRequest);

    // to Refresh Token
    @POST(Endpoint.AUTH_REFRESH_TOKEN)
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);
}
