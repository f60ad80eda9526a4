/*
 * Checks event reporting end to end against a local MockWebServer that acts both as the HTTPS
 * proxy and as the endpoint. Tests point the JVM's HTTPS proxy at the server, so each connection
 * first sends a CONNECT line, collected in tunnels, and then the real request over TLS. Game
 * events go through MainActivity.onEvent, and the replies are read from the log tag Unity. Splash
 * events come from driving SplashActivity on the fake clock. setUp and tearDown save and restore
 * the proxy properties so that no test's settings leak into another.
 */
package com.sytenia.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenia.core.ui.activity.MainActivity;
import com.sytenia.core.ui.activity.SplashActivity;
import com.sytenia.gromore.R;
import com.sytenia.logger.EventCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    /**
     * The properties that proxyToServer changes; setUp records their earlier values, with a
     * missing property recorded as null.
     */
    private static final String[] PROXY_KEYS = {"https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    /**
     * The only tunnel line the splash tests accept: every splash event must be sent to this host
     * and port.
     */
    private static final String SPLASH_TUNNEL = "CONNECT log.app-backend.example:443 HTTP/1.1";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> savedProxy = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    private final List<String> tunnels = new ArrayList<>();
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        for (String k : PROXY_KEYS) savedProxy.put(k, System.getProperty(k));
        // HTTPS with the build's self-signed certificate, which the test JVM trusts; each
        // connection first asks this server, as the proxy, for a tunnel.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        // The same PKCS12 store the JVM trusts also holds the server's key, so clients accept the
        // server's certificate with no extra setup.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // true makes the server expect a proxy CONNECT in plain text before it starts TLS.
        server.useHttps(tls.getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // An empty 200 reply opens the tunnel; any other request gets the fixed success
                // body that the app passes on to the game.
                if (request.getMethod().equals("CONNECT")) return new MockResponse();
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}");
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        // Port 0 picks a free port, which is read back later with getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        // Destroying the activity first stops its pending work from reaching a later test.
        if (controller != null) controller.destroy();
        for (String k : PROXY_KEYS) {
            // A property that was absent before must be cleared, because System.setProperty
            // rejects a null value.
            if (savedProxy.get(k) == null) System.clearProperty(k);
            else System.setProperty(k, savedProxy.get(k));
        }
        server.shutdown();
    }

    private void proxyToServer() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    private MainActivity main() {
        // Starts the consent-gated SDKs first, matching a launch after the user has agreed.
        AppApplication.initThirdPartySdk(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (MainActivity) controller.get();
    }

    private static void idle(long millis) {
        // Advances the looper's fake clock and runs every delayed post that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the game got {@code count} messages; returns the last. */
    private static String awaitUnity(int count) throws InterruptedException {
        // Replies arrive from OkHttp threads that the fake clock does not drive, so this polls in
        // real time for up to 5 s and idles the main looper so that posted replies get delivered.
        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("Unity").size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, ShadowLog.getLogsForTag("Unity").size());
        return ShadowLog.getLogsForTag("Unity").get(count - 1).msg;
    }

    /** The next request through a tunnel; the CONNECT lines that open tunnels go to {@link #tunnels}. */
    private RecordedRequest take() throws InterruptedException {
        // Each wait is capped at 5 s, so a null result means no further request arrived.
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        while (r != null && r.getMethod().equals("CONNECT")) {
            tunnels.add(r.getRequestLine());
            r = server.takeRequest(5, TimeUnit.SECONDS);
        }
        return r;
    }

    private static JsonObject body(RecordedRequest r) {
        return JsonParser.parseString(r.getBody().readUtf8()).getAsJsonObject();
    }

    /**
     * A null port is printed as the literal null, which parses as JSON null; the first test
     * expects this to give a URL with no port.
     */
    private static String gameJson(String ip, Integer port) {
        return "{\"ipUrl\":\"" + ip + "\",\"portUrl\":" + port + ",\"pathUrl\":\"/log\","
                + "\"gameName\":\"BaseAlertCN_\",\"eventCode\":3001,\"currentGameLevel\":7}";
    }

    /** Takes requests (all to the splash log URL) until every one of {@code codes} arrived. */
    private Map<Integer, JsonObject> takeEvents(Integer... codes) throws InterruptedException {
        Map<Integer, JsonObject> events = new HashMap<>();
        // Repeats of the same code overwrite earlier ones, so only the last copy of each event is
        // kept.
        while (!events.keySet().containsAll(Arrays.asList(codes))) {
            RecordedRequest r = take();
            assertNotNull("events " + Arrays.toString(codes) + " posted, got " + events.keySet(), r);
            // Checked after every request: all tunnels opened so far must lead to the splash host.
            assertEquals(Set.of(SPLASH_TUNNEL), new HashSet<>(tunnels));
            assertEquals("/demand/heartbeat/log/source", r.getPath());
            JsonObject json = body(r);
            events.put(json.get("eventCode").getAsInt(), json);
        }
        return events;
    }

    @Test
    public void gameEventIsPostedWithDeviceFactsAndReplyReachesGame() throws Exception {
        proxyToServer();
        MainActivity activity = main();
        activity.onEvent(gameJson("127.0.0.1", server.getPort()));
        RecordedRequest r = take();
        // The URL carries an explicit port, so the tunnel targets that port.
        assertEquals(List.of("CONNECT 127.0.0.1:" + server.getPort() + " HTTP/1.1"), tunnels);
        assertEquals("POST", r.getMethod());
        assertEquals("/log", r.getPath());
        JsonObject json = body(r);
        assertEquals(3001, json.get("eventCode").getAsInt());
        assertEquals(7, json.get("currentGameLevel").getAsInt());
        assertEquals("BaseAlertCN_official", json.get("gameName").getAsString());
        assertEquals("com.sytenia.gromore", json.get("bundleId").getAsString());
        assertEquals("1.0.0", json.get("versionName").getAsString());
        String session = json.get("requestId").getAsString();
        // Expected as 32 lowercase hex characters.
        assertTrue(session, session.matches("[0-9a-f]{32}"));
        assertEquals(DeviceIdentifier.getOAID(app), json.get("oaid").getAsString());
        assertEquals(1, json.get("isFirstActive").getAsInt());
        // The server's body is passed on to the game unchanged as the argument.
        assertEquals("UnityObj.callMethod({\"code\":0,\"msg\":\"ok\"})", awaitUnity(1));

        // Without a port the URL has none: the tunnel goes to the HTTPS port.
        activity.onEvent(gameJson("127.0.0.1", null));
        // tunnels.get(1) is the CONNECT for this second event, because the first event's tunnel is
        // at index 0.
        r = take();
        assertEquals("CONNECT 127.0.0.1:443 HTTP/1.1", tunnels.get(1));
        assertEquals("/log", r.getPath());
        json = body(r);
        assertEquals(0, json.get("isFirstActive").getAsInt());
        // The session id is the same on the second event as on the first.
        assertEquals(session, json.get("requestId").getAsString());
        awaitUnity(2);
    }

    @Test
    public void emptyJsonAndUnreachableServerAnswerTheGameWithAnError() throws Exception {
        MainActivity activity = main();
        activity.onEvent("");
        // Empty input is answered without any request; the expected reply keeps code 0 and carries
        // the error in msg.
        assertEquals("UnityObj.callMethod({\"code\":0,\"msg\":\"json cannot be empty\"})", awaitUnity(1));
        assertEquals(0, server.getRequestCount());

        // Starting and then stopping a server yields a port with nothing listening, so the post
        // fails to connect.
        MockWebServer gone = new MockWebServer();
        gone.start(InetAddress.getByName("127.0.0.1"), 0);
        int port = gone.getPort();
        gone.shutdown();
        activity.onEvent(gameJson("127.0.0.1", port));
        String line = awaitUnity(2);
        assertTrue(line, line.startsWith("UnityObj.callMethod({") && line.endsWith("})"));
        // Cutting 20 characters removes the prefix UnityObj.callMethod( and the final character
        // removes the closing parenthesis, leaving the reply JSON.
        JsonObject reply = JsonParser.parseString(line.substring(20, line.length() - 1)).getAsJsonObject();
        assertTrue(line, reply.get("msg").getAsString().contains(String.valueOf(port)));
    }

    @Test
    public void agreeingReportsAppOpenAgreementAndAdRevenueAfterTwoSeconds() throws Exception {
        proxyToServer();
        // With no stored flag this counts as a first run, so the agreement dialog is shown.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The checkbox is ticked before confirming.
        dialog.findViewById(R.id.cb_message_check).performClick();
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        // Nothing may arrive by 1.9 s of fake time; the next 200 ms takes the clock past 2 s, when
        // the three events are expected.
        idle(1900);
        assertNull("nothing before 2 s", server.takeRequest(300, TimeUnit.MILLISECONDS));
        idle(200);
        Map<Integer, JsonObject> events = takeEvents(EventCode.Event_Common_AppOpen,
                EventCode.Event_Common_Agreement, EventCode.SDKCallback_AppOpen_OnAdRevenuePaidEvent);
        assertEquals(1, events.get(EventCode.Event_Common_AppOpen).get("isFirstActive").getAsInt());
        JsonObject revenue = events.get(EventCode.SDKCallback_AppOpen_OnAdRevenuePaidEvent);
        // 12.5 is the same ad price the screen tests see on show success.
        assertEquals(12.5, revenue.get("adPrice").getAsDouble(), 1e-9);
        assertEquals("887000001", revenue.get("adNetworkPlacementId").getAsString());
        assertEquals("pangle", revenue.get("adNetworkName").getAsString());
    }

    @Test
    public void laterRunReportsAppOpenAfter1200Millis() throws Exception {
        proxyToServer();
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putBoolean("show_agreement_dialog", false).commit();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Quiet at 1.1 s; the next 150 ms reaches 1.25 s, past the 1.2 s point at which app open
        // is reported.
        idle(1100);
        assertNull("nothing at 1.1 s", server.takeRequest(300, TimeUnit.MILLISECONDS));
        idle(150);
        int appOpen = EventCode.Event_Common_AppOpen;
        assertEquals("com.sytenia.gromore", takeEvents(appOpen).get(appOpen).get("bundleId").getAsString());
    }
}
