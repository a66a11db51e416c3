/*
 * Tests KRNetworkHandler against TestServer. Each test builds a handler on the application context
 * with a listener that stores the reply body, the failure message and whether onResponse ran on
 * the main looper. TestServer.await idles the main looper between polls, so callbacks posted there
 * run during the wait. JUnit makes a new instance for each test, so the three fields start as
 * null, null and false.
 */
package com.selteza.united.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selteza.united.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KRNetworkHandlerTest {
    private String response;
    private String error;
    private boolean onMainThread;

    private KRNetworkHandler handler() {
        KRNetworkHandler handler = new KRNetworkHandler(RuntimeEnvironment.getApplication());
        handler.setNetworkServiceListener(new KRNetworkHandler.KRNetworkServiceListener() {
            @Override
            public void onResponse(String body) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                response = body;
            }

            @Override
            public void onFailure(String message) {
                error = message;
            }
        });
        return handler;
    }

    @Test
    public void getJsonHandsTheBodyToOnResponseOnTheMainThread() throws Exception {
        TestServer.start();
        TestServer.bodies.put("/app/story.json", "{\"stories\":[]}");
        handler().getJson("/app/story.json");
        TestServer.await(() -> response != null);
        assertEquals("{\"stories\":[]}", response);
        assertTrue(onMainThread);
    }

    @Test
    public void registerAttendeePostsTheEntityAsJson() throws Exception {
        TestServer.start();
        TestServer.bodies.put("/app/attendee", "{\"status\":0}");
        handler().registerAttendee("{\"name\":\"Ann\"}");
        TestServer.await(() -> response != null);
        // Each recorded request reads method, path, Content-Type and body joined by spaces, so
        // this checks a POST to /app/attendee with a JSON type and the entity sent unchanged.
        assertEquals("POST /app/attendee application/json {\"name\":\"Ann\"}", TestServer.requests.get(0));
        assertEquals("{\"status\":0}", response);
    }

    @Test
    public void notFoundAndUnreachableServerReachOnFailure() throws Exception {
        TestServer.start();
        // No body is set for this path, so the server answers 404 with the text missing, and the
        // failure message must mention the status.
        handler().getJson("/app/none.json");
        TestServer.await(() -> error != null);
        assertTrue(error.contains("404"));

        error = null;
        // With the server stopped, nothing listens on the port, so the request fails to connect;
        // response stays null because onResponse never ran in this test.
        TestServer.stop();
        handler().getJson("/app/story.json");
        TestServer.await(() -> error != null);
        assertNotNull(error);
        assertEquals(null, response);
    }
}
