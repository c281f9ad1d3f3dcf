package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signs in over HTTP the way the app does: token, ticket, then a request that needs the ticket. */
public class StubServerLoginTest {
    private String base;

    @Before
    public void start() {
        base = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void loginByPhoneThenTicketThenProfileUpdate() throws IOException {
        User user = StubServer.addUser("5550100", "secret", 300);

        JsonObject wrong = post("/oauth/token", "phone=5550100&password=nope");
        assertEquals(10075, wrong.get("code").getAsInt());
        assertEquals("Wrong password", wrong.get("message").getAsString());

        JsonObject account = post("/oauth/token", "phone=5550100&password=secret").getAsJsonObject("data");
        assertEquals(user.uid, account.get("uid").getAsLong());
        JsonObject ticketInfo = post("/oauth/ticket", "issue_type=multi&access_token=" + account.get("access_token").getAsString())
                .getAsJsonObject("data");
        assertEquals(1, ticketInfo.get("writeInformation").getAsInt());
        String ticket = ticketInfo.getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();

        assertEquals(1401, post("/user/v2/update", "uid=" + user.uid + "&ticket=forged&nick=Eve").get("code").getAsInt());
        post("/user/v2/update", "uid=" + user.uid + "&ticket=" + ticket + "&nick=Ann&birth=2000-02-29");
        JsonObject got = post("/user/v3/get", "queryUid=" + user.uid);
        assertEquals(200, got.get("code").getAsInt());
        assertEquals("Ann", got.getAsJsonObject("data").get("nick").getAsString());
        assertEquals("2000-02-29", got.getAsJsonObject("data").get("birthStr").getAsString());
        assertEquals(404, post("/no/such/path", "").get("code").getAsInt());
    }

    private JsonObject post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
