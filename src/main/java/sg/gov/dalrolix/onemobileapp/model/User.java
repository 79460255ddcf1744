/*
 * Mutable user record of public string fields; the one-argument constructor sets only the
 * username.
 */
package sg.gov.dalrolix.onemobileapp.model;

public class User {
    public String username, password, token, push_token, login;
    public String newpassword, oldpassword;

    public User() {

    }

    public User(String username) {
        this.username = username;
    }
}
