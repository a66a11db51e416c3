package com.selteza.united;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.robolectric.Robolectric;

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
    private static HttpServer server;

    public static void start() throws Exception {
        bodies.clear();
        requests.clear();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String body = bodies.get(path);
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
