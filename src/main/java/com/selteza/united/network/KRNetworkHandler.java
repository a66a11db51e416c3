/*
 * getJson and registerAttendee only choose the method, path and body. request does the work off
 * the calling thread. Every path it takes (success, a non-2xx status or an IOException) ends in
 * one deliver call, which hands the body to onResponse or the error text to onFailure. The single
 * listener field is read when the posted task runs, not when the request starts, so it must be set
 * before the reply arrives, and a later setter replaces it for pending replies.
 */
package com.selteza.united.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selteza.united.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the wedding server whose base URL is the string resource server_url. Each request runs
 * on its own thread, and the listener is called back on the main thread.
 */
public class KRNetworkHandler {
    private String serverUrl;
    private KRNetworkServiceListener listener;
    /**
     * Bound to the main looper so that listener callbacks can touch views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface KRNetworkServiceListener {
        void onResponse(String response);
        void onFailure(String error);
    }

    public KRNetworkHandler(Context context) {
        serverUrl = context.getString(R.string.server_url);
    }

    public void setNetworkServiceListener(KRNetworkServiceListener listener) {
        this.listener = listener;
    }

    /**
     * GETs the server URL followed by path, e.g. "/app/gallery.json".
     */
    public void getJson(String path) {
        request("GET", path, null);
    }

    /**
     * POSTs the JSON entity to "/app/attendee".
     */
    public void registerAttendee(String entity) {
        request("POST", "/app/attendee", entity);
    }

    private void request(final String method, final String path, final String entity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    connection.setRequestMethod(method);
                    // Each timeout is 15 seconds; a stalled connect or read throws an IOException
                    // and so reaches onFailure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (entity != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        // The body is written before getResponseCode, which is the call that
                        // completes the request and waits for the reply.
                        OutputStream out = connection.getOutputStream();
                        out.write(entity.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        connection.disconnect();
                        deliver(null, "HTTP " + code + " for " + path);
                        return;
                    }
                    String body = read(connection.getInputStream());
                    connection.disconnect();
                    deliver(body, null);
                } catch (IOException e) {
                    deliver(null, e.toString());
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads stays whole.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    private void deliver(final String response, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A reply with no listener set is dropped.
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onResponse(response);
                } else {
                    listener.onFailure(error);
                }
            }
        });
    }
}
