package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.android.volley.RequestQueue;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the backend stand-in, as the start command does, and drives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * The app shows errmsg when errcode is not 0, as the tests' toasts show.
     */
    static final String SERVER_ERROR = "{\"errcode\":1,\"errmsg\":\"服务器忙\"}";
    /**
     * What LoadingView says after a failed load.
     */
    static final String FAILED = "加载失败，点击重试";

    @Before
    public void startBackend() {
        BackendStub.start();
    }

    /**
     * The app keeps one Volley queue for the whole test JVM, and a request stays in it until its
     * answer is delivered on the main looper, which Robolectric clears after each test. A request
     * still out would hold back the same request in the next test, so each test leaves with its
     * requests cancelled and the queue stopped, and the next one starts a queue of its own.
     */
    @After
    public void dropRequestQueue() throws ReflectiveOperationException {
        // Read by name, so renaming the private static field in HttpUtils breaks this teardown.
        Field field = HttpUtils.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        if (queue != null) {
            // Cancelled before stopping, so no answer from this test is delivered into the next
            // one.
            queue.cancelAll(request -> true);
            queue.stop();
            field.set(null, null);
        }
    }

    /**
     * Volley answers on its own threads and delivers on the main looper, and the app's delays run
     * on Robolectric's clock: both move here, a tenth of a second at a time, until done holds.
     */
    static void until(BooleanSupplier done) {
        // 20 s of real time, however far Robolectric's clock moves.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass advances the app's clock by 100 ms but costs at least 10 ms of real time,
            // so app delays run up to about ten times faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs steps while a server of their own answers every request the app sends with body. */
    static void answering(String body, Runnable steps) throws IOException {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // HttpServer reads 0 as chunked and -1 as no body, so an empty body is sent as no
            // body.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        try {
            // Only requests sent through the http proxy port reach this server; https requests do
            // not.
            pointing("http.proxyPort", server.getAddress().getPort(), steps);
        } finally {
            // Stops at once; exchanges still open are dropped.
            server.stop(0);
        }
    }

    /** Runs steps while the proxy port property names a port at which nothing listens. */
    static void refused(String property, Runnable steps) throws IOException {
        int port;
        // Bound only to learn a free port, then closed, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        pointing(property, port, steps);
    }

    private static void pointing(String property, int port, Runnable steps) {
        String was = System.getProperty(property);
        System.setProperty(property, String.valueOf(port));
        try {
            // The old value is put back in finally, even when steps throw.
            steps.run();
        } finally {
            System.setProperty(property, was);
        }
    }

    /** What a screen's LoadingView says. */
    static String loading(Activity screen) {
        // Child 1 of LoadingView is its text.
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.loadingView)).getChildAt(1)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The screen that from started, which must be screen, opened with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = started(from);
        // Fails when from started some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static Intent started(Activity from) {
        // peek waits without taking the intent; get takes it, so the next call sees the following
        // start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Sends the member's name and password from LoginActivity. */
    static LoginActivity submitLogin() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.userKey)).setText("123456");
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs the member in through LoginActivity and opens the members' area. */
    static LoginedActivity login() {
        return follow(submitLogin(), LoginedActivity.class);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Rows of a list, without a PullListView's header and footer. */
    static int rows(ListView list) {
        // Only data rows count.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of a list's row (counting a PullListView's header), as the adapter makes it. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Each call builds a fresh row from the adapter's data, so checks on it see the data, not
        // the view on screen.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }
}
