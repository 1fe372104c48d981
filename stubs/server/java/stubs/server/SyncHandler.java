// Stand-in for the shop's servers: the sync URL of the native core.
package stubs.server;

import android.util.Log;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategy;
import com.pelmeria.android.resources.DomainType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import stubs.ifxcore.Wire;

/**
 * Part of the server stand-in: the sync URL (POST /sync?version=..&amp;device parameters). The body
 * is the sync of one domain (stubs/README.md): the server stores the uploaded changes of the
 * resources of the domain, then answers with the changes since the client's last sync of each
 * resource that the app's config syncs (all instances, marked cleared, on the first sync), and
 * for a shop with its search indexes when they changed since then. The user domain needs the
 * session of a logged-in user (else 401); analytics uploads are taken and not sent back.
 */
class SyncHandler implements HttpHandler {

    private final Server _server;

    SyncHandler(Server server) {
        _server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = Server.query(exchange);
            int version = _server.getData().getConfig().getSyncProtocolVersion();
            if (!String.valueOf(version).equals(query.get("version"))) {
                Server.sendError(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "sync protocol version " + version + " expected");
                return;
            }
            Wire.SyncMessage request = Wire.readSync(Server.body(exchange));
            if (request.tenantId != _server.getData().getTenantId()) {
                Server.sendError(exchange, HttpURLConnection.HTTP_FORBIDDEN, "unknown tenant " + request.tenantId);
                return;
            }
            DomainType kind = _server.domainKind(request.domainId);
            if (kind == null) {
                Server.sendError(exchange, HttpURLConnection.HTTP_NOT_FOUND, "unknown domain " + request.domainId);
                return;
            }
            ShopData.User user = _server.getSessionUser(exchange.getRequestHeaders().getFirst(Server.SESSION_HEADER));
            if (kind == DomainType.USER && user == null) {
                Server.sendError(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "no session");
                return;
            }
            Server.send(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", Wire.writeSync(sync(request, kind, user)));
        } catch (IOException | RuntimeException e) {
            Log.e(Server.LOG_TAG, "Request " + exchange.getRequestURI() + " failed", e);
            Server.sendError(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString());
        }
    }

    private Wire.SyncMessage sync(Wire.SyncMessage request, DomainType kind, ShopData.User user) throws IOException {
        Instances instances = _server.instances(request.domainId, user);
        int[] resourceIds = _server.resourceIds(kind);
        long now = Math.max(System.currentTimeMillis(), request.time + 1);
        for (Wire.ResourceChanges changes : request.resources) {
            if (contains(resourceIds, changes.resourceId)) {
                for (Map.Entry<String, byte[]> instance : changes.updated.entrySet()) {
                    instances.put(changes.resourceId, instance.getKey(), instance.getValue(), now);
                }
                for (String key : changes.deleted) {
                    instances.put(changes.resourceId, key, null, now);
                }
            }
        }

        Wire.SyncMessage response = new Wire.SyncMessage();
        response.tenantId = request.tenantId;
        response.domainId = request.domainId;
        response.time = now;
        if (kind == DomainType.ANALYTICS) {
            return response;
        }
        boolean initial = request.time == 0;
        for (int resourceId : resourceIds) {
            Resource resource = _server.getData().getResource(resourceId);
            SyncStrategy strategy = initial ? resource.getInitSyncStrategy() : resource.getUpdateSyncStrategy();
            if (strategy.getId() == SyncStrategy.ID_NONE || strategy.getId() == SyncStrategy.ID_NO_BIDI_SYNC) {
                continue;
            }
            Wire.ResourceChanges changes = instances.changesSince(resourceId, request.time);
            changes.cleared = initial;
            if (changes.cleared || !changes.updated.isEmpty() || !changes.deleted.isEmpty()) {
                response.resources.add(changes);
            }
        }
        if (kind == DomainType.PRIVATE && request.time < _server.getStartTime()) {
            response.indexes.putAll(_server.getIndexes(request.domainId));
        }
        return response;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
