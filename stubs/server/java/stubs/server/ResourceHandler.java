// Stand-in for the shop's servers: the resource URL that the native core fetches instances from.
package stubs.server;

import android.util.Log;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.resources.DomainType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.ifxcore.Wire;

/**
 * Part of the server stand-in: the resource URL
 * (/resource?tenantId=..&amp;domainId=..&amp;resourceName=..[&amp;instanceId=..]). GET with an instance
 * id answers the instance bytes (404 if there is none); POST with a key list (bulk) and GET
 * without an instance id (all) answer an instance list (stubs/README.md). Images are generated in
 * the size that the key asks for; net prices are the user's own, of the contract that the key
 * names, for a user with NETPRICE_READ_PERMISSION only. Resources of the user domain need the
 * session of a logged-in user.
 */
class ResourceHandler implements HttpHandler {

    private static final int IMAGE = 12;
    private static final int ICON = 13;
    private static final int NETPRICE = 111;

    private final Server _server;

    ResourceHandler(Server server) {
        _server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = Server.query(exchange);
            Resource resource = _server.getData().getResource(String.valueOf(query.get("resourceName")));
            if (!String.valueOf(_server.getData().getTenantId()).equals(query.get("tenantId")) || resource == null
                    || query.get("domainId") == null) {
                Server.sendError(exchange, HttpURLConnection.HTTP_NOT_FOUND, "unknown tenant or resource");
                return;
            }
            int domainId = Integer.parseInt(query.get("domainId"));
            DomainType kind = _server.domainKind(domainId);
            ShopData.User user = _server.getSessionUser(exchange.getRequestHeaders().getFirst(Server.SESSION_HEADER));
            if ((kind == DomainType.USER || resource.getResourceId() == NETPRICE) && user == null) {
                Server.sendError(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "no session");
                return;
            }
            String instanceId = query.get("instanceId");
            if (instanceId != null) {
                byte[] data = instance(resource, domainId, kind, user, instanceId);
                if (data == null) {
                    Server.sendError(exchange, HttpURLConnection.HTTP_NOT_FOUND, resource.getName() + " " + instanceId + " not found");
                } else {
                    Server.send(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", data);
                }
                return;
            }
            Map<String, byte[]> instances = new LinkedHashMap<String, byte[]>();
            if (exchange.getRequestMethod().equals("POST")) {
                for (String key : Wire.readKeys(Wire.reader(Server.body(exchange)))) {
                    byte[] data = instance(resource, domainId, kind, user, key);
                    if (data != null) {
                        instances.put(key, data);
                    }
                }
            } else if (kind != null) {
                instances = _server.instances(domainId, user).all(resource.getResourceId());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Wire.writeInstances(new StreamResourceWriter(bytes), instances);
            Server.send(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            Log.e(Server.LOG_TAG, "Request " + exchange.getRequestURI() + " failed", e);
            Server.sendError(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString());
        }
    }

    /**
     * @return the bytes of one instance, null if there is none
     */
    private byte[] instance(Resource resource, int domainId, DomainType kind, ShopData.User user, String key)
            throws IOException {
        switch (resource.getResourceId()) {
            case IMAGE:
            case ICON:
                return _server.getMedia().image(new Ident32WithArgs(key));
            case NETPRICE:
                return kind != null && user.permissions.contains(Permission.READ_NET_PRICE.getName())
                        ? _server.instances(domainId, user).get(resource.getResourceId(), key) : null;
            default:
                return kind != null ? _server.instances(domainId, user).get(resource.getResourceId(), key) : null;
        }
    }
}
