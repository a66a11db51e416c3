package com.selteza.united;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on this machine at the app's server_url, answering each path as a test sets it. */
public class TestServer {
    public static final Map<String, String> bodies = new HashMap<>();
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** How long the server waits before it answers, so a test can act while a reply is due. */
    public static volatile int delay;
    private static HttpServer server;

    public static void start() throws Exception {
        bodies.clear();
        requests.clear();
        delay = 0;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String body = bodies.get(path);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] out = (body == null ? "missing" : body).getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    /** Starts the main screen and selects the tab at position, as a tap on it does. */
    public static KRMainActivity showTab(int position) {
        KRMainActivity main = Robolectric.setupActivity(KRMainActivity.class);
        ((BottomNavigation) main.findViewById(R.id.bottom_nav)).setSelectedIndex(position, true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the main screen, selects the tab at position and closes the screen before its reply. */
    public static void closeTabBeforeTheReply(int position) throws InterruptedException {
        delay = 500;
        ActivityController<KRMainActivity> controller = Robolectric.buildActivity(KRMainActivity.class).setup();
        ((BottomNavigation) controller.get().findViewById(R.id.bottom_nav)).setSelectedIndex(position, true);
        shadowOf(Looper.getMainLooper()).idle();
        closeBeforeTheReply(controller);
    }

    /** Closes the screen while a delayed reply is due, then runs the main looper once it is posted. */
    public static void closeBeforeTheReply(ActivityController<KRMainActivity> controller) throws InterruptedException {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop() {
        server.stop(0);
        server = null;
    }

    /** Runs the main looper until the condition holds, as the network replies arrive. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
