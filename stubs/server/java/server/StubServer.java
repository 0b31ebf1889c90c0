// Replacement for the app's backend server (which can't be had): a small JSON server on 127.0.0.1.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the paths that the *Paths classes register, the placeholder media of data/media under
 * /media/NAME and the uploaded files under /files/N/NAME. State lives in {@link #store}; one
 * request at a time touches it.
 */
public class StubServer {

    /** Answers one request: returns a JsonElement or any object Gson can write. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A file part of a multipart request, or a stored file. */
    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A parsed request: parameters from the query string and the form or multipart body. */
    public static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<Upload>> files = new LinkedHashMap<>();
        int status = 200;

        /** The first value of a parameter, or null when it wasn't sent. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        /** The first value of a parameter, trimmed, or {@code absent} when missing or blank. */
        public String param(String name, String absent) {
            String value = param(name);
            return value == null || value.trim().isEmpty() ? absent : value.trim();
        }

        /** The first file sent under a part name, or null. */
        public Upload file(String name) {
            List<Upload> list = files.get(name);
            return list == null ? null : list.get(0);
        }

        /** Every file sent under a part name, in order. */
        public List<Upload> files(String name) {
            List<Upload> list = files.get(name);
            return list == null ? Collections.<Upload>emptyList() : list;
        }

        /** Sets the HTTP status of the answer (200 unless set). */
        public void status(int code) {
            status = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on 127.0.0.1 at {@code port} (0: a free one), with the paths of every *Paths class. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        AccountPaths.register(server);
        QaPaths.register(server);
        PracticePaths.Catalogue practice = PracticePaths.register(server);
        OrderPaths.register(server);
        StudyPaths.register(server, practice);
        StorePaths.register(server);
        HomePaths.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("ixrotra.port", 8080));
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Serves {@code path} (e.g. "/user/updateUser.do") with {@code handler}. */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path served twice: " + path);
        }
    }

    /** A path of this server ("/media/a.png") as the absolute URL the app needs; others unchanged. */
    public String absolute(String pathOrUrl) {
        return pathOrUrl.startsWith("/") ? baseUrl() + pathOrUrl : pathOrUrl;
    }

    /** Keeps an uploaded file and gives the absolute URL that serves it. */
    public String saveFile(Upload upload) {
        String name = upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path;
        synchronized (store) {
            path = "/files/" + store.next("file") + "/" + (name.isEmpty() ? "file" : name);
            store.files.put(path, upload);
        }
        return absolute(path);
    }

    /** Reads data file stubs/server/data/NAME.json into {@code type}. */
    public static <T> T data(String name, Type type) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("no data file " + name + ".json");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from name/value pairs; a null value is refused, as the app can't read one. */
    public static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                throw new IllegalArgumentException("null value for " + pairs[i]);
            }
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/files/")) {
                sendFile(ex, path);
                return;
            }
            Req req = parse(ex);
            Handler handler = routes.get(path);
            Object answer;
            if (handler == null) {
                req.status(404);
                answer = json("status", "404", "msg", "no such path: " + path);
            } else {
                try {
                    synchronized (store) {
                        answer = handler.handle(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    req.status(500);
                    answer = json("status", "500", "msg", String.valueOf(e));
                }
            }
            JsonElement tree = answer instanceof JsonElement ? (JsonElement) answer : GSON.toJsonTree(answer);
            send(ex, req.status, "application/json; charset=UTF-8", GSON.toJson(tree).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = null;
        if (path.startsWith("/files/")) {
            Upload upload;
            synchronized (store) {
                upload = store.files.get(path);
            }
            if (upload != null) {
                bytes = upload.bytes;
                type = upload.contentType;
            }
        } else {
            String name = path.substring("/media/".length());
            if (name.matches("[A-Za-z0-9._-]+")) {
                try (InputStream in = StubServer.class.getResourceAsStream("/server/media/" + name)) {
                    bytes = in == null ? null : readAll(in);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "application/json; charset=UTF-8",
                    GSON.toJson(json("status", "404", "msg", "no such file")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = typeOf(path);
        }
        send(ex, 200, type, bytes);
    }

    private static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".m4a")) return "audio/mp4";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(req, ex.getRequestURI().getRawQuery(), "UTF-8");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return req;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(req, body, headerParam(type, "boundary"));
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            String charset = headerParam(type, "charset");
            charset = charset == null ? "UTF-8" : charset;
            parseForm(req, new String(body, charset), charset);
        }
        return req;
    }

    private static void parseForm(Req req, String form, String charset) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
            req.params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** Parses multipart/form-data: text parts become parameters, parts with a filename files. */
    private static void parseMultipart(Req req, byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headersEnd = indexOf(body, blank, start);
            int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + blank.length);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            int from = headersEnd + blank.length;
            byte[] content = Arrays.copyOfRange(body, from, end);
            if (name != null) {
                if (filename != null) {
                    req.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, partType, content));
                } else {
                    req.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
            }
            at = end + 2; // at the next "--boundary"
        }
    }

    /** The value of {@code name=value} or {@code name="value"} in a header, or null. */
    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
