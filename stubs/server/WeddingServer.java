// Stand-in for the app's server: the real backend can't be had, so this
// small server serves the app's JSON data and images and records attendees.
// Run from the repo root: java stubs/server/WeddingServer.java [port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeddingServer {
    static final Path DIR = Paths.get("stubs", "server");
    static final Path APP = DIR.resolve("app");
    static final Path ATTENDEES = DIR.resolve("attendees.jsonl");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/app/", WeddingServer::handle);
        server.start();
        System.out.println("WeddingServer listening on port " + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/app/attendee") && ex.getRequestMethod().equals("POST")) {
            attendee(ex);
        } else {
            serveFile(ex, path.substring("/app/".length()));
        }
    }

    static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = APP.resolve(name);
        if (name.contains("..") || !file.startsWith(APP) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    static void attendee(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> entry;
        try {
            entry = new Parser(body).parseObject();
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", "{\"status\":1}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int status = 1;
        if (nonEmpty(entry.get("name")) && nonEmpty(entry.get("email"))) {
            String line = body.replaceAll("[\r\n]+", " ").trim() + "\n";
            Files.writeString(ATTENDEES, line, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            status = 0;
        }
        send(ex, 200, "application/json", ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8));
    }

    static boolean nonEmpty(Object value) {
        return value instanceof String && !((String) value).isEmpty();
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // Minimal JSON parser: one object whose values are strings, numbers, booleans or null.
    static class Parser {
        final String s;
        int i = 0;

        Parser(String s) {
            this.s = s;
        }

        Map<String, Object> parseObject() {
            Map<String, Object> map = new LinkedHashMap<>();
            expect('{');
            if (peek() == '}') {
                i++;
            } else {
                do {
                    String key = parseString();
                    expect(':');
                    map.put(key, parseValue());
                } while (next() == ',');
                i--;
                expect('}');
            }
            skipSpace();
            if (i != s.length()) {
                throw new RuntimeException("trailing data");
            }
            return map;
        }

        Object parseValue() {
            char c = peek();
            if (c == '"') {
                return parseString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.parseDouble(s.substring(start, i));
        }

        String parseString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        char peek() {
            skipSpace();
            return s.charAt(i);
        }

        char next() {
            char c = peek();
            i++;
            return c;
        }

        void expect(char c) {
            if (next() != c) {
                throw new RuntimeException("expected " + c);
            }
        }
    }
}
