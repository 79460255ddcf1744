/*
 * Stand-in for the app's authentication backend (core/authentication/api): sign in, sign out,
 * change password, forgot password, set a new password with an activation password, create and
 * activate an account, refresh a token. Part of the local stub server; not part of the app.
 *
 * Sign-in gives a token for any non-empty user and password, unless the user has set a password
 * through this server (change / set new password / activation): then that password is required.
 * An empty user or password is refused. Activation passwords that the real backend would e-mail
 * are kept here and can be read with activationPasswordOf(user).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthRoutes implements StubServer.Routes {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> activationPasswords = new ConcurrentHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.register("POST", "api/v2/authentication/signin", this::signIn);
        server.register("POST", "api/v2/session/terminatetoken", this::signOut);
        server.register("POST", "api/v2/authentication/changepassword", this::changePassword);
        server.register("POST", "api/v2/authentication/forgotpassword", this::issueActivation);
        server.register("POST", "api/v2/authentication/createaccount", this::issueActivation);
        server.register("POST", "api/v2/authentication/setnewpassword", this::setNewPassword);
        server.register("POST", "api/v2/authentication/activateaccount", this::setNewPassword);
        server.register("POST", "core/api/v3/refreshToken", this::refreshToken);
    }

    /** The activation password last issued to a user by forgot password or create account. */
    public String activationPasswordOf(String user) {
        return activationPasswords.get(user);
    }

    private StubServer.Response signIn(StubServer.Request request) {
        JsonObject body = request.json(JsonObject.class);
        String user = text(body, "wogEmailID");
        String password = text(body, "password");
        if (user.isEmpty() || password.isEmpty()) {
            return StubServer.Response.error(401, "Email and password are required");
        }
        String stored = passwords.get(user);
        if (stored != null && !stored.equals(password)) {
            return StubServer.Response.error(401, "Invalid email or password");
        }
        return signedIn(user);
    }

    private StubServer.Response signOut(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        server.endSession(request.token());
        return success();
    }

    private StubServer.Response changePassword(StubServer.Request request) {
        JsonObject body = request.json(JsonObject.class);
        String user = text(body, "wogEmailID");
        String oldPassword = text(body, "oldPassword");
        String newPassword = text(body, "newPassword");
        if (user.isEmpty() || oldPassword.isEmpty() || newPassword.isEmpty()) {
            return StubServer.Response.error(400, "Email, old password and new password are required");
        }
        String stored = passwords.get(user);
        if (stored != null && !stored.equals(oldPassword)) {
            return StubServer.Response.error(400, "Old password is incorrect");
        }
        passwords.put(user, newPassword);
        return success();
    }

    private StubServer.Response issueActivation(StubServer.Request request) {
        String user = text(request.json(JsonObject.class), "wogEmailID");
        if (user.isEmpty()) {
            return StubServer.Response.error(400, "Email is required");
        }
        activationPasswords.put(user, UUID.randomUUID().toString().substring(0, 8));
        return success();
    }

    private StubServer.Response setNewPassword(StubServer.Request request) {
        JsonObject body = request.json(JsonObject.class);
        String user = text(body, "wogEmailID");
        String activation = text(body, "activationPassword");
        String newPassword = text(body, "newPassword");
        if (user.isEmpty() || newPassword.isEmpty() || !activation.equals(activationPasswords.get(user))) {
            return StubServer.Response.error(400, "Invalid activation password");
        }
        activationPasswords.remove(user);
        passwords.put(user, newPassword);
        return signedIn(user);
    }

    private StubServer.Response refreshToken(StubServer.Request request) {
        String old = text(request.json(JsonObject.class), "refreshToken");
        String user = server.userOfToken(old);
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        server.endSession(old);
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", server.issueToken(user));
        return StubServer.Response.ok(answer);
    }

    /** A SignInResponse with a new session token. */
    private StubServer.Response signedIn(String user) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("wogEmailID", user);
        answer.put("token", server.issueToken(user));
        answer.put("status", "SUCCESS");
        return StubServer.Response.ok(answer);
    }

    private static StubServer.Response success() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", "SUCCESS");
        answer.put("httpCode", 200);
        return StubServer.Response.ok(answer);
    }

    private static String text(JsonObject body, String key) {
        return body == null || !body.has(key) || body.get(key).isJsonNull() ? "" : body.get(key).getAsString();
    }
}
