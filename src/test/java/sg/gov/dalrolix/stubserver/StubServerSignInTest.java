package sg.gov.dalrolix.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

/** The sign-in stand-in, reached through the gateway's base path as the app's base URL carries it. */
public class StubServerSignInTest {

    private static JsonObject signIn(StubServer server, String user, String password, int expectedCode) throws Exception {
        String body = "{\"wogEmailID\":\"" + user + "\",\"password\":\"" + password + "\",\"serviceName\":\"oma-facade\"}";
        Request request = new Request.Builder()
                .url(server.url() + "gateway/api/v2/authentication/signin")
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(expectedCode, response.code());
            return StubServer.GSON.fromJson(response.body().string(), JsonObject.class);
        }
    }

    @Test
    public void signInGivesTokenAndRefusesEmptyPassword() throws Exception {
        try (StubServer server = StubServer.start()) {
            JsonObject ok = signIn(server, "officer@example.gov", "secret", 200);
            assertEquals("officer@example.gov", server.userOfToken(ok.get("token").getAsString()));

            JsonObject refused = signIn(server, "officer@example.gov", "", 401);
            assertNull(refused.get("token"));
            assertNotNull(refused.get("error"));
        }
    }
}
