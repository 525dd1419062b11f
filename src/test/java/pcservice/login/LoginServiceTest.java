package pcservice.login;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import stubserver.TestServer;
import ui.util.StringNamesUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /** The GET sign-in sends all three values as query parameters and gets the server's answer: no such user. */
    @Test
    public void theGetLoginReachesTheServer() throws Exception {
        TestServer.start();
        LoginService service = new Retrofit.Builder().baseUrl(StringNamesUtil.REGIST_SERVER_URL_FRONT).build()
                .create(LoginService.class);
        String reply = service.loginGet("nobody", "secret", "1").execute().body().string();
        assertEquals("{\"code\":\"003\"}", new String(Base64.getDecoder().decode(reply.trim()), "UTF-8"));
    }
}
