/*
 * Tests HttpRequestClient end to end against a JDK HttpServer on a free local port. The server
 * records each request's method, URI, signing headers, authorization, app header and body, and
 * answers from a per-path table. Each test sends through the client and waits on a recording
 * Callback that idles the main looper until a report arrives. It then checks what the server
 * received and what the callback got. The signature is checked by recomputing MD5 over the sent
 * values plus the time header.
 */
package library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginData;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import library.base.bean.BaseHaloBean;
import library.http.callback.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Requests go through HttpRequestClient to a server on this machine, as the screens send them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestClientTest {
    private HttpServer server;
    /**
     * Cleared when a test stops the server itself, so stopServer does not stop it a second time.
     */
    private boolean serverUp;
    private String baseUrl;
    /**
     * Written on the server's handler thread and read on the test thread, hence the concurrent
     * collections.
     */
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /**
     * Filled by a test before it sends, and looked up by the handler by request path.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl reads the chosen one back once
        // the server is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> request = new ConcurrentHashMap<>();
            request.put("method", exchange.getRequestMethod());
            request.put("uri", exchange.getRequestURI().toString());
            // String.valueOf turns a missing header into the text null, so the later contains
            // checks never meet a null.
            request.put("time", String.valueOf(exchange.getRequestHeaders().getFirst("Http-Request-Halo-Time")));
            request.put("sign", String.valueOf(exchange.getRequestHeaders().getFirst("Http-Request-Halo-Sign")));
            request.put("auth", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            request.put("app", String.valueOf(exchange.getRequestHeaders().getFirst("X-Halo-App")));
            request.put("body", read(exchange.getRequestBody()));
            received.add(request);
            String path = exchange.getRequestURI().getPath();
            // Paths without an entry get a bare success body.
            byte[] answer = answers.getOrDefault(path, "{\"iRet\":\"1\",\"info\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            // The exact length is given, so the client receives a fixed-length body rather than a
            // chunked one.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        serverUp = true;
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        SessionUtil.saveSession(RuntimeEnvironment.getApplication(), "");
    }

    @After
    public void stopServer() {
        if (serverUp) {
            server.stop(0);
        }
    }

    @Test
    public void aGetIsSignedOverItsSortedValuesAndTheTimeAndItsAnswerIsParsed() throws Exception {
        answers.put("/v1/hall/7", "{\"iRet\":\"1\",\"info\":\"成功\",\"data\":{}}");
        Callback callback = new Callback();
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("city", "上海").add("b", "2").addUrlPart("id", "7");
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestWithSourceAndRetry(2001, 4002, 3003, 5004,
                "hall", params, baseUrl + "/v1/hall", BaseHaloBean.class, callback);
        callback.await();

        Map<String, String> request = received.get(0);
        assertEquals("GET", request.get("method"));
        // addUrlPart puts the id into the path, not the query.
        assertTrue(request.get("uri"), request.get("uri").startsWith("/v1/hall/7?"));
        assertTrue(request.get("uri").contains("b=2"));
        // The city travels in the query percent-encoded as UTF-8.
        assertTrue(request.get("uri").contains("city=%E4%B8%8A%E6%B5%B7"));
        assertEquals("wedding-app", request.get("app"));
        // Values as sent, ordered by their names b, city, id, time; the stand-in signer returns
        // the MD5 as given.
        assertEquals(md5("2" + "%E4%B8%8A%E6%B5%B7" + "7" + request.get("time")), request.get("sign"));

        // The success report's url argument carries the request's tag, not the address.
        assertEquals("hall", callback.successTag);
        assertEquals("成功", callback.bean.info);
        // Comes back as 5005 although 5004 was passed; the offline test shows 5006 for an answer
        // served from cache.
        assertEquals(5005, callback.bean.data_from);
    }

    @Test
    public void aPostSignsItsFormFieldsAndKeepsThemInTheBody() throws Exception {
        Callback callback = new Callback();
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("phone", "13812345678");
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestDefault(2002, 4002, "code", params,
                baseUrl + "/v1/code", BaseHaloBean.class, callback);
        callback.await();

        Map<String, String> request = received.get(0);
        assertEquals("POST", request.get("method"));
        assertEquals("/v1/code", request.get("uri"));
        // A form-encoded body, and the URI has no query, so the POST fields are not repeated in
        // the address.
        assertEquals("phone=13812345678", request.get("body"));
        // With one field, the signed string is just its value followed by the time header.
        assertEquals(md5("13812345678" + request.get("time")), request.get("sign"));
    }

    @Test
    public void aRequestThatNeedsALoginIsNotSentWithoutOne() {
        Callback callback = new Callback();
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestDefault(2001, 4001, "mine",
                new HLRequestParamsEntity(), baseUrl + "/v1/user", BaseHaloBean.class, callback);
        // Checked without await: the refusal must reach the callback before requestDefault
        // returns, and the server must have seen nothing.
        assertEquals(-1003, callback.loginCode);
        assertTrue(received.isEmpty());
    }

    @Test
    public void anExpiredLoginEndsTheSessionAndAsksForALogin() throws Exception {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t0k3n";
        // Saving the login bean makes LoginSession report a login and supplies the token that is
        // sent below.
        login.saveUserLoginAllInfo(RuntimeEnvironment.getApplication());
        assertTrue(LoginSession.isLoggedIn());
        // The server answers iRet -1 for this path, which is the expired-login answer under test.
        answers.put("/v1/user", "{\"iRet\":\"-1\",\"info\":\"token expired\"}");

        Callback callback = new Callback();
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestDefault(2001, 4001, "mine",
                new HLRequestParamsEntity(), baseUrl + "/v1/user", BaseHaloBean.class, callback);
        callback.await();

        assertEquals("Bearer t0k3n", received.get(0).get("auth"));
        assertEquals(-1003, callback.loginCode);
        // The login report carries no bean, so this field stays null.
        assertNull(callback.bean);
        long end = System.currentTimeMillis() + 5000;
        // The logout runs on the request's thread: wait until it has dropped the token too.
        while ((LoginSession.isLoggedIn() || "t0k3n".equals(ReflectionHelpers.getStaticField(HttpRequestClient.class, "accessToken")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(LoginSession.isLoggedIn());

        Callback next = new Callback();
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestDefault(2001, 4002, "home",
                new HLRequestParamsEntity(), baseUrl + "/v1/home", BaseHaloBean.class, next);
        next.await();
        // The follow-up request, sent with 4002, goes out and its Authorization header no longer
        // holds the old token.
        assertFalse(received.get(1).get("auth").contains("t0k3n"));
    }

    @Test
    public void aCachedAnswerStandsInWhenTheServerCannotBeReached() throws Exception {
        answers.put("/v1/banner", "{\"iRet\":\"1\",\"info\":\"cached\"}");
        Callback first = new Callback();
        HttpRequestClient client = HttpRequestClient.getInstance(RuntimeEnvironment.getApplication());
        client.requestWithSourceAndRetry(2001, 4002, 3001, 5004, "banner", new HLRequestParamsEntity(),
                baseUrl + "/v1/banner", BaseHaloBean.class, first);
        first.await();
        // This live answer is what the offline request below falls back on.
        assertEquals(5005, first.bean.data_from);

        // Stopping the server makes the next requests fail to connect, and serverUp is cleared so
        // stopServer skips it.
        server.stop(0);
        serverUp = false;
        Callback offline = new Callback();
        client.requestWithSourceAndRetry(2001, 4002, 3002, 5004, "banner", new HLRequestParamsEntity(),
                baseUrl + "/v1/banner", BaseHaloBean.class, offline);
        offline.await();
        assertEquals("cached", offline.bean.info);
        // With 3002, the stored answer from the first call stands in and is marked 5006.
        assertEquals(5006, offline.bean.data_from);

        Callback uncached = new Callback();
        client.requestWithSourceAndRetry(2001, 4002, 3003, 5004, "banner", new HLRequestParamsEntity(),
                baseUrl + "/v1/banner", BaseHaloBean.class, uncached);
        uncached.await();
        // With 3003 there is no fallback, and the failure report arrives instead.
        assertNull(uncached.bean);
        assertNotNull(uncached.failedTag);
    }

    @Test
    public void anAnswerThatCannotBeParsedReachesTheFailureCallback() throws Exception {
        answers.put("/v1/hall/8", "<html>oops</html>");
        Callback callback = new Callback();
        HttpRequestClient.getInstance(RuntimeEnvironment.getApplication()).requestWithSourceAndRetry(2001, 4002, 3003, 5004,
                "hall", new HLRequestParamsEntity().addUrlPart("id", "8"), baseUrl + "/v1/hall", BaseHaloBean.class, callback);
        callback.await();

        // An HTML body that is not JSON goes to onRequestFailed with the tag, and success is not
        // reported.
        assertEquals("hall", callback.failedTag);
        assertNull(callback.successTag);
        assertNull(callback.bean);
    }

    /**
     * Reads until read returns -1 and decodes the bytes as UTF-8, so non-ASCII form values compare
     * as text.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. Masking with 0xFF makes each byte 0–255 so it prints
     * as two digits, for example -1 becomes ff.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** Records what the client reports; the reports arrive through the main looper. */
    private static class Callback implements RequestCallback {
        /**
         * The tag that was passed to the request, arriving as the url argument.
         */
        String successTag;
        String failedTag;
        /**
         * The status code of a login report, -1003 in these tests.
         */
        int loginCode;
        BaseHaloBean bean;
        /**
         * Set by whichever report arrives first, and await ends early only once it is set.
         */
        private boolean done;

        /**
         * Idles the main looper between short naps so reports posted there can run, and fails
         * after 10 s if none arrives.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer reached the callback", done);
        }

        @Override
        public void onRequestSuccess(String url, int statusCode, String mResponseString, BaseHaloBean bean) {
            successTag = url;
            this.bean = bean;
            done = true;
        }

        @Override
        public void onRequestFailed(String url, int statusCode, String content, BaseHaloBean bean) {
            // The bean is not kept here, so failure tests see bean stay null.
            failedTag = url;
            done = true;
        }

        @Override
        public void onRequestForLogin(String url, int statusCode, String content) {
            loginCode = statusCode;
            done = true;
        }

        @Override
        public Object getHttpTag() {
            // The callback itself serves as the request's tag object.
            return this;
        }
    }
}
