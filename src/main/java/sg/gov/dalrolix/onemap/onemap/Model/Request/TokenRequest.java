package sg.gov.dalrolix.onemap.onemap.Model.Request;

/**
 * Body of OneMap's getToken call: the account's email and password.
 */
public class TokenRequest {
    public String email;
    public String password;

    public TokenRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
