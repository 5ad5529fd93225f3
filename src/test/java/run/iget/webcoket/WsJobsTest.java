/*
 * Starts the example application on WebSocket port 9327 and drives it with real java.net.http
 * WebSocket clients. Recorder places each published WSClientMsg in a static queue, and the tests
 * read events from it in order through next. A MockMvc test checks the /ws path prefix. The order
 * of setup matters: user 1 is signed in once before all tests, and the queue is emptied before
 * each test.
 */
package run.iget.webcoket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.context.event.EventListener;
import org.springframework.test.web.servlet.MockMvc;
import org.tio.core.Tio;
import org.tio.websocket.common.WsResponse;

import run.iget.security.util.LoginUtils;
import run.iget.webcoket.bean.WSClientMsg;
import run.iget.webcoket.constant.WSConst;
import run.iget.webcoket.enums.WsMethod;

/**
 * uid is the query parameter the tests use to name the user, and /ws is the API path prefix that
 * controllerAnswersUnderPrefix expects.
 */
@SpringBootTest(classes = WsExampleApplication.class,
        properties = {"fast.ws.port=9327", "fast.ws.user-sign=uid", "fast.ws.api-path-prefix=/ws"})
@AutoConfigureMockMvc
@Import(WsJobsTest.Recorder.class)
class WsJobsTest {
    // The queue is static so the Recorder bean and the static helpers share it.
    static final BlockingQueue<WSClientMsg> EVENTS = new LinkedBlockingQueue<>();

    // Recorder is added to the context by @Import, which lets its listener receive the events the
    // module publishes.
    static class Recorder {
        @EventListener
        void on(WSClientMsg msg) {
            EVENTS.add(msg);
        }
    }

    static String token;

    @Autowired
    MockMvc mockMvc;

    @BeforeAll
    static void login() {
        // Every test that connects as uid=1 passes this token, which belongs to user 1.
        token = LoginUtils.login(1L);
    }

    @BeforeEach
    void clearEvents() {
        // An earlier test's abort can still publish events, such as a close. Clearing here keeps
        // those events away from this test's next calls.
        EVENTS.clear();
    }

    @Test
    void connectBindsUserAndPublishesParam() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The test expects the param value "x" to arrive as the ON_CONNECT message and uid 1 to
        // arrive as its user id.
        WebSocket ws = connect("?uid=1&param=x&token=" + token, received);
        WSClientMsg msg = next(WsMethod.ON_CONNECT);
        assertEquals("x", msg.getMsg());
        assertEquals("1", msg.getUserId());
        // The text reaches this client only if the connection was bound to user "1".
        Tio.sendToUser(WSConst.TIO_SERVER_CONFIG, "1", WsResponse.fromText("hello", "utf-8"));
        assertEquals("hello", received.poll(5, TimeUnit.SECONDS));
        ws.abort();
    }

    @Test
    void textPublishesOnText() throws Exception {
        WebSocket ws = connect("?uid=1&token=" + token, new LinkedBlockingQueue<>());
        next(WsMethod.ON_CONNECT);
        // join waits until the frame is sent, so the ON_TEXT wait starts after the send.
        ws.sendText("hi", true).join();
        WSClientMsg msg = next(WsMethod.ON_TEXT);
        assertEquals("onText", msg.getMethod().getCode());
        assertEquals("hi", msg.getMsg());
        ws.abort();
    }

    @Test
    void closePublishesOnCloseNamingUser() throws Exception {
        WebSocket ws = connect("?uid=1&token=" + token, new LinkedBlockingQueue<>());
        next(WsMethod.ON_CONNECT);
        // The ON_CLOSE event must still carry user 1, which works because WSClientMsg copies the
        // id when it is built.
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "bye").join();
        assertEquals("1", next(WsMethod.ON_CLOSE).getUserId());
    }

    @Test
    void blankSignedOutOrOthersIdIsRefused() throws Exception {
        String otherToken = LoginUtils.login(3L);
        // Three connections are refused: a blank uid, uid 2 with no token, and uid 1 with a token
        // that belongs to user 3. A refused handshake surfaces as an ExecutionException from the
        // builder's future.
        assertThrows(ExecutionException.class, () -> connect("?uid=", new LinkedBlockingQueue<>()));
        assertThrows(ExecutionException.class, () -> connect("?uid=2", new LinkedBlockingQueue<>()));
        assertThrows(ExecutionException.class, () -> connect("?uid=1&token=" + otherToken, new LinkedBlockingQueue<>()));
        // No connect event may arrive within 500 ms after the refusals.
        assertNull(EVENTS.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void controllerAnswersUnderPrefix() throws Exception {
        // The controller answers only at the prefixed path. Its unprefixed path returns 404.
        mockMvc.perform(get("/ws/ping")).andExpect(status().isOk()).andExpect(content().string("pong"));
        mockMvc.perform(get("/ping")).andExpect(status().isNotFound());
    }

    private static WSClientMsg next(WsMethod method) throws InterruptedException {
        // poll returns null after 5 seconds with no event. Mapping null to null on the next line
        // makes the assert fail on the method check, not with a NullPointerException.
        WSClientMsg msg = EVENTS.poll(5, TimeUnit.SECONDS);
        assertEquals(method, msg == null ? null : msg.getMethod());
        return msg;
    }

    private static WebSocket connect(String query, BlockingQueue<String> received) throws Exception {
        return HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://127.0.0.1:9327/" + query), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        received.add(data.toString());
                        // The WebSocket client delivers only messages that have been requested.
                        // Asking for one more after each text keeps later frames arriving.
                        webSocket.request(1);
                        // Returning null means the data may be reclaimed once the method returns.
                        return null;
                    }
                }).get(5, TimeUnit.SECONDS);
    }
}
