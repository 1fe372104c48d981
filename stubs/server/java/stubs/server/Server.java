// Stand-in for the shop's servers (stubs/README.md): the HTTP server on localhost, its handlers,
// sessions and the instances of each domain.
package stubs.server;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import stubs.ifxcore.Wire;

/**
 * Stand-in for the shop's servers: one program (JDK HttpServer) on localhost that serves the sync
 * and resource URLs of the native core, the SOAP services (/login, /address, /checkout) and the
 * push registration (/push) from the data in stubs/server/data. Each service is a handler on a
 * path of the registry ({@link #addHandler}), registered here. Sessions, which the login service
 * opens, are shared by all handlers.
 */
public class Server {

    public static final String SESSION_HEADER = "X-Session-Id";
    static final String LOG_TAG = "IFXShop";

    private static final int ARTICLE = 2;

    private final HttpServer _http;
    private final ShopData _data;
    private final Media _media;
    private final SoapHandler _soap;
    private final long _startTime = System.currentTimeMillis();
    /** sessions: id to user name */
    private final Map<String, String> _sessions = new ConcurrentHashMap<String, String>();
    /** the live instances: "shared", "shop &lt;id&gt;", "user &lt;name&gt;", "analytics" */
    private final Map<String, Instances> _instances = new ConcurrentHashMap<String, Instances>();
    /** search index records of each shop: shop id to index id to records */
    private final Map<Integer, Map<Integer, List<Wire.Record>>> _indexes = new TreeMap<Integer, Map<Integer, List<Wire.Record>>>();

    /**
     * Reads the data and starts serving on the port (0 for any free port).
     */
    public Server(int port, File dataDir) throws IOException {
        _data = new ShopData(dataDir);
        _media = new Media();
        _http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _http.setExecutor(Executors.newCachedThreadPool());
        addHandler("/sync", new SyncHandler(this));
        addHandler("/resource", new ResourceHandler(this));
        _soap = new SoapHandler(this);
        addHandler("/login", _soap);
        addHandler("/address", _soap);
        addHandler("/checkout", _soap);
        addHandler("/push", _soap::push);
        _http.start();
    }

    /**
     * Serves the path with the handler, in place of the handler that served it before.
     */
    public void addHandler(String path, HttpHandler handler) {
        try {
            _http.removeContext(path);
        } catch (IllegalArgumentException e) {
            // the path had no handler yet
        }
        _http.createContext(path, handler);
    }

    public int getPort() {
        return _http.getAddress().getPort();
    }

    public void stop() {
        _http.stop(0);
    }

    public ShopData getData() {
        return _data;
    }

    Media getMedia() {
        return _media;
    }

    long getStartTime() {
        return _startTime;
    }

    /**
     * @return the search indexes of a shop, built from its data on first use (a test may add a
     *         shop to the list after the start)
     */
    Map<Integer, List<Wire.Record>> getIndexes(int shopId) {
        synchronized (_indexes) {
            return _indexes.computeIfAbsent(shopId, id -> Indexes.build(_data, "shop " + id));
        }
    }

    /**
     * @return the push registrations by installation id, each as the posted fields
     */
    public Map<String, Map<String, String>> getPushRegistrations() {
        return _soap.getPushRegistrations();
    }

    // ---------------------------------------------------------------------------------------------
    // sessions
    // ---------------------------------------------------------------------------------------------

    /**
     * @return the id of a new session of the user
     */
    public String openSession(ShopData.User user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        _sessions.put(sessionId, user.name);
        return sessionId;
    }

    /**
     * @return the user of a session, null if the session is unknown
     */
    public ShopData.User getSessionUser(String sessionId) {
        String name = sessionId != null ? _sessions.get(sessionId) : null;
        return name != null ? _data.getUsers().get(name) : null;
    }

    public void closeSession(String sessionId) {
        _sessions.remove(sessionId);
    }

    // ---------------------------------------------------------------------------------------------
    // domains and their instances
    // ---------------------------------------------------------------------------------------------

    /**
     * @return the kind of a domain as the shop configuration list gives it (SHARED, USER,
     *         ANALYTICS, or PRIVATE for a shop), null for an unknown domain
     */
    DomainType domainKind(int domainId) {
        for (ShopConfiguration configuration : _data.getShopConfigurations()) {
            if (configuration.getDomainId() == domainId) {
                return configuration.getType();
            }
        }
        return null;
    }

    /**
     * @return the resource ids of a domain kind, as the app's config lists them
     */
    int[] resourceIds(DomainType kind) {
        switch (kind) {
            case SHARED:
                return _data.getConfig().getSharedDomainResourceIds();
            case USER:
                return _data.getConfig().getUserDomainResourceIds();
            case ANALYTICS:
                return _data.getConfig().getAnalyticsDomainResourceIds();
            default:
                return _data.getConfig().getShopDomainResourceIds();
        }
    }

    /**
     * @return the instances of a domain (for the user domain, of the session's user), built from
     *         the data on first use
     */
    public Instances instances(int domainId, ShopData.User user) throws IOException {
        DomainType kind = domainKind(domainId);
        String section = kind == DomainType.PRIVATE ? "shop " + domainId : kind == DomainType.USER ? "user " + user.name
                : kind.name().toLowerCase(Locale.ROOT);
        synchronized (_instances) {
            Instances instances = _instances.get(section);
            if (instances == null) {
                instances = new Instances();
                Map<Integer, Map<String, Object>> data = _data.getSection(section);
                for (Map.Entry<Integer, Map<String, Object>> resource : data.entrySet()) {
                    for (Map.Entry<String, Object> instance : resource.getValue().entrySet()) {
                        instances.put(resource.getKey(), instance.getKey(), content(resource.getKey(), instance.getKey(), instance.getValue(), data), _startTime);
                    }
                }
                _instances.put(section, instances);
            }
            return instances;
        }
    }

    /**
     * @return the bytes that the server sends for an instance of the data: the serialized
     *         instance, or for a large object (a paper catalog) the content it describes, with the
     *         hotspots of the section's articles
     */
    private byte[] content(int resourceId, String key, Object instance, Map<Integer, Map<String, Object>> section) throws IOException {
        Resource resource = _data.getResource(resourceId);
        Map<String, Object> articles = section.containsKey(ARTICLE) ? section.get(ARTICLE) : new HashMap<String, Object>();
        return resource.hasLargeObjects() ? _media.paperCatalog(Integer.parseInt(key), instance, articles)
                : _data.serialize(resourceId, instance);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP helpers
    // ---------------------------------------------------------------------------------------------

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return parameters(exchange.getRequestURI().getRawQuery());
    }

    /**
     * @return the parameters of a query or a form post (name=value&amp;...), URL-decoded
     */
    static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
