/*
 * Stand-in for the vendor's servers (q5, ads, exchange, media, event, session, crash report, in-app),
 * which can't be had here. One JDK HTTP server on 127.0.0.1 answers them all: the JVM's proxy
 * setting sends every vendor URL to it, and each https URL goes the same way over http, marked
 * with an X-Forwarded-Proto header so that the server can tell which hosts were reached in plain.
 * Each host computes its answer from the request and its own records and data files.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorServer {
    // one host of the vendor: answers a request, or null for 404
    public interface Host {
        byte[] Answer(String path, Map<String, String> params) throws Exception;
    }

    private final HttpServer m_server;
    private final Map<String, Host> m_hosts = new HashMap<>();
    private final Map<String, List<Map<String, String>>> m_records = new HashMap<>();
    private final Set<String> m_failing = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> m_plain = Collections.synchronizedSet(new HashSet<>());

    private VendorServer() throws IOException {
        AdsHost ads = new AdsHost();
        EventHost event = new EventHost();
        m_hosts.put("q5.vendor.example", new QuratorHost(event));
        m_hosts.put("ads.vendor.example", ads);
        m_hosts.put("exch.vendor.example", ads);
        m_hosts.put("media.vendor.example", (path, params) -> AdsHost.Media(path));
        m_hosts.put("event.vendor.example", event);
        m_hosts.put("event.adnetwork.example", event);
        m_hosts.put("session.vendor.example", (path, params) -> "SessionTime".equals(params.get("Command")) ? Ok(params, "Seconds") : null);
        m_hosts.put("cr.vendor.example", (path, params) -> "CrashReport".equals(params.get("Command")) ? Ok(params, "Tag", "Message") : null);
        m_hosts.put("inapp.vendor.example", new InAppHost());
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext("/", this::Handle);
    }

    // starts a server and points the JVM's http proxy at it
    public static VendorServer Start() throws IOException {
        VendorServer server = new VendorServer();
        server.m_server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.m_server.getAddress().getPort()));
        // once per JVM: each Robolectric sandbox has its own classes, so a static field can't tell
        if (System.getProperty("stub.https") == null) {
            System.setProperty("stub.https", "http");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(URL u) throws IOException {
                    java.net.URLConnection connection = new URL("http://" + u.getHost() + u.getFile()).openConnection();
                    connection.setRequestProperty("X-Forwarded-Proto", "https");
                    return connection;
                }
            });
        }
        return server;
    }

    public void Stop() {
        m_server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // the parameters of each request that reached the host, oldest first
    public List<Map<String, String>> Received(String host) {
        synchronized (m_records) {
            return new ArrayList<>(m_records.getOrDefault(host, Collections.emptyList()));
        }
    }

    // the hosts that a request reached over plain http
    public Set<String> Plain() {
        synchronized (m_plain) {
            return new HashSet<>(m_plain);
        }
    }

    // the host answers 500 from now on
    public void Fail(String host) {
        m_failing.add(host);
    }

    private void Handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
        if (!"https".equals(exchange.getRequestHeaders().getFirst("X-Forwarded-Proto"))) m_plain.add(host);
        Map<String, String> params = Params(exchange.getRequestURI().getRawQuery());
        params.putAll(Params(new String(Read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        synchronized (m_records) {
            m_records.computeIfAbsent(host, k -> new ArrayList<>()).add(params);
        }
        byte[] answer = null;
        int code = 200;
        try {
            Host handler = m_hosts.get(host);
            if (m_failing.contains(host)) code = 500;
            else if (handler == null || (answer = handler.Answer(exchange.getRequestURI().getPath(), params)) == null) code = 404;
        } catch (Exception e) {
            code = 500;
        }
        if (answer == null) answer = ("{\"Error\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static Map<String, String> Params(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static byte[] Read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // a data file of the stand-in, from stubs/resources/stub
    static byte[] Data(String name) throws IOException {
        try (InputStream in = VendorServer.class.getResourceAsStream("/stub/" + name)) {
            return in == null ? null : Read(in);
        }
    }

    // OK to a request that has each field, else an error answer
    static byte[] Ok(Map<String, String> params, String... fields) {
        for (String field : fields) {
            if (!params.containsKey(field)) return Json("{\"Error\":\"no " + field + "\"}");
        }
        return Json("{\"Error\":\"\"}");
    }

    static byte[] Json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
